/*
 * Text tip dialog that cannot be cancelled, is not full height and has no toolbar. It is shown and
 * hidden through static helpers that post to the UI thread. showWithText builds a dialog with the
 * text and shows it, while hideTip asks ActivityRouter to dismiss by TipDialog class for the
 * context. setText only stores the text; bindView copies it into the view.
 */
package app.dialog2;

import android.content.Context;

import com.ralrivia.tool.application.ToolApplication;

import app.dialog.base.BaseDialog;
import app.tool.core.manager.ActivityRouter;
import app.tool.core.view.dialog.TipView;

public class TipDialog extends BaseDialog<TipView> {
    private String text;
    public TipDialog(Context context) {
        super(context);
        fullHeight = false;
        setCancelable(false);
    }

    @Override
    public TipView createView() {
        return new TipView(context);
    }

    @Override
    public void bindView(TipView contentView) {
        contentView.messageView.setText(text);
    }

    public TipDialog setText(String text) {
        this.text = text;
        return this;
    }

    @Override
    public boolean useToolBar() {
        return false;
    }

    public static void hideTip(Context context) {
        ToolApplication.getIns().runOnUiThread(
                () -> {
                    ActivityRouter.getInstance().dismissDialog(context, TipDialog.class);
                }
        );
    }

    /**
     * Posting to the UI thread lets callers on other threads show a tip.
     */
    public static void showWithText(Context context, String text) {
        ToolApplication.getIns().runOnUiThread(
                () -> {
                    new TipDialog(context).setText(text).show();
                }
        );
    }
}
