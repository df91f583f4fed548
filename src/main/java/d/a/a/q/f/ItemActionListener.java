/*
 * Callbacks an archive card uses for tap, edit and delete, plus hooks for registering a card
 * holder against its bean, attaching to a context, reporting emptiness and paging, and clearing.
 */
package d.a.a.q.f;

import android.content.Context;

import com.ralrivia.tool.bean.archive.EntityArchiveBean;

import d.a.a.c.a.ArchiveCardHolder;

/**
 * 存档卡片上的操作
 */
public interface ItemActionListener {

    void onItemAction(Context context, EntityArchiveBean item);

    void onItemEdit(Context context, EntityArchiveBean item);

    void onItemDelete(Context context, EntityArchiveBean item);

    void registerHolder(EntityArchiveBean bean, ArchiveCardHolder holder);

    void onAttach(Context context);

    boolean isEmpty();

    boolean isPagingEnabled();

    void onCleared();
}
