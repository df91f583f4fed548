/*
 * Card that fills its frame with a RatioView and pins a small white text tag to the top end
 * corner. The tag starts hidden, and callers show it through the public label field. Its height is
 * derived from its width, so the card keeps a fixed shape whatever height its parent offers.
 */
package app.ui.detail;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import app.tool.core.res.IconProvider;
import app.tool.core.ui.widget.RoundTextView;
import app.ui.widget.RatioView;

public class RatioCardView extends FrameLayout {
    public RatioView ratioView;
    public TextView label;

    public RatioCardView(@NonNull Context context) {
        super(context);
        initViews(context);
    }

    public static RatioCardView create(Context context){
        return new RatioCardView(context);
    }

    private void initViews(Context context) {
        ratioView = new RatioView(context);
        ratioView.setRatioX(97);
        ratioView.setRatioY(74);
        addView(ratioView, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        label = new RoundTextView(context);
        label.setTextColor(Color.WHITE);
        label.setTextSize(9f);
        label.setBackgroundDrawable(IconProvider.getInstance().getCornerTagDrawable());
        label.setVisibility(View.GONE);
        addView(label, new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.END));
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        // The parent's height spec is ignored and the height is set EXACTLY to width*180/220 with
        // integer division. For example, a width of 440 gives 360, and a width of 441 also gives
        // 360 (79380/220, truncated).
        heightMeasureSpec = MeasureSpec.makeMeasureSpec(width * 180 / 220, MeasureSpec.EXACTLY);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
