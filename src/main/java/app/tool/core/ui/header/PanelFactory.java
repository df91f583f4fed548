package app.tool.core.ui.header;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

public class PanelFactory {

    /**
     * Builds a header with a back arrow of iconSizePx at its start and adds it to parent, full
     * width and wrapping its height.
     */
    public static HeaderView createHeader(Context context, FrameLayout parent, int iconSizePx) {
        HeaderView header = new HeaderView(context);
        TextView back = new TextView(context);
        back.setText("<");
        back.setTextColor(Color.WHITE);
        back.setTypeface(null, Typeface.BOLD);
        back.setTextSize(TypedValue.COMPLEX_UNIT_PX, iconSizePx * 0.8f);
        back.setGravity(Gravity.CENTER);
        back.setIncludeFontPadding(false);
        header.backView = back;
        header.addView(back, new FrameLayout.LayoutParams(iconSizePx, iconSizePx, Gravity.START | Gravity.CENTER_VERTICAL));
        parent.addView(header, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return header;
    }
}
