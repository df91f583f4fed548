/*
 * Publishes a user's photos as new content, together with a name, description and categories.
 * publish stores the form values and starts a chain of steps. A key-mapping task runs first, then
 * collectPaths runs on a background executor and compresses the photos. A second task turns the
 * compressed paths into comma-joined file ids, then a description and title are loaded when a
 * title key is set, and finally the insert request is sent. Each step starts the next one from its
 * success callback, so the order is fixed, and a failing task ends the chain with a toast.
 * lazyLoad fetches the watermark bitmap and registers as an upload listener, which onDestroy
 * undoes.
 */
package app.upload;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.text.TextUtils;

import com.ralrivia.tool.application.ToolApplication;
import com.ralrivia.tool.bean.archive.ArchiveActionBean;
import com.ralrivia.tool.bean.archive.EntityCategoryBean;
import com.ralrivia.tool.bean.community.PhotoBean;
import com.ralrivia.tool.bean.response.base.ResponseBean;

import app.dialog2.TipDialog;
import app.tool.core.manager.ActivityRouter;
import app.tool.core.manager.ImageCompressor;
import app.tool.core.manager.TaskExecutor;
import app.tool.core.manager.archive.ActionType;
import app.core.config.AppConfig;
import app.tool.core.net.base.ResponseCallback;
import app.tool.request.InsertContentRequest;
import app.tool.core.net.task.LoadCallback;
import app.tool.core.net.task.LoadTask;
import app.base.BaseTitlePresenter;
import app.tool.core.res.IconProvider;
import app.tool.core.res.StringConfig;
import app.tool.core.event.exit.ExitRegistry;
import app.tool.core.service.upload.UploadManager;
import app.tool.core.util.ImageUtil;
import app.tool.core.util.PathUtil;
import app.tool.core.util.ScreenUtil;
import app.tool.core.util.SizeFormatter;
import app.tool.core.util.Toaster;
import app.tool.core.view.upload.UploadView;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 图库上传
 **/
public class PhotoUploadPresenter extends BaseTitlePresenter<UploadView> implements UploadManager.UploadListener {
    private static final boolean DEBUG = false;

    /**
     * Filled by setPhotos and returned as the same instance by getPhotos. The filePath of each
     * entry is what collectPaths gathers for upload.
     */
    private ArrayList<PhotoBean> photos = new ArrayList<>();
    private String fileIdsText;
    /**
     * Comma-joined ids from uploadAfterCompress, sent as the insert request's images.
     */
    private String fileIds;
    private String categoryIds;
    private String resultTitle;
    private String resultDesc;
    private String archiveDesc;
    private String archiveName;
    private String archiveTitle;
    private String archiveTag;
    private String positions;

    /**
     * Loaded in lazyLoad and merged into images by getWatermarkedPath, so lazyLoad has to run
     * before any watermarking.
     */
    private Bitmap watermarkBitmap;

    private ArchiveActionBean actionBean;

    /**
     * When this key is empty, uploadAfterCompress submits straight away. Otherwise the description
     * (descKey) and then the title (this key) are loaded first.
     */
    private String titleKey;
    private String descKey;


    private void uploadImages(List<String> paths) {
        compressAndUpload(paths);
    }

    private void showUploadingToast() {
        TipDialog.showWithText(context, "文件上传中，请稍后~");
    }

    private void compressAndUpload(List<String> paths) {
        // Compressed copies go to the app cache directory. The completion handler is set before
        // compress() starts, so the compressed paths always reach uploadAfterCompress.
        String cachePath = PathUtil.getCachePath(context, false);
        ImageCompressor compressor = new ImageCompressor(paths, cachePath);
        compressor.setOnCompressed(this::uploadAfterCompress);
        compressor.compress(context);
    }

    private void submitArchive() {
        InsertContentRequest addRequest = new InsertContentRequest();
        addRequest.setContentTitle(archiveName);
        addRequest.fillPackageInfo(ToolApplication.getIns().getPackageName());
        addRequest.setCategoryIds(categoryIds);
        addRequest.setImgs(fileIds);
        addRequest.setDescription(archiveDesc);
        addRequest.setCode(archiveTag);

        // executeRequest tracks the request, so onDestroy cancels it if it is still running.
        executeRequest(addRequest, new ResponseCallback<String>() {
            @Override
            public void onError(ResponseBean<String> responseBean) {
                super.onError(responseBean);
                // On failure the tip dialog is hidden and the server message is shown. The form
                // state is kept, so publish can be called again.
                dismissLoading();
                Toaster.getInstance().show(responseBean.msg);
            }

            @Override
            public void onSuccess(ResponseBean<String> responseBean) {
                super.onSuccess(responseBean);
                Toaster.getInstance().show("上传成功");
                // After a successful insert, every screen registered with ExitRegistry is
                // finished; the loading tip is dismissed afterwards.
                ExitRegistry.getInstance().finishAll();
                dismissLoading();
            }
        });

    }

