/*
 * Loads a content entry by id and shows it in one of three ways, chosen by app config. showDetail
 * logs a page view, shows a loading dialog, runs a ContentByIdRequest and hides the loader on
 * error or success. On success, a forbidden entry that does not belong to the logged-in user ends
 * in a toast. Otherwise contentDetailType picks a web dialog, an external URL open, or this native
 * dialog. The native dialog gets the bean through setEntityData and hands it to ContentDetailView
 * in bindView.
 */
package app.dialog2;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.ralrivia.tool.bean.archive.EntityArchiveBean;
import com.ralrivia.tool.bean.response.base.ResponseBean;

import app.dialog.base.BaseDialog;
import app.tool.core.manager.Navigator;
import app.core.config.AppConfig;
import app.core.user.LoginManager;
import app.tool.core.net.base.ResponseCallback;
import app.tool.request.ContentByIdRequest;
import app.tool.core.util.Analytics;
import app.tool.core.util.Toaster;
import app.archive.item2.ContentDetailView;

public class ContentDetailDialog extends BaseDialog<ContentDetailView> {
    private EntityArchiveBean entityData;

    public ContentDetailDialog(Context context) {
        super(context);
    }

    @Override
    public ContentDetailView createView() {
        return ContentDetailView.create(context);
    }

    public ContentDetailDialog setEntityData(EntityArchiveBean data) {
        this.entityData = data;
        return this;
    }

    @Override
    public void bindView(ContentDetailView contentView) {
        contentView.backView.setOnClickListener(view -> onCloseClick(view));
        contentView.setEntityData(entityData);
    }

    private void onCloseClick(View view) {
        dismiss();
    }

    public static void showDetail(Context context, String id) {
        // The page view is logged before the argument check, so it is counted even when the call
        // returns early.
        Analytics.trackPage("内容详情");

        // A null context or a null or empty id stops here, before the loader or the request.
        if (context == null || TextUtils.isEmpty(id)) return;

        LoadingDialog.showLoading(context);
        ContentByIdRequest request = new ContentByIdRequest();
        request.setId(id);
        request.setCallback(new ResponseCallback<EntityArchiveBean>() {
            @Override
            public void onError(ResponseBean<EntityArchiveBean> responseBean) {
                super.onError(responseBean);
                // The loader is hidden on failure as well, so it does not stay up after an error.
                LoadingDialog.hideLoading(context);
            }

            @Override
            public void onSuccess(ResponseBean<EntityArchiveBean> responseBean) {
                super.onSuccess(responseBean);
                LoadingDialog.hideLoading(context);

                EntityArchiveBean data = responseBean.data;

                // Forbidden content is shown only to the user whose id matches data.userId; anyone
                // else gets the toast and no view opens.
                if (data.isForbid() && !TextUtils.equals(LoginManager.getInstance().getUserId(), data.userId)) {
                    Toaster.getInstance().show("该存档不存在或已删除");
                    return;
                }

                // 2: web dialog, 3: open the redirect URL, otherwise the native detail view
                int showRoute = AppConfig.getInstance().getConfig().contentDetailType;
                // Example: a config value of 3 hands data.redirectUrl to Navigator.openUrl and
                // creates no dialog. Values such as 0 or 1 fall through to the native dialog.
                if (showRoute == 2) {
                    // The web and URL routes use only redirectUrl from the fetched bean.
                    new WebDialog(context).setPageTitle("详情").setPageUrl(data.redirectUrl).show();
                } else if (showRoute == 3) {
                    Navigator.openUrl(context, data.redirectUrl);
                } else {
                    new ContentDetailDialog(context).setEntityData(data).show();
                }
            }
        });
        request.execute();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
