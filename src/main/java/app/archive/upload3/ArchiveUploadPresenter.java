/*
 * Drives an archive share upload in three chained stages: the selected photos go through a
 * LoadTask that yields their ids, then an upload token is fetched and the archive file is uploaded
 * on a background executor, then the share request is saved. Each stage starts the next only from
 * its success callback, and one AddArchiveShareRequest is filled in along the way. photoBeans and
 * archivePath are kept between calls, so setPhotos and setArchiveFile must run before
 * submitArchive. The presenter registers with UploadManager in onCreate and unregisters in
 * onDestroy.
 */
package app.archive.upload3;

import android.text.TextUtils;

import com.ralrivia.tool.application.ToolApplication;
import com.ralrivia.tool.bean.archive.EntityCategoryBean;
import com.ralrivia.tool.bean.community.PhotoBean;
import com.ralrivia.tool.bean.response.base.ResponseBean;
import com.ralrivia.tool.bean.upload.EntityCdnTokenBean;

import app.archive2.ArchiveHelper;
import app.base.BaseTitlePresenter;
import app.dialog2.TipDialog;
import app.tool.core.event.exit.ExitRegistry;
import app.tool.core.manager.TaskExecutor;
import app.tool.core.module.config.ConfigManager;
import app.tool.core.net.base.ResponseCallback;
import app.tool.core.net.task.LoadCallback;
import app.tool.core.net.task.LoadTask;
import app.tool.core.service.upload.UploadManager;
import app.tool.core.util.PathUtil;
import app.tool.core.util.Toaster;
import app.tool.core.view.upload.UploadView;
import app.tool.request.AddArchiveShareRequest;
import app.tool.request.upload.CdnFileUploadTokenRequest;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 存档上传：图片 → 存档文件 → 保存云存档
 **/
public class ArchiveUploadPresenter extends BaseTitlePresenter<UploadView> implements UploadManager.UploadListener {

    /**
     * Shared with the view through getPhotoBeans; setPhotos replaces its contents, not the list
     * itself, so a reference the view holds keeps seeing updates.
     */
    private final ArrayList<PhotoBean> photoBeans = new ArrayList<>();
    /**
     * Null or empty means no file was chosen; getArchiveFile then zips the game's files directory
     * instead.
     */
    private String archivePath;

    public ArchiveUploadPresenter() {
    }

    @Override
    public void onCreate() {
        super.onCreate();
        UploadManager.getInstance().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        UploadManager.getInstance().unregister(this);
    }

    public ArrayList<PhotoBean> getPhotoBeans() {
        return photoBeans;
    }

    /**
     * The type argument is ignored; only the path is kept.
     */
    public void setArchiveFile(String path, int type) {
        archivePath = path;
    }

    @Override
    public void setPhotos(PhotoBean... photos) {
        // Clearing first makes each call replace the whole selection; a call with no photos leaves
        // the list empty, and submitArchive will then refuse.
        photoBeans.clear();
        Collections.addAll(photoBeans, photos);
        view.showPhotos(photoBeans);
    }

    public void submitArchive(String name, String desc, List<EntityCategoryBean> cats, List<EntityCategoryBean> standbyCats,
                              ArrayList<String> standbyPhotoNames, boolean standbyIsPhoto, boolean supportChooseFile) {
        // Both checks run before the progress dialog is shown, so a rejected submit leaves no
        // dialog to hide.
        if (photoBeans.isEmpty()) {
            Toaster.getInstance().show("请上传图片~");
            return;
        }
        // A file is only required when choosing files is supported; otherwise an empty path falls
        // through to zipping the game directory in getArchiveFile.
        if (supportChooseFile && TextUtils.isEmpty(archivePath)) {
            Toaster.getInstance().show("请选择文件~");
            return;
        }
        TipDialog.showWithText(context, "文件上传中，请稍后~");
        AddArchiveShareRequest request = new AddArchiveShareRequest();
        request.setArchiveName(name);
        request.setDescription(desc);
        // Category ids are sent as one comma-joined string; for ids 3 and 7 it is "3,7", and an
        // empty list gives an empty string.
        request.setCategoryIds(joinIds(cats));
        request.setPositionIds(joinIds(standbyCats));
        // Standby values are only sent when they are photo names; otherwise the field is left
        // unset.
        if (standbyIsPhoto) {
            request.setStandbyVals(TextUtils.join(",", standbyPhotoNames));
        }
        request.fillPackageInfo(ToolApplication.getIns().getPackageName());

        // Paths are collected in photoBeans order and become the task keys, so the joined id
        // string keeps the photo order.
        List<String> paths = new ArrayList<>();
        for (PhotoBean photo : photoBeans) {
            paths.add(photo.filePath);
        }
        LoadTask<String> loadTask = new LoadTask<String>() {
            @Override
            public void doInBackground() {
                // Walks the keys in order, so the ids line up with the photos they came from.
                List<String> ids = new ArrayList<>();
                for (String key : keys) {
                    ids.add(resultMap.get(key));
                }
                publishResult(TextUtils.join(",", ids));
            }
        };
        loadTask.attach(context);
        loadTask.setKeys(paths);
        loadTask.setCallback(new LoadCallback<String>() {
            @Override
            public void onError(String errorMsg) {
                // Ends the chain: the dialog is hidden and the error text is shown.
                fail(errorMsg);
            }

            @Override
            public void onSuccess(String ids) {
                // The joined photo ids must be in the request before the archive file stage
                // begins.
                request.setArchivePic(ids);
                uploadArchive(request);
            }
        });
        loadTask.execute();
    }