    private void processPhotoList() {
        LoadTask<List<String>> loadTask = new LoadTask<List<String>>() {
            @Override
            public void doInBackground() {
                List<String> paths = new ArrayList<>();
                for (String key : keys) {
                    paths.add(resultMap.get(key));
                }
                publishResult(paths);
            }

            @Override
            public boolean shouldCache() {
                return true;
            }
        };
        // 以空的key列表执行，完成后再压缩并上传图片
        List<String> targetKeys = new ArrayList<>();
        loadTask.attach(context);
        loadTask.setKeys(targetKeys);
        loadTask.setCallback(new LoadCallback<List<String>>() {
            @Override
            public void onError(String errorMsg) {
                Toaster.getInstance().show(errorMsg);
                dismissLoading();
                showLoading();
            }

            @Override
            public void onSuccess(List<String> result) {
                StringBuilder stringBuilder = new StringBuilder();
                if (!result.isEmpty()) {
                    for (int i = 0; i < result.size(); i++) {
                        stringBuilder.append(result.get(i));
                        stringBuilder.append(",");
                    }
                }
                // Results are joined with commas and the trailing comma is dropped. For example,
                // ["a", "b"] gives "a,b", and an empty result gives "".
                fileIdsText = stringBuilder.length() > 0 ? stringBuilder.substring(0, stringBuilder.length() - 1) : "";
                // Compression starts only after this task succeeds, which keeps the chain strictly
                // ordered.
                compressImages();
            }
        });
        loadTask.execute();
    }

    private void uploadAfterCompress(List<String> paths) {
        LoadTask<List<String>> loadTask = new LoadTask<List<String>>() {
            @Override
            public void doInBackground() {
                List<String> paths = new ArrayList<>();
                // Each compressed path is used as a key and replaced by its value from resultMap,
                // so the ids keep the order of the compressed paths.
                for (String key : keys) {
                    paths.add(resultMap.get(key));
                }
                publishResult(paths);
            }

            @Override
            public boolean shouldCache() {
                return false;
            }
        };

        loadTask.attach(context);
        loadTask.setKeys(paths);
        loadTask.setCallback(new LoadCallback<List<String>>() {
            @Override
            public void onError(String errorMsg) {
                Toaster.getInstance().show(errorMsg);
                dismissLoading();
            }

            @Override
            public void onSuccess(List<String> result) {
                StringBuilder stringBuilder = new StringBuilder();
                if (!result.isEmpty()) {
                    for (int i = 0; i < result.size(); i++) {
                        stringBuilder.append(result.get(i));
                        stringBuilder.append(",");
                    }
                }
                // Same join as processPhotoList. Three results x, y, z become "x,y,z".
                fileIds = stringBuilder.length() > 0 ? stringBuilder.substring(0, stringBuilder.length() - 1) : "";
                // 有标题key时先加载描述和标题，再提交
                if (TextUtils.isEmpty(titleKey)) {
                    submitArchive();
                } else {
                    loadDescription();
                }
            }
        });
        loadTask.execute();
    }

    /**
     * Publishes the value for the first key, or "" when there are no keys. The title is stored
     * before the insert request is sent.
     */
    private void loadTitleOrSubmit() {
        LoadTask<String> loadTask = new LoadTask<String>() {
            @Override
            public void doInBackground() {
                publishResult(!keys.isEmpty() ? resultMap.get(keys.get(0)) : "");
            }

            @Override
            public boolean shouldCache() {
                return true;
            }
        };
        loadTask.attach(context);
        loadTask.setKey(titleKey);
        loadTask.setCallback(new LoadCallback<String>() {
            @Override
            public void onError(String errorMsg) {
                Toaster.getInstance().show(errorMsg);
                showLoading();
            }

            @Override
            public void onSuccess(String result) {
                resultTitle = result;
                submitArchive();
            }
        });
        loadTask.execute();
    }

    /**
     * Runs before the title load, giving the order description, then title, then submit.
     */
    private void loadDescription() {
        LoadTask<String> loadTask = new LoadTask<String>() {
            @Override
            public void doInBackground() {
                publishResult(!keys.isEmpty() ? resultMap.get(keys.get(0)) : "");
            }

            @Override
            public boolean shouldCache() {
                return false;
            }
        };
        loadTask.attach(context);
        loadTask.setKey(descKey);
        loadTask.setCallback(new LoadCallback<String>() {
            @Override
            public void onError(String errorMsg) {
                Toaster.getInstance().show(errorMsg);
                showLoading();
            }

            @Override
            public void onSuccess(String result) {
                resultDesc = result;
                loadTitleOrSubmit();
            }
        });
        loadTask.execute();
    }

