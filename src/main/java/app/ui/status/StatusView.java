/*
 * LinearLayout base that follows the locale's layout and text direction and can show a loading
 * spinner, an empty message or a load-failed message. The message text and the spinner exist only
 * after addMessageText and addProgressImage add them, centred and overlapping, to a FrameLayout
 * parent. The show and hide methods then toggle their visibility and the spinner's running flag,
 * skipping any view that was never added. Of the show methods, only showLoadFailed leaves the
 * message clickable.
 */
package app.ui.status;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.tool.core.callback.Destroyable;
import app.tool.core.res.IconProvider;
import app.tool.core.res.StringConfig;
import app.tool.core.ui.drawable.ProgressDrawable;
import app.tool.core.ui.widget.PlainTextView;
import app.tool.core.util.ScreenUtil;

/**
 * 状态viewgroup
 */
public class StatusView extends LinearLayout implements Destroyable {

    /**
     * 提示文字
     */
    private TextView messageText;

    /**
     * 一个进度drawable
     */
    private ProgressDrawable progressDrawable;

    /**
     * 承载drawable的imageview
     */
    private ImageView progressImage;

    public StatusView(Context context) {
        super(context);
        // Direction follows the locale, so start and end padding, margins and gravity used here
        // and in subclasses flip in right-to-left locales.
        setLayoutDirection(LAYOUT_DIRECTION_LOCALE);
        setTextDirection(TEXT_DIRECTION_LOCALE);
    }

    /**
     * 添加提示文字
     *
     * @param context
     * @param parent
     */
    public void addMessageText(Context context, FrameLayout parent) {
        messageText = new PlainTextView(context);
        messageText.setTextSize(11);
        messageText.setTextColor(Color.WHITE);
        messageText.setGravity(Gravity.CENTER);
        messageText.setCompoundDrawablePadding(ScreenUtil.getInstance().dpToPx(7));
        // Gravity alignment lets the centre gravity govern the text, instead of a start alignment
        // it would otherwise inherit, such as the one BasePage sets.
        messageText.setTextAlignment(TEXT_ALIGNMENT_GRAVITY);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.CENTER;
        parent.addView(messageText, layoutParams);
    }

    public void addProgressImage(Context context, FrameLayout parent) {
        int progressWidth = ScreenUtil.getInstance().dpToPx(32);

        progressDrawable = new ProgressDrawable();
        progressDrawable.setCallback(this);
        progressDrawable.setSize(progressWidth);
        // Started right away, so the spinner animates until hideProgress or hideAll stops it.
        progressDrawable.setRunning(true);

        progressImage = new ImageView(context);
        progressImage.setImageDrawable(progressDrawable);

        // A 32dp square centred in the parent frame, in the same spot as the message text.
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(progressWidth, progressWidth);
        layoutParams.gravity = Gravity.CENTER;
        parent.addView(progressImage, layoutParams);
    }

    public void hideProgress() {
        // progressDrawable is created together with progressImage, so checking the image covers
        // both.
        if (progressImage != null) {
            progressImage.setVisibility(View.INVISIBLE);
            progressDrawable.setRunning(false);
        }
    }

    /**
     * 隐藏所有
     */

    public void hideAll() {
        // A view that was never added is skipped, so the other one is still hidden.
        try {
            if (messageText != null) {
                messageText.setVisibility(View.INVISIBLE);
            }
            if (progressImage != null) {
                progressImage.setVisibility(View.INVISIBLE);
                progressDrawable.setRunning(false);
            }
        } catch (Exception ignored) {}
    }

    /**
     * 显示加载失败
     */
    public void showLoadFailed() {
        // The spinner is hidden first; the message then shows the failure text with the fail icon
        // above it and accepts taps.
        hideProgress();
        if (messageText != null) {
            messageText.setVisibility(View.VISIBLE);
            messageText.setText(StringConfig.getInstance().getStrings().mTextLoadingDataFail);
            messageText.setClickable(true);
            messageText.setCompoundDrawablesWithIntrinsicBounds(null, IconProvider.getInstance().getLoadFailDrawable(), null, null);
        }
    }

    /**
     * 显示进度条
     */
    public void showProgress() {
        if (messageText != null) {
            messageText.setVisibility(View.INVISIBLE);
            // Taps on the message are turned off while loading.
            messageText.setClickable(false);
        }
        if (progressImage != null) {
            progressImage.setVisibility(View.VISIBLE);
            progressDrawable.setRunning(true);
        }
    }

    public void showEmpty() {
        hideProgress();
        if (messageText != null) {
            messageText.setVisibility(View.VISIBLE);
            messageText.setText(StringConfig.getInstance().getStrings().mTextDataNone);
            messageText.setClickable(false);
            messageText.setCompoundDrawablesWithIntrinsicBounds(null, IconProvider.getInstance().getEmptyDrawable(), null, null);
        }
    }

    /**
     * Ignored if addMessageText has not run. setOnClickListener also marks the view clickable, so
     * calling this after showEmpty or showProgress lets taps through until the next show call.
     */
    public void setLoadingViewClickListener(OnClickListener l) {
        if (messageText != null) {
            messageText.setOnClickListener(l);
        }
    }

    @Override
    public void onDestroy() {

    }
}
