/*
 * Backs a list of locally recorded archive downloads and acts on single entries. requestData
 * ignores the page number and loads the full record set from DownloadRecords each time. useArchive
 * queues a use action on ZipTaskQueue for this tool's own package. deleteArchive looks up the
 * download record by primary key, then passes its zip path and both package names to
 * ArchiveHelper's confirm-then-restore flow.
 */
package app.core.presenter.archive;

import com.ralrivia.tool.application.ToolApplication;
import com.ralrivia.tool.bean.archive.ArchiveDownloadFileBean;
import com.ralrivia.tool.bean.archive.EntityArchiveBean;

import app.archive2.ArchiveHelper;
import app.base.PagedListPresenter;
import app.tool.core.db.archive.DownloadRecords;
import app.tool.core.listener.action.ActionCallback;
import app.tool.core.manager.archive.ActionType;
import app.tool.core.manager.archive.action.zip.ZipTaskQueue;
import app.tool.core.view.base.ListView;

/**
 * 我下载的存档（本地记录）
 */
public class ArchiveFilePresenter extends PagedListPresenter<ListView, ArchiveDownloadFileBean> {

    public ArchiveFilePresenter() {
    }

    @Override
    public void requestData(int page) {
        loadList(DownloadRecords.getRecords());
    }

    public void useArchive(EntityArchiveBean bean) {
        ZipTaskQueue.getInstance().start(context, ToolApplication.getIns().getPackageName(), bean, ActionType.TYPE_USE, new ActionCallback() {
        });
    }

    /**
     * 确认后删除该存档写入的文件和压缩包，完成后移除该行
     */
    public void deleteArchive(EntityArchiveBean bean) {
        ArchiveDownloadFileBean record = DownloadRecords.getRecord(bean.getPrimaryKey());
        // A bean with no local record returns quietly, so no confirmation is shown.
        if (record == null) {
            return;
        }
        ArchiveHelper.restoreArchiveWithConfirm(context, record.primaryKey, record.archiveFile.getAbsolutePath(),
                bean.packageName, record.pkgName, null);
    }
}
