package app.tool.core.res;

import android.content.res.ColorStateList;

/**
 * 颜色常量
 */
public final class ColorConstants {

    /**
     * 选中 / 未选中, 与颜色数组按下标对应
     */
    public static int[][] selectedStates = {{android.R.attr.state_selected}, {-android.R.attr.state_selected}};

    /**
     * 水波纹颜色 (半透明白)
     */
    public static ColorStateList RIPPLE = ColorStateList.valueOf(0x33FFFFFF);
}