    /**
     * Produces a watermarked copy in the cache directory, named after the source file. An existing
     * copy with that name is reused without being redrawn, so two sources with the same file name
     * share one result.
     */
    private String getWatermarkedPath(String path) {
        File file = new File(path);
        String fileName = file.getName();
        String newFilePath = PathUtil.getCachePath(context, false) + File.separator + fileName;
        File newFile = new File(newFilePath);
        if (newFile.exists()) {
            return newFilePath;
        } else {
            Bitmap bitmap = BitmapFactory.decodeFile(path);
            bitmap = ImageUtil.mergeWatermark(bitmap, watermarkBitmap);
            String text = StringConfig.getInstance().getStrings().mTextWaterMark;
            bitmap = ImageUtil.drawText(bitmap, text, 0xff333333, ScreenUtil.getInstance().dpToPx(11.0F), Color.WHITE, false, 70);
            // If decoding or drawing produced no bitmap, the original path is returned unchanged.
            if (bitmap != null) {
                SizeFormatter.saveBitmap(newFilePath, bitmap);
                try {
                    // The bitmap is recycled once saved to free its pixel memory. Any exception
                    // from that is caught, so the new path is still returned.
                    bitmap.recycle();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return newFilePath;
            }
        }
        return path;
    }

    /**
     * Captures the current form values as a download-type action bean. It depends on publish
     * having set the archive fields first.
     */
    private void createActionBean() {
        String packageName = ToolApplication.getIns().getPackageName();
        actionBean = new ArchiveActionBean(packageName);
        actionBean.context = context;
        actionBean.packageName = packageName;
        actionBean.actionType = ActionType.TYPE_DOWN;
        actionBean.archiveName = archiveName;
        actionBean.archiveDesc = archiveDesc;
        actionBean.categorys = categoryIds;
        actionBean.positions = positions;

    }

    private void showLoading() {
        ActivityRouter.getInstance().showLoading(context);
    }

    private void dismissLoading() {
        TipDialog.hideTip(context);
    }

    private void compressImages() {
        // Path collection runs on the executor. collectPaths posts its follow-up back with
        // runOnUiThread because the later steps show dialogs and use the context.
        TaskExecutor.getInstance().execute(this::collectPaths);
    }

    private void collectPaths() {
        ArrayList<String> paths = new ArrayList<>();
        for (PhotoBean b : photos) {
            paths.add(b.filePath);
        }
        // With no photos, which can happen only when the single-layout config skips the photo
        // check in publish, the archive is submitted without compressing anything.
        if (paths.isEmpty()) {
            runOnUiThread(this::submitArchive);
        } else {
            runOnUiThread(() -> uploadImages(paths));
        }
    }

    @Override
    public void setPhotos(PhotoBean... images) {
        // The list is refilled in place, so references obtained from getPhotos see the new photos.
        photos.clear();
        Collections.addAll(photos, images);
        view.showPhotos(photos);
    }

    public void publish(String name, String desc, List<EntityCategoryBean> archiveCategorys, String positions) {
        // Photos are required unless the app config selects the single item layout.
        if (!AppConfig.getInstance().getConfig().contentItemLayoutSingle()) {
            if (photos == null || photos.isEmpty()) {
                Toaster.getInstance().show("请上传图片~");
                return;
            }
        }

        StringBuilder categorysId = new StringBuilder();
        // A comma is added before each id and the first character is deleted afterwards. For
        // example, ids 4 and 9 give ",4,9", which becomes "4,9". An empty category list leaves "".
        for (EntityCategoryBean category : archiveCategorys) {
            categorysId.append(",");
            categorysId.append(category.commonCategoryId);
        }
        categorysId.delete(0, 1);

        this.categoryIds = categorysId.toString();
        this.archiveDesc = desc;
        this.archiveName = name;
        this.archiveTag = positions;

        // The action bean is built before the chain starts, because the chain is asynchronous and
        // only reads stored fields.
        showUploadingToast();
        createActionBean();
        processPhotoList();

    }

    public ArrayList<PhotoBean> getPhotos() {
        return photos;
    }

    @Override
    public void lazyLoad() {
        super.lazyLoad();
        // The watermark bitmap is fetched after the base load, then this presenter registers for
        // upload events.
        watermarkBitmap = IconProvider.getInstance().getWatermarkIcon().getBitmap();
        UploadManager.getInstance().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering pairs with the register call in lazyLoad, so the upload manager does not
        // keep a destroyed presenter.
        UploadManager.getInstance().unregister(this);
    }

}
