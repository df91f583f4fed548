/*
 * Binds a downloaded-archive bean to an ArchiveItemView row. The mode flag and listener come
 * through chained setters and must be set before setData, since setData reads them when it
 * attaches the click handlers.
 */
package app.core.archive.holder;

import android.view.View;

import com.ralrivia.tool.bean.archive.ArchiveDownloadFileBean;

import app.archive.item2.ArchiveItemView;
import app.core.list.action.ArchiveActionListener;
import app.tool.core.view.list.BaseHolder;

/**
 * Downloaded-archive row: in download mode a tap uses the archive again and a long press removes
 * it.
 */
public class ArchiveFileItemHolder extends BaseHolder<ArchiveDownloadFileBean, ArchiveItemView> {
    private boolean downloadMode;
    private ArchiveActionListener actionListener;

    public ArchiveFileItemHolder(View itemView) {
        super(itemView);
    }

    public ArchiveFileItemHolder setDownloadMode(boolean downloadMode) {
        this.downloadMode = downloadMode;
        return this;
    }

    public ArchiveFileItemHolder setActionListener(ArchiveActionListener actionListener) {
        this.actionListener = actionListener;
        return this;
    }

    @Override
    public void setData(ArchiveDownloadFileBean data) {
        super.setData(data);
        contentView.setContentItemBean(data.archiveBean);
        // Outside download mode, or without a listener, the row only shows the bean and no
        // handlers are attached here.
        if (!downloadMode || actionListener == null) {
            return;
        }
        contentView.setOnClickListener(v -> actionListener.onUseArchive(context, data.archiveBean));
        // Returning true consumes the long press, so no click follows it.
        contentView.setOnLongClickListener(v -> {
            actionListener.onDeleteArchive(context, data.archiveBean);
            return true;
        });
    }
}
