/*
 * Passes archive changes on to the listeners held by ArchiveStorage: refresh reloads each
 * registered ContentFeed, and finishRestore reports a removed entry.
 */
package app.base.core.manager.archive;

import com.ralrivia.tool.bean.archive.EntityArchiveBean;

import app.archive.list.ContentFeed;
import app.tool.core.module.archive.ArchiveStorage;

/**
 * 存档变化后刷新监听的列表
 */
public class ArchiveManager {

    private static final ArchiveManager instance = new ArchiveManager();

    public static ArchiveManager getInstance() {
        return instance;
    }

    /**
     * 已注册的列表重新加载
     */
    public void refresh() {
        // Listeners of any other type are skipped.
        ArchiveStorage.getInstance().dispatch(listener -> {
            if (listener instanceof ContentFeed) {
                ((ContentFeed) listener).loadData();
            }
        });
    }

    /**
     * 还原完成：移除该记录对应的行
     */
    public void finishRestore(String entryKey) {
        // The bean carries only the id; every other field keeps its default.
        EntityArchiveBean bean = new EntityArchiveBean();
        bean.id = entryKey;
        ArchiveStorage.getInstance().fireRemoved(bean);
    }
}
