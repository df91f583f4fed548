/*
 * Shows the user's uploads page, but only to a logged-in user; anyone else is sent to login with
 * request code 1001. On bind it reports the page to Analytics and wires back to close this dialog
 * and close to dismiss all dialogs for the context. Each dismiss re-shows any ArchiveDialog
 * registered for the same context. onDestroy shows the floating window again.
 */
package app.dialog2;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import app.archive.upload2.MyUploadView;
import app.dialog.base.BaseDialog;
import app.dialog.base.DialogLocation;
import d.a.a.l.FloatWindowManager;
import app.tool.core.manager.ActivityRouter;
import app.core.user.LoginManager;
import app.tool.core.util.Analytics;

public class MyUploadDialog extends BaseDialog<MyUploadView> {
    public MyUploadDialog(Context context) {
        super(context);
    }

    public static void showIfLoggedIn(Context context) {
        if (LoginManager.getInstance().isLoggedIn())
            new MyUploadDialog(context).show();
        else
            LoginManager.getInstance().login((Activity) context, 1001);
    }

    private void onCloseClicked(View dialogView) {
        dismiss();
    }

    private void onDismissAllClicked(View btnView) {
        // Closes every dialog ActivityRouter holds for this context.
        ActivityRouter.getInstance().dismissAll(context);
    }

    @Override
    public MyUploadView createView() {
        return MyUploadView.newInstance(context);
    }

    @Override
    public void bindView(MyUploadView myUploadView) {
        Analytics.trackPage("我上传的");
        myUploadView.backView.setOnClickListener(view -> onCloseClicked(view));
        myUploadView.setCloseClickListener(view -> onDismissAllClicked(view));
    }

    @Override
    public void dismiss() {
        // Every dismiss then shows the open ArchiveDialog, if any, including the back button and
        // the base primary and secondary handlers; dismissQuietly skips this.
        super.dismiss();
        // The lookup runs after super.dismiss, by which point this dialog has been removed from
        // ActivityRouter.
        ArchiveDialog archiveDialog = ActivityRouter.getInstance().getDialog(context, ArchiveDialog.class);
        if (archiveDialog != null)
            archiveDialog.show();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // A context that is not an Activity makes the cast throw, which is caught and printed.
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
