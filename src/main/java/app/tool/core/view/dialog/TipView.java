/*
 * Lays out a running 24 dp spinner and a white message text side by side, vertically centred, in a
 * rounded dark box. messageView is public so the dialog that owns this view can set the text.
 */
package app.tool.core.view.dialog;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.tool.core.res.CornerBackground;
import app.tool.core.ui.drawable.ProgressDrawable;
import app.tool.core.util.ScreenUtil;

/**
 * Spinner followed by a message, for work that runs while the tip dialog is open.
 */
public class TipView extends LinearLayout {
    public TextView messageView;

    public TipView(Context context) {
        super(context);
        // No orientation is set, so the LinearLayout default, horizontal, places the message after
        // the spinner.
        setGravity(Gravity.CENTER_VERTICAL);
        int padding = ScreenUtil.getInstance().dpToPx(16);
        setPadding(padding, padding, padding, padding);
        setBackground(new CornerBackground(0xF0303030).withRadius(ScreenUtil.getInstance().dpToPx(8)));
        int size = ScreenUtil.getInstance().dpToPx(24);
        ImageView spinner = new ImageView(context);
        ProgressDrawable drawable = new ProgressDrawable();
        drawable.setSize(size);
        spinner.setImageDrawable(drawable);
        drawable.setRunning(true);
        addView(spinner, new LayoutParams(size, size));
        messageView = new TextView(context);
        messageView.setTextColor(Color.WHITE);
        messageView.setTextSize(14);
        LayoutParams params = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // The 16 dp padding also serves as the gap between the spinner and the text.
        params.setMarginStart(padding);
        addView(messageView, params);
    }
}
