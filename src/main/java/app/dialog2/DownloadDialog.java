/*
 * Dialog at the LOCATION_MY slot that shows an ArchiveActionsView and opens only for a logged-in
 * user; otherwise showIfLoggedIn starts login. Back dismisses this dialog, while the close control
 * hands the context to ActivityRouter.dismissAll. On destroy it re-shows the floating window.
 */
package app.dialog2;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import app.dialog.base.BaseDialog;
import app.dialog.base.DialogLocation;
import d.a.a.l.FloatWindowManager;
import app.tool.core.manager.ActivityRouter;
import app.core.user.LoginManager;
import app.tool.core.util.Analytics;
import app.archive.actions.ArchiveActionsView;

public class DownloadDialog extends BaseDialog<ArchiveActionsView> {
    public DownloadDialog(Context context) {
        super(context);
    }

    @Override
    public ArchiveActionsView createView() {
        return ArchiveActionsView.create(context);
    }

    private void onExitClick(View view) {
        ActivityRouter.getInstance().dismissAll(context);
    }

    private void onCloseClick(View view) {
        dismiss();
    }

    @Override
    public void bindView(ArchiveActionsView contentView) {
        // The page view is logged on each bind.
        Analytics.trackPage("我下载的");

        contentView.setCloseClickListener(view -> onExitClick(view));
        contentView.backView.setOnClickListener(view -> onCloseClick(view));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        try {
            // The context is cast to Activity here. Any exception from the cast or from showWindow
            // is caught and printed, so teardown still finishes.
            FloatWindowManager.getInstance().showWindow((Activity) context);
        } catch (Exception exc) {
            exc.printStackTrace();
        }
    }

    @Override
    public DialogLocation getLocation() {
        return DialogLocation.LOCATION_MY;
    }

    public static void showIfLoggedIn(Context context) {
        if (LoginManager.getInstance().isLoggedIn()) {
            new DownloadDialog(context).show();
        } else {
            // Login needs an Activity, so the context is cast and must be one.
            LoginManager.getInstance().login((Activity) context, 1001);
        }
    }
}