    /**
     * Second stage: asks for an upload token for module path "archive", then builds and uploads
     * the file on the TaskExecutor, because getArchiveFile may zip a whole directory and
     * uploadFile returns the file id directly. Results come back through runOnUiThread before the
     * request is touched again.
     */
    private void uploadArchive(AddArchiveShareRequest request) {
        CdnFileUploadTokenRequest tokenRequest = new CdnFileUploadTokenRequest();
        tokenRequest.setModulePath("archive");
        executeRequest(tokenRequest, new ResponseCallback<EntityCdnTokenBean>() {
            @Override
            public void onSuccess(ResponseBean<EntityCdnTokenBean> responseBean) {
                super.onSuccess(responseBean);
                TaskExecutor.getInstance().execute(() -> {
                    try {
                        File file = getArchiveFile();
                        String fileId = LoadTask.uploadFile(responseBean.data, file);
                        // The request is filled and saved on the UI thread; file.length is read
                        // after the upload, so for a zipped archive it is the size of the zip.
                        runOnUiThread(() -> {
                            request.setArchiveFile(fileId);
                            request.setArchiveSize(file.length());
                            saveArchive(request);
                        });
                    } catch (Exception e) {
                        e.printStackTrace();
                        runOnUiThread(() -> fail("存档上传失败，请稍后重试"));
                    }
                });
            }

            @Override
            public void onError(ResponseBean<EntityCdnTokenBean> responseBean) {
                super.onError(responseBean);
                // A token failure only hides the dialog; no toast is shown here.
                TipDialog.hideTip(context);
            }
        });
    }

    /**
     * Final stage: on success it hides the dialog, shows a toast and finishes everything
     * registered with ExitRegistry; on error it only hides the dialog.
     */
    private void saveArchive(AddArchiveShareRequest request) {
        executeRequest(request, new ResponseCallback<String>() {
            @Override
            public void onSuccess(ResponseBean<String> responseBean) {
                super.onSuccess(responseBean);
                TipDialog.hideTip(context);
                Toaster.getInstance().show("上传成功");
                ExitRegistry.getInstance().finishAll();
            }

            @Override
            public void onError(ResponseBean<String> responseBean) {
                super.onError(responseBean);
                TipDialog.hideTip(context);
            }
        });
    }

    /**
     * 选择的文件；未选择时打包游戏的存档目录
     */
    private File getArchiveFile() throws IOException {
        if (!TextUtils.isEmpty(archivePath)) {
            return new File(archivePath);
        }
        String pkg = ToolApplication.getIns().getPackageName();
        // The source is Android/data/<pkg>/files under the sd card directory that ConfigManager
        // returns for this app's own package name.
        File gameFiles = new File(ConfigManager.getInstance().getSdcardDir(pkg), "Android/data/" + pkg + "/files");
        // The current time in the name gives each attempt its own zip file in the cache path.
        File zipFile = new File(PathUtil.getCachePath(context, false), "archive_" + System.currentTimeMillis() + ".zip");
        // A false result from createArchive becomes an IOException, which the upload task catches
        // and reports as a failed upload.
        if (!ArchiveHelper.createArchive(context, Collections.singletonList(gameFiles.getAbsolutePath()), zipFile)) {
            throw new IOException("createArchive failed");
        }
        return zipFile;
    }

    /**
     * Shared error exit: the progress dialog is hidden before msg is shown.
     */
    private void fail(String msg) {
        TipDialog.hideTip(context);
        Toaster.getInstance().show(msg);
    }

    /**
     * Turns each category's commonCategoryId into text and joins them with commas, keeping list
     * order.
     */
    private static String joinIds(List<EntityCategoryBean> categories) {
        List<String> ids = new ArrayList<>();
        for (EntityCategoryBean category : categories) {
            ids.add(String.valueOf(category.commonCategoryId));
        }
        return TextUtils.join(",", ids);
    }
}
