/*
 * Builds the confirm dialog's panel in code: a vertical, rounded dark box holding title and
 * message texts, then a centred row of two equal buttons labelled from StringConfig. Instances
 * come only from create. The texts and buttons are public fields so the dialog can fill and wire
 * them.
 */
package app.tool.core.view.dialog;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.tool.core.res.CornerBackground;
import app.tool.core.res.StringConfig;
import app.tool.core.util.ScreenUtil;

/**
 * Confirm panel: title and message (GONE until ConfirmDialog sets them) above two buttons. The
 * negative button is the action (orange), the positive one dismisses (grey).
 */
public class ConfirmView extends LinearLayout {
    public TextView titleView, messageView, positiveView, negativeView;

    private ConfirmView(Context context) {
        super(context);
        setOrientation(VERTICAL);
        // This 16 dp padding is also used below as the gap above the button row.
        int padding = ScreenUtil.getInstance().dpToPx(16);
        setPadding(padding, padding, padding, padding);
        setBackground(new CornerBackground(0xF0303030).withRadius(ScreenUtil.getInstance().dpToPx(8)));

        // Children stack in the order they are added: title, then message, then the button row.
        titleView = addText(context, 16);
        titleView.setTypeface(null, Typeface.BOLD);
        messageView = addText(context, 14);

        LinearLayout buttons = new LinearLayout(context);
        buttons.setGravity(Gravity.CENTER);
        LayoutParams buttonsParams = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        buttonsParams.topMargin = padding;
        addView(buttons, buttonsParams);
        // The cancel label goes on positiveView and the confirm label on negativeView, added in
        // that order, so cancel sits first in the row and confirm second.
        positiveView = addButton(context, buttons, StringConfig.getInstance().getStrings().mTextCancel, 0xFF757575);
        negativeView = addButton(context, buttons, StringConfig.getInstance().getStrings().mTextConfirm, 0xFFFF8A00);
    }

    public static ConfirmView create(Context context) {
        return new ConfirmView(context);
    }

    private TextView addText(Context context, int sizeSp) {
        TextView text = new TextView(context);
        text.setTextColor(Color.WHITE);
        text.setTextSize(sizeSp);
        text.setGravity(Gravity.CENTER);
        // GONE views take no space, including their 8 dp bottom margin.
        text.setVisibility(View.GONE);
        LayoutParams params = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.bottomMargin = ScreenUtil.getInstance().dpToPx(8);
        addView(text, params);
        return text;
    }

    private TextView addButton(Context context, LinearLayout parent, String label, int color) {
        TextView button = new TextView(context);
        button.setText(label);
        button.setTextColor(Color.WHITE);
        button.setTextSize(14);
        button.setGravity(Gravity.CENTER);
        int padding = ScreenUtil.getInstance().dpToPx(8);
        button.setPadding(padding, padding, padding, padding);
        button.setBackground(new CornerBackground(color).rounded(true));
        // Zero width with weight 1 splits the row equally between the two buttons after their 8 dp
        // side margins.
        LayoutParams params = new LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1);
        params.setMarginStart(padding);
        params.setMarginEnd(padding);
        parent.addView(button, params);
        return button;
    }
}
