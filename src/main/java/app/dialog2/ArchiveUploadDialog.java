/*
 * Shows the archive upload page in a dialog. A user who is not logged in is sent to login with
 * request code 1001 instead. While open, the dialog is registered with NetworkStateManager,
 * LoginStateManager and ExitRegistry, and each callback method it receives dismisses it. onDestroy
 * undoes those registrations and shows the floating window again. Back closes the dialog at once
 * when the form is empty; otherwise it asks for confirmation first.
 */
package app.dialog2;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import app.archive.upload2.ArchiveUploadPage;
import app.dialog.base.BaseDialog;
import app.dialog.base.DialogLocation;
import app.tool.core.manager.ActivityRouter;
import app.tool.core.manager.state.LoginStateManager;
import app.core.user.LoginManager;
import app.tool.core.event.callback.DialogCallback;
import app.tool.core.event.exit.ExitRegistry;
import app.tool.core.game.network.NetworkStateManager;
import app.tool.core.res.StringConfig;
import d.a.a.l.FloatWindowManager;

/**
 * 存档上传窗口. <br/>
 */
public class ArchiveUploadDialog extends BaseDialog<ArchiveUploadPage> implements NetworkStateManager.Listener, DialogCallback, ExitRegistry.ExitListener {
    public ArchiveUploadDialog(Context context) {
        super(context);
    }

    public static void showIfLoggedIn(Context context, DialogLocation location) {
        // The location is set before show, so onCreate's toolbar receives it.
        if (LoginManager.getInstance().isLoggedIn())
            new ArchiveUploadDialog(context).setLocation(location).show();
        else
            LoginManager.getInstance().login((Activity) context, 1001);
    }

    private void onCloseClicked(View dialogView) {
        // Closes every dialog ActivityRouter holds for this context, not only this one.
        ActivityRouter.getInstance().dismissAll(context);
    }

    private void onExitClicked(ArchiveUploadPage uploadPage, View btnView) {
        if (uploadPage.isFormEmpty())
            dismiss();
        else {
            ConfirmDialog confirmDialog = new ConfirmDialog(context);
            confirmDialog.setTitle(StringConfig.getInstance().getStrings().mTextDlgTitle);
            confirmDialog.setMessage(StringConfig.getInstance().getStrings().mTextExitNotice);
            confirmDialog.setNegativeText(StringConfig.getInstance().getStrings().mTextKeepGoing);
            confirmDialog.setPositiveText(StringConfig.getInstance().getStrings().mTextExit);
            confirmDialog.setPositiveListener((view, dlg) -> onExitConfirmed(view, dlg));
            // Only the confirmation dialog closes, so the upload form stays open with its input.
            confirmDialog.setNegativeListener((view, dlg) -> dlg.dismiss());
            confirmDialog.show();
        }
    }

    private void onExitConfirmed(View view, ConfirmDialog dlg) {
        dismiss();
    }

    @Override
    public ArchiveUploadPage createView() {
        return ArchiveUploadPage.newInstance(context);
    }

    @Override
    public void bindView(ArchiveUploadPage uploadPage) {
        // The registrations are undone in onDestroy, which BaseDialog.dismiss runs on every
        // dismiss.
        NetworkStateManager.getInstance().addListener(this);
        LoginStateManager.getInstance().addListener(this);
        ExitRegistry.getInstance().register(this);
        uploadPage.setCloseClickListener(view -> onCloseClicked(view));
        uploadPage.backView.setOnClickListener(view -> onExitClicked(uploadPage, view));
    }

    @Override
    public void onResultReceived(String result, boolean status) {
        dismiss();
    }

    public ArchiveUploadDialog setLocation(DialogLocation location) {
        // Must be called before show, because onCreate reads getLocation once when building the
        // toolbar.
        this.location = location;
        return this;
    }

    @Override
    public void onRequestClose() {
        dismiss();
    }

    @Override
    public void onExit() {
        dismiss();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        NetworkStateManager.getInstance().removeListener(this);
        LoginStateManager.getInstance().removeListener(this);
        ExitRegistry.getInstance().unregister(this);
        // The cast runs after the listeners are removed, so a context that is not an Activity only
        // prints an error here.
        try {
            Activity currentActivity = (Activity) context;
            FloatWindowManager.getInstance().showWindow(currentActivity);
        } catch (Exception err) {
            err.printStackTrace();
        }

    }
}
