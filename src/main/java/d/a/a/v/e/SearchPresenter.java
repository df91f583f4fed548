/*
 * Loads pages of shared archives for a list view. Each request is built from the category,
 * keyword, ordering, status and owner filter set beforehand through the setters, and the base
 * class's page callback receives the answer. The presenter also backs the actions on each card:
 * using or downloading an archive, opening the upload dialog, and deleting after a confirm dialog,
 * which reloads the list on success.
 */
package d.a.a.v.e;

import com.ralrivia.tool.bean.archive.ArchiveDownloadFileBean;
import com.ralrivia.tool.bean.archive.EntityArchiveBean;
import com.ralrivia.tool.bean.archive.EntityCategoryBean;
import com.ralrivia.tool.bean.response.base.ResponseBean;

import app.archive.ArchiveDownloadPresenter;
import app.base.PagedListPresenter;
import app.core.user.LoginManager;
import app.dialog.base.DialogLocation;
import app.dialog2.ConfirmDialog;
import app.dialog2.ArchiveUploadDialog;
import app.tool.core.db.archive.DownloadRecords;
import app.tool.core.manager.archive.action.download.DownloadManager;
import app.tool.core.manager.archive.action.zip.ZipTaskQueue;
import app.tool.core.net.base.ResponseCallback;
import app.tool.core.res.StringConfig;
import app.tool.core.util.Toaster;
import app.tool.core.view.base.ListView;
import app.tool.request.ArchiveShareSelectRequest;
import app.tool.request.DeleteArchiveShareRequest;

/**
 * 存档列表（浏览、搜索、我的上传）
 */
public class SearchPresenter extends PagedListPresenter<ListView, EntityArchiveBean> {

    private EntityCategoryBean category;
    private boolean isMine;
    private String keyword;
    /**
     * A fresh presenter lists published archives, newest first.
     */
    private String order = ArchiveShareSelectRequest.STATUS_NEW;
    private String status = ArchiveShareSelectRequest.STATUS_PUBLISHED;

    public SearchPresenter() {
    }

    public void setCategory(EntityCategoryBean category) {
        this.category = category;
    }

    public void setIsMine(boolean isMine) {
        this.isMine = isMine;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public void setOrder(String order) {
        this.order = order;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    @Override
    public void requestData(int page) {
        ArchiveShareSelectRequest request = new ArchiveShareSelectRequest();
        if (category != null) {
            // The request filters by commonCategoryId, while the recommended check below compares
            // categoryId.
            request.setCategoryId(category.commonCategoryId);
            // 推荐分类只看置顶
            if (category.categoryId == EntityCategoryBean.buildRecommendBean().categoryId) {
                request.setTopFlag(1);
            }
        }
        // Passed on every page as it stands, so a changed keyword takes effect from the next
        // request.
        request.setKeyword(keyword);
        request.setOrdering(order);
        request.setStatus(status);
        // Only mine mode adds the logged-in user's id; otherwise the results are not limited to
        // one uploader.
        if (isMine) {
            request.setUserId(LoginManager.getInstance().getUserId());
        }
        request.setPage(page);
        executeRequest(request, pageCallback);
    }

    /**
     * 下载完成的存档直接使用，否则先下载再使用
     */
    public void performAction(EntityArchiveBean bean) {
        String key = bean.getPrimaryKey();
        // An archive that is already downloading or unzipping under this key is left alone, so a
        // second tap starts no second job.
        if (DownloadManager.getInstance().isDownloading(key) || ZipTaskQueue.getInstance().isZipping(key)) {
            return;
        }
        ArchiveDownloadPresenter actionPresenter = new ArchiveDownloadPresenter();
        actionPresenter.setActivity(context);
        ArchiveDownloadFileBean record = DownloadRecords.getRecord(key);
        // A download counts as complete only once its stored progress reaches the archive size.
        // With archiveSize 2048, a progress of 2048 means use it, while 1024 or no record at all
        // means download it again.
        if (record != null && record.getProgress() >= record.archiveBean.archiveSize) {
            actionPresenter.useArchive(bean);
        } else {
            actionPresenter.downloadArchive(bean);
        }
    }

    public void performEdit(EntityArchiveBean bean) {
        ArchiveUploadDialog.showIfLoggedIn(context, DialogLocation.LOCATION_MY);
    }

    public void performDelete(EntityArchiveBean bean) {
        // delete is wired to the negative button, which carries the confirm text; the positive
        // button carries the cancel text.
        new ConfirmDialog(context)
                .setTitle(StringConfig.getInstance().getStrings().mTextDlgTitle)
                .setMessage(StringConfig.getInstance().getStrings().mTextNoticeArchiveDel)
                .setNegativeText(StringConfig.getInstance().getStrings().mTextConfirm)
                .setPositiveText(StringConfig.getInstance().getStrings().mTextCancel)
                .setNegativeListener((view, dialog) -> delete(bean))
                .show();
    }

    private void delete(EntityArchiveBean bean) {
        DeleteArchiveShareRequest request = new DeleteArchiveShareRequest();
        request.setId(bean.id);
        request.setUserId(LoginManager.getInstance().getUserId());
        // Only success is handled here, so after a failed request the list keeps its rows and no
        // toast is shown from this method.
        executeRequest(request, new ResponseCallback<String>() {
            @Override
            public void onSuccess(ResponseBean<String> responseBean) {
                super.onSuccess(responseBean);
                Toaster.getInstance().show("删除成功");
                // Reloads the list so the deleted row leaves it.
                startRefresh();
            }
        });
    }
}
