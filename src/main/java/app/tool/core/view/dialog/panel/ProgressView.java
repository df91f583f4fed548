/*
 * Shows a message above a horizontal progress bar in a rounded dark box. setMessage sets the text.
 * setProgress maps a done and total pair, in any unit such as bytes, onto the bar's fixed 0-1000
 * scale.
 */
package app.tool.core.view.dialog.panel;

import android.content.Context;
import android.graphics.Color;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import app.tool.core.res.CornerBackground;
import app.tool.core.util.ScreenUtil;

/**
 * Message above a horizontal progress bar.
 */
public class ProgressView extends LinearLayout {
    /**
     * Gives the bar 1000 steps, each a tenth of a percent.
     */
    private static final int MAX = 1000;
    private final TextView messageView;
    private final ProgressBar progressBar;

    public ProgressView(Context context) {
        super(context);
        setOrientation(VERTICAL);
        int padding = ScreenUtil.getInstance().dpToPx(16);
        setPadding(padding, padding, padding, padding);
        setBackground(new CornerBackground(0xF0303030).withRadius(ScreenUtil.getInstance().dpToPx(8)));
        messageView = new TextView(context);
        messageView.setTextColor(Color.WHITE);
        messageView.setTextSize(14);
        addView(messageView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
        progressBar.setMax(MAX);
        LayoutParams params = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.topMargin = ScreenUtil.getInstance().dpToPx(10);
        addView(progressBar, params);
    }

    public void setMessage(String message) {
        messageView.setText(message);
    }

    public void setProgress(long done, long total) {
        // done is capped at total, and the product is computed as a long before dividing: 3 MB of
        // 8 MB gives 3145728 * 1000 / 8388608 = 375. A total of zero or less shows an empty bar
        // rather than dividing by zero.
        progressBar.setProgress(total > 0 ? (int) (Math.min(done, total) * MAX / total) : 0);
    }
}
