/*
 * Fetches an archive entry by id and, if the current user may see it, shows it in a dialog with a
 * back button. showArchive puts up a loading dialog, runs an ArchiveRequest, and hides the loader
 * on both error and success. On success it checks the forbid flag against the logged-in user
 * before it builds the dialog. The fetched bean goes in through setEntityData before show, and
 * bindView passes it to the view, so the data must be set before the dialog binds.
 */
package app.dialog2;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.ralrivia.tool.bean.archive.EntityArchiveBean;
import com.ralrivia.tool.bean.response.base.ResponseBean;

import app.dialog.base.BaseDialog;
import app.core.user.LoginManager;
import app.tool.core.net.base.ResponseCallback;
import app.tool.request.ArchiveRequest;
import app.tool.core.util.Analytics;
import app.tool.core.util.Toaster;
import app.archive.item.ArchiveDetailView;

public class ArchiveDetailDialog extends BaseDialog<ArchiveDetailView> {
    private EntityArchiveBean entityData;

    public ArchiveDetailDialog(Context context) {
        super(context);
    }

    public static void showArchive(Context context, String id) {
        // A null context or a null or empty id returns at once: no loader is shown and no request
        // is sent.
        if (context == null || TextUtils.isEmpty(id)) return;

        LoadingDialog.showLoading(context);
        ArchiveRequest request = new ArchiveRequest();
        request.setId(id);
        request.setCallback(new ResponseCallback<EntityArchiveBean>() {
            @Override
            public void onError(ResponseBean<EntityArchiveBean> responseBean) {
                super.onError(responseBean);
                // The loader is hidden on the error path too; without this it would stay on screen
                // after a failed request.
                LoadingDialog.hideLoading(context);
            }

            @Override
            public void onSuccess(ResponseBean<EntityArchiveBean> responseBean) {
                super.onSuccess(responseBean);
                LoadingDialog.hideLoading(context);

                EntityArchiveBean data = responseBean.data;

                // A forbidden entry is shown only to its owner. If the logged-in user id equals
                // data.userId the dialog still opens. Otherwise a "does not exist or was deleted"
                // toast is shown and nothing opens.
                if (data.isForbid() && !TextUtils.equals(LoginManager.getInstance().getUserId(), data.userId)) {
                    Toaster.getInstance().show("该存档不存在或已删除");
                    return;
                }

                new ArchiveDetailDialog(context).setEntityData(data).show();
            }
        });
        request.execute();
    }

    @Override
    public ArchiveDetailView createView() {
        return ArchiveDetailView.create(context);
    }

    public ArchiveDetailDialog setEntityData(EntityArchiveBean data) {
        this.entityData = data;
        return this;
    }

    private void onCloseClick(View view) {
        dismiss();
    }

    @Override
    public void bindView(ArchiveDetailView contentView) {
        // The page view is logged each time the dialog binds its view.
        Analytics.trackPage("存档详情");

        contentView.backView.setOnClickListener(view -> onCloseClick(view));
        contentView.setEntityData(entityData);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
