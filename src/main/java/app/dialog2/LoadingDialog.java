/*
 * Loading dialog that cannot be cancelled and binds nothing. Static helpers show and hide it by
 * posting their work to the UI thread through ToolApplication, so they can be called from request
 * callbacks. hideLoading asks ActivityRouter to dismiss by class for the context, so it does not
 * need the instance that showLoading created.
 */
package app.dialog2;

import android.content.Context;

import com.ralrivia.tool.application.ToolApplication;

import app.dialog.base.BaseDialog;
import app.tool.core.manager.ActivityRouter;
import app.tool.core.view.dialog.LoadingView;

public class LoadingDialog extends BaseDialog<LoadingView> {
    public LoadingDialog(Context context) {
        super(context);
        setCancelable(false);
    }

    @Override
    public LoadingView createView() {
        return new LoadingView(context);
    }

    @Override
    public void bindView(LoadingView contentView) {

    }

    public static void showLoading(Context context) {
        ToolApplication.getIns().runOnUiThread(
                () -> {
                    new LoadingDialog(context).show();
                }
        );
    }

    public static void hideLoading(Context context) {
        ToolApplication.getIns().runOnUiThread(
                () -> {
                    ActivityRouter.getInstance().dismissDialog(context, LoadingDialog.class);
                }
        );
    }
}
