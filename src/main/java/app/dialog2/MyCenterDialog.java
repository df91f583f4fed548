/*
 * Dialog at the LOCATION_MY slot that shows an ArchiveView and opens only for a logged-in user.
 * Back dismisses this dialog, and the close control hands the context to
 * ActivityRouter.dismissAll. If the user is logged out, showIfLoggedIn starts login with request
 * code 1001 and opens nothing.
 */
package app.dialog2;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import app.dialog.base.BaseDialog;
import app.dialog.base.DialogLocation;
import app.tool.core.manager.ActivityRouter;
import app.core.user.LoginManager;
import app.profile.archive.ArchiveView;

public class MyCenterDialog extends BaseDialog<ArchiveView> {
    public MyCenterDialog(Context context) {
        super(context);
    }

    @Override
    public DialogLocation getLocation() {
        return DialogLocation.LOCATION_MY;
    }

    @Override
    public ArchiveView createView() {
        return ArchiveView.create(context);
    }

    private void onCloseClick(View view) {
        dismiss();
    }

    private void onRouteClick(View view) {
        ActivityRouter.getInstance().dismissAll(context);
    }

    @Override
    public void bindView(ArchiveView contentView) {
        contentView.backView.setOnClickListener(view -> onCloseClick(view));
        contentView.setCloseClickListener(view -> onRouteClick(view));
    }

    public static void showIfLoggedIn(Context context) {
        if (LoginManager.getInstance().isLoggedIn()) {
            new MyCenterDialog(context).show();
        } else {
            // The context is cast to Activity, so callers must pass an Activity whenever the user
            // may be logged out.
            LoginManager.getInstance().login((Activity) context, 1001);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
