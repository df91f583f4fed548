/*
 * Dialog at the feedback location that shows a FeedbackView. The back view dismisses only this
 * dialog, while the view's close control hands the context to ActivityRouter.dismissAll.
 * showFeedback opens a new one on each call, with no login check.
 */
package app.dialog2;

import android.content.Context;
import android.view.View;

import app.dialog.base.BaseDialog;
import app.dialog.base.DialogLocation;
import app.tool.core.manager.ActivityRouter;
import app.archive.feedback.FeedbackView;

public class FeedbackDialog extends BaseDialog<FeedbackView> {
    public FeedbackDialog(Context context) {
        super(context);
    }

    @Override
    public FeedbackView createView() {
        return FeedbackView.create(context);
    }

    private void onCloseClick(View view) {
        dismiss();
    }

    private void onRouteClick(View view) {
        ActivityRouter.getInstance().dismissAll(context);
    }

    @Override
    public void bindView(FeedbackView contentView) {
        contentView.backView.setOnClickListener(view -> onCloseClick(view));
        // The close control goes further than back: it calls ActivityRouter.dismissAll rather than
        // dismissing just this dialog.
        contentView.setCloseClickListener(view -> onRouteClick(view));
    }

    @Override
    public DialogLocation getLocation() {
        return DialogLocation.LOCATION_FEEDBACK;
    }

    public static void showFeedback(Context context) {
        new FeedbackDialog(context).show();
    }
}
