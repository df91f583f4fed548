/*
 * Two-button confirmation dialog, configured through chained setters before show. The setters only
 * store the title, message, message color, button texts and callbacks, and bindView copies them
 * onto the ConfirmView. Each button runs its optional ConfirmCallback with the clicked view and
 * this dialog, then dismisses the dialog. It is not full height and has no toolbar.
 */
package app.dialog2;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import app.dialog.base.BaseDialog;
import app.tool.core.listener.ConfirmCallback;
import app.tool.core.view.dialog.ConfirmView;

public class ConfirmDialog extends BaseDialog<ConfirmView> {
    private CharSequence title, message;
    private CharSequence positiveText, negativeText;
    private ConfirmCallback<ConfirmDialog> positiveListener, negativeListener;
    private boolean hidePositive;
    private int messageColor;

    public ConfirmDialog(Context context) {
        super(context);
        fullHeight = false;
    }

    @Override
    public ConfirmView createView() {
        return ConfirmView.create(context);
    }

    @Override
    public void bindView(ConfirmView contentView) {
        // The title and message views are made visible only when there is text. With null or empty
        // text they keep the visibility that ConfirmView gives them.
        if (!TextUtils.isEmpty(title)) {
            contentView.titleView.setText(title);
            contentView.titleView.setVisibility(View.VISIBLE);
        }
        if (!TextUtils.isEmpty(message)) {
            contentView.messageView.setText(message);
            contentView.messageView.setVisibility(View.VISIBLE);
            // Zero means no color was set, so the view keeps its default text color. A color whose
            // int value is exactly 0 therefore cannot be applied through setMessageColor.
            if (messageColor != 0) {
                contentView.messageView.setTextColor(messageColor);
            }
        }
        // Null or empty button texts leave the view's own default labels in place.
        if (!TextUtils.isEmpty(positiveText)) contentView.positiveView.setText(positiveText);
        if (!TextUtils.isEmpty(negativeText)) contentView.negativeView.setText(negativeText);
        // Hiding removes only the positive button from the layout; its click listener is still
        // attached below.
        if (hidePositive) contentView.positiveView.setVisibility(View.GONE);

        contentView.positiveView.setOnClickListener(view -> onPositiveClick(view));
        contentView.negativeView.setOnClickListener(view -> onNegativeClick(view));
    }

    @Override
    public boolean useToolBar() {
        return false;
    }

    public ConfirmDialog setTitle(String title) {
        this.title = title;
        return this;
    }

    public ConfirmDialog setMessage(String message) {
        this.message = message;
        return this;
    }

    public ConfirmDialog setMessageColor(int color) {
        this.messageColor = color;
        return this;
    }

    public ConfirmDialog setPositiveText(CharSequence positiveText) {
        this.positiveText = positiveText;
        return this;
    }

    public ConfirmDialog setNegativeText(CharSequence negativeText) {
        this.negativeText = negativeText;
        return this;
    }

    public ConfirmDialog setPositiveListener(ConfirmCallback<ConfirmDialog> positiveListener) {
        this.positiveListener = positiveListener;
        return this;
    }

    public ConfirmDialog setNegativeListener(ConfirmCallback<ConfirmDialog> negativeListener) {
        this.negativeListener = negativeListener;
        return this;
    }

    /**
     * The listener runs before dismiss, so it still gets the dialog while it is showing.
     */
    private void onPositiveClick(View v) {
        if (positiveListener != null) positiveListener.onClick(v, this);
        dismiss();
    }

    private void onNegativeClick(View v) {
        if (negativeListener != null) negativeListener.onClick(v, this);
        dismiss();
    }

    public ConfirmDialog hidePositiveButton() {
        this.hidePositive = true;
        return this;
    }
}
