/*
 * Upload dialog at the content location that opens only for a logged-in user and asks before it
 * throws away a filled-in form. Back dismisses at once when the form is empty; otherwise a
 * ConfirmDialog asks first. Its exit button dismisses this dialog, and its keep-going button
 * closes only the prompt. The close control hands the context to ActivityRouter.dismissAll. While
 * bound, the dialog is registered with ExitRegistry so that onExit dismisses it, and onDestroy
 * unregisters it.
 */
package app.dialog2;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import app.dialog.base.BaseDialog;
import app.dialog.base.DialogLocation;
import app.tool.core.event.exit.ExitRegistry;
import app.tool.core.manager.ActivityRouter;
import app.core.user.LoginManager;
import app.tool.core.res.StringConfig;
import app.archive.upload.ArchiveUploadView;

public class ContentUploadDialog extends BaseDialog<ArchiveUploadView> implements ExitRegistry.ExitListener {
    public ContentUploadDialog(Context context) {
        super(context);
    }

    @Override
    public ArchiveUploadView createView() {
        return ArchiveUploadView.newInstance(context);
    }

    private void onExitClick(View view) {
        ActivityRouter.getInstance().dismissAll(context);
    }

    private void onConfirmClick(ArchiveUploadView contentView, View view) {
        // An empty form has nothing to lose, so it closes without asking.
        if (contentView.isFormEmpty()) dismiss();
        else {
            ConfirmDialog dialog = new ConfirmDialog(context);

            dialog.setTitle(
                    StringConfig.getInstance().getStrings().mTextDlgTitle
            );

            dialog.setMessage(StringConfig.getInstance().getStrings().mTextExitNotice);

            dialog.setNegativeText(StringConfig.getInstance().getStrings().mTextKeepGoing);
            dialog.setPositiveText(StringConfig.getInstance().getStrings().mTextExit);
            // The positive button is the exit choice: it dismisses this upload dialog, and
            // ConfirmDialog then dismisses itself after the callback.
            dialog.setPositiveListener((v, dlg) -> onExitConfirmed(v, dlg));
            dialog.setNegativeListener((v, dlg) -> dlg.dismiss());

            dialog.show();
        }
    }

    private void onExitConfirmed(View v, ConfirmDialog dlg) {
        dismiss();
    }

    @Override
    public void bindView(ArchiveUploadView contentView) {
        // This registration is paired with the unregister call in onDestroy.
        ExitRegistry.getInstance().register(this);
        contentView.setCloseClickListener(view -> onExitClick(view));
        contentView.backView.setOnClickListener(view -> onConfirmClick(contentView, view));
    }

    @Override
    public void onExit() {
        dismiss();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        ExitRegistry.getInstance().unregister(this);
    }

    @Override
    public DialogLocation getLocation() {
        return DialogLocation.LOCATION_CONTENT;
    }

    public static void showIfLoggedIn(Context context) {
        if (LoginManager.getInstance().isLoggedIn()) {
            new ContentUploadDialog(context).show();
        } else {
            // Without a login no dialog opens. The context is cast to Activity for the login call,
            // so callers must pass an Activity.
            LoginManager.getInstance().login((Activity) context, 1001);
        }
    }
}
