/*
 * A TextView with a rounded background whose fill follows the selected state.
 */
package app.main.core.ui.widget;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.GradientDrawable;
import android.widget.TextView;

import app.tool.core.util.ScreenUtil;

/**
 * 标签按钮, 圆角背景色随选中状态切换.
 */
public class MenuTextView extends TextView {
    /**
     * One drawable is kept for the view's life; the setters rebuild its color list rather than
     * replace it.
     */
    private final GradientDrawable background = new GradientDrawable();
    private int bgColorNormal;
    private int bgColorSelect;

    public MenuTextView(Context context) {
        super(context);
        background.setCornerRadius(ScreenUtil.getInstance().dpToPx(4));
        // Runs before any color is set, so both states start at 0, which is fully transparent.
        updateBackground();
        setBackground(background);
    }

    public void setBgColorNormal(int color) {
        bgColorNormal = color;
        updateBackground();
    }

    public void setBgColorSelect(int color) {
        bgColorSelect = color;
        updateBackground();
    }

    private void updateBackground() {
        // Order matters: the selected state is matched first, and the empty set matches every
        // other state.
        background.setColor(new ColorStateList(new int[][]{{android.R.attr.state_selected}, {}}, new int[]{bgColorSelect, bgColorNormal}));
    }
}
