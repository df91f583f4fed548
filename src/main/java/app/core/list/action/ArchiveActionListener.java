/*
 * Actions a download list row can ask of its host: delete, use, share, select and open the archive
 * manager, plus queries for whether share mode or edit mode is on.
 */
package app.core.list.action;

import android.content.Context;

import com.ralrivia.tool.bean.archive.EntityArchiveBean;

import app.archive.list2.ArchiveItemHolder;

/**
 * 下载列表行的操作
 */
public interface ArchiveActionListener {

    void onDeleteArchive(Context context, EntityArchiveBean bean);

    void onSelectionChanged();

    void onUseArchive(Context context, EntityArchiveBean bean);

    void onArchiveSelected(EntityArchiveBean bean, ArchiveItemHolder holder);

    void onShareArchive(Context context, EntityArchiveBean bean);

    boolean isShareMode();

    void onOpenArchiveManager(Context context);

    boolean isEditMode();
}
