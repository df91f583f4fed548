/*
 * Shows the ArchiveUploadTabs view for a logged-in user, or starts login with request code 1001.
 * It reports the page to Analytics under the same label as MyUploadDialog. Back dismisses this
 * dialog only, while close dismisses every dialog ActivityRouter holds for the context. onDestroy
 * shows the floating window again.
 */
package app.dialog2;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import app.archive.upload.ArchiveUploadTabs;
import app.dialog.base.BaseDialog;
import app.dialog.base.DialogLocation;
import d.a.a.l.FloatWindowManager;
import app.tool.core.manager.ActivityRouter;
import app.core.user.LoginManager;
import app.tool.core.util.Analytics;

public class UploadDialog extends BaseDialog<ArchiveUploadTabs> {
    public UploadDialog(Context context) {
        super(context);
    }

    public static void showIfLoggedIn(Context context) {
        if (LoginManager.getInstance().isLoggedIn())
            new UploadDialog(context).show();
        else
            LoginManager.getInstance().login((Activity) context, 1001);
    }

    private void onCloseClicked(View dialogView) {
        dismiss();
    }

    private void onDismissAllClicked(View btnView) {
        // Unlike the back button, this closes all dialogs registered for this context.
        ActivityRouter.getInstance().dismissAll(context);
    }

    @Override
    public ArchiveUploadTabs createView() {
        return ArchiveUploadTabs.newInstance(context);
    }

    @Override
    public void bindView(ArchiveUploadTabs archiveUploadTabs) {
        Analytics.trackPage("我上传的");
        archiveUploadTabs.backView.setOnClickListener(view -> onCloseClicked(view));
        archiveUploadTabs.setCloseClickListener(view -> onDismissAllClicked(view));
    }

    @Override
    public void dismiss() {
        // Adds nothing to the base dismiss, so no ArchiveDialog is re-shown here.
        super.dismiss();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            Activity currentActivity = (Activity) context;
            FloatWindowManager.getInstance().showWindow(currentActivity);
        } catch (Exception err) {
            err.printStackTrace();
        }
    }

    @Override
    public DialogLocation getLocation() {
        // Always LOCATION_MY, whatever the location field holds.
        return DialogLocation.LOCATION_MY;
    }

}
