/*
 * Lists the archivable files of this tool's package through ArchiveHelper, ignoring the page
 * number. It also zips a chosen set of paths on a background task and reports the result to the
 * view.
 */
package app.main.core.presenter.files;

import com.ralrivia.tool.application.ToolApplication;
import com.ralrivia.tool.bean.archive.FileBean;

import app.archive2.ArchiveHelper;
import app.base.PagedListPresenter;
import app.main.core.request.callback.FileSelectCallback;
import app.tool.core.manager.TaskExecutor;
import app.tool.core.util.PathUtil;
import app.tool.core.view.base.ListView;

import java.io.File;
import java.util.ArrayList;

/**
 * 游戏Mods/Saves文件列表，选中的文件打包为存档
 */
public class FileListPresenter extends PagedListPresenter<ListView, FileBean> {

    public FileListPresenter() {
    }

    @Override
    public void requestData(int page) {
        loadList(ArchiveHelper.listArchiveFiles(context, ToolApplication.getIns().getPackageName()));
    }

    public void submitFiles(ArrayList<String> paths) {
        // The attached view must implement FileSelectCallback, or this cast throws before any work
        // starts.
        FileSelectCallback info = (FileSelectCallback) view;
        TaskExecutor.getInstance().execute(() -> {
            // The zip goes into the cache directory and is named from the current millisecond
            // time.
            File zipFile = new File(PathUtil.getCachePath(context, false), "archive_" + System.currentTimeMillis() + ".zip");
            boolean success = ArchiveHelper.createArchive(context, paths, zipFile);
            // Results return on the UI thread: type 1 with the zip path on success, or code -1
            // with a message on failure.
            runOnUiThread(() -> {
                if (success) {
                    info.onFileChosen(1, zipFile.getAbsolutePath());
                } else {
                    info.onError(-1, "文件打包失败");
                }
            });
        });
    }
}
