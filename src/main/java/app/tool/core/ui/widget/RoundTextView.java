/*
 * Keeps a radius and a pill flag and applies them to the GradientDrawable that setColorStateList
 * creates, so the setters can be called in any order. Before a background exists, setRadius and
 * setCircle only store their values.
 */
package app.tool.core.ui.widget;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.GradientDrawable;
import android.widget.TextView;

/**
 * 圆角背景文本, 背景色随状态变化; setCircle 为胶囊形.
 */
public class RoundTextView extends TextView {
    private GradientDrawable background;
    private int radius;
    private boolean circle;

    public RoundTextView(Context context) {
        super(context);
    }

    public void setColorStateList(ColorStateList colors) {
        // A new drawable on each call, so the stored radius is applied to it again through
        // updateRadius.
        background = new GradientDrawable();
        background.setColor(colors);
        updateRadius();
        setBackground(background);
    }

    public void setRadius(int px) {
        radius = px;
        updateRadius();
    }

    public void setCircle(boolean circle) {
        this.circle = circle;
        updateRadius();
    }

    private void updateRadius() {
        if (background != null) {
            // GradientDrawable caps the radius at half the shorter side, which makes a pill.
            background.setCornerRadius(circle ? Integer.MAX_VALUE : radius);
        }
    }
}
