/*
 * Solid-color GradientDrawable whose corners use either a fixed radius or, in rounded mode, half
 * of its current height, recomputed on each bounds change.
 */
package app.tool.core.res;

import android.graphics.Rect;
import android.graphics.drawable.GradientDrawable;

/**
 * 纯色圆角背景; rounded(true) 为胶囊形 (半径 = 高度/2)
 */
public class CornerBackground extends GradientDrawable {

    private boolean rounded;

    public CornerBackground(int argb) {
        setColor(argb);
    }

    public CornerBackground withRadius(int px) {
        setCornerRadius(px);
        return this;
    }

    public CornerBackground rounded(boolean rounded) {
        this.rounded = rounded;
        if (rounded) {
            // The bounds may still be empty here, giving radius 0 until onBoundsChange sets it; a
            // view 40 px tall gets radius 20.
            setCornerRadius(getBounds().height() / 2f);
        }
        return this;
    }

    @Override
    protected void onBoundsChange(Rect r) {
        super.onBoundsChange(r);
        if (rounded) {
            setCornerRadius(r.height() / 2f);
        }
    }
}
