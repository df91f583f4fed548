/*
 * Receives a bean to drop from a list; the method does not use the type parameter T.
 */
package app.core.list.item;

import com.ralrivia.tool.bean.archive.EntityArchiveBean;

/**
 * 删除或还原后移除列表行
 */
public interface ItemObserver<T> {

    void removeItem(EntityArchiveBean bean);
}
