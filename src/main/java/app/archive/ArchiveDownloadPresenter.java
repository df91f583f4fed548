/*
 * Downloads an archive and then puts it to use. downloadArchive hands the archive to the download
 * manager as a download action, and its success callback calls useArchive. useArchive queues the
 * same archive on the zip task queue as a use action. Both calls pass the presenter's context and
 * the application's package name.
 */
package app.archive;

import com.ralrivia.tool.application.ToolApplication;
import com.ralrivia.tool.bean.archive.EntityArchiveBean;
import com.ralrivia.tool.bean.community.PhotoBean;

import app.tool.core.listener.action.ActionCallback;
import app.tool.core.manager.archive.ActionType;
import app.tool.core.manager.archive.action.download.DownloadManager;
import app.tool.core.manager.archive.action.zip.ZipTaskQueue;
import app.base.PagedListPresenter;
import app.tool.core.view.archive.ArchiveDownloadView;

public class ArchiveDownloadPresenter extends PagedListPresenter<ArchiveDownloadView, PhotoBean> {


    public void useArchive(EntityArchiveBean archive) {
        ActionCallback actionCallback = new ActionCallback() {
            @Override
            public void startGame() {
            }
        };
        // The callback's startGame hook is empty, so this presenter takes no further step when the
        // queued use action reaches that point.
        ZipTaskQueue.getInstance().start(context, ToolApplication.getIns().getPackageName(), archive, ActionType.TYPE_USE, actionCallback);

    }

    public void downloadArchive(final EntityArchiveBean archive) {
        ActionCallback actionCallback = new ActionCallback() {
            @Override
            public void onDownloadSuc() {
                // The use step is chained only from the download success hook; no other outcome of
                // the download triggers anything in this presenter.
                useArchive(archive);
            }
        };
        DownloadManager.getInstance().start(context, ToolApplication.getIns().getPackageName(), archive, ActionType.TYPE_DOWN, actionCallback);
    }
}
