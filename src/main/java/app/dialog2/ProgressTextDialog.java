/*
 * Progress dialog, with no toolbar, whose text and done/total counts can be set before or after
 * its view exists. Each setter stores the value and, if contentView is already built, pushes it at
 * once. bindView replays the stored values, so calls made before binding still appear.
 */
package app.dialog2;

import android.content.Context;

import app.dialog.base.BaseDialog;
import app.tool.core.view.dialog.panel.ProgressView;

public class ProgressTextDialog extends BaseDialog<ProgressView> {
    private String text;
    /**
     * Both counts stay 0 until setProgress is first called.
     */
    private long progressDone;
    private long progressTotal;

    public ProgressTextDialog(Context context) {
        super(context);
        fullHeight = false;
    }

    @Override
    public ProgressView createView() {
        return new ProgressView(context);
    }

    public void setText(String text) {
        this.text = text;
        if (contentView != null) {
            contentView.setMessage(text);
        }
    }

    public void setProgress(long done, long total) {
        this.progressDone = done;
        this.progressTotal = total;

        if (contentView != null) {
            contentView.setProgress(progressDone, progressTotal);
        }
    }

    @Override
    public void bindView(ProgressView contentView) {
        // The stored values are replayed here, covering setter calls made while contentView was
        // still null.
        contentView.setMessage(this.text);
        contentView.setProgress(progressDone, progressTotal);
    }

    @Override
    public boolean useToolBar() {
        return false;
    }
}
