/*
 * Holds pixel sizes for layout, each converted from dp through ScreenUtil once, when the class is
 * first used. The values stay fixed after that, so they don't follow later density or
 * configuration changes. Many names share a dp value but are separate constants, so changing one
 * leaves the others as they are.
 */
package app.tool.core.res;

import app.tool.core.util.ScreenUtil;

/**
 * 尺寸常量 (px), 由 dp 按屏幕密度计算一次
 */
public final class Dimens {

    /**
     * Static finals run in declaration order during class initialization, so
     * ScreenUtil.getInstance must already work when Dimens is first touched.
     */
    public static final int barSize = dp(56);
    public static final int barMargin = dp(4);
    public static final int edgePadding = dp(10);
    public static final int margin = dp(16);
    public static final int itemPaddingTop = dp(10);
    public static final int drawablePadding = dp(7);
    public static final int cardPadding = dp(8);
    public static final int itemSpacing = dp(8);
    public static final int sectionMargin = dp(8);
    public static final int smallMargin = dp(4);
    public static final int shadowHeight = dp(20);
    public static final int buttonPadding = dp(10);
    public static final int pageHorizontalMargin = dp(40);
    public static final int buttonBottomMargin = dp(12);
    public static final int iconPadding = dp(6);
    public static final int contentPadding = dp(10);
    public static final int noticeVerticalPadding = dp(6);
    /**
     * In the PX_ names the number is the dp value before conversion, not the resulting pixel
     * count.
     */
    public static final int PX_6 = dp(6);
    public static final int PX_8 = dp(8);
    public static final int PX_12 = dp(12);
    public static final int PX_15 = dp(15);
    public static final int ROW_PADDING_V = dp(10);
    public static final int ITEM_MARGIN = dp(8);
    public static final int BUTTON_PADDING = dp(10);
    public static final int BUTTON_PADDING_H = dp(12);
    public static final int BUTTON_PADDING_V = dp(4);
    /**
     * SIDE_MARGIN, pageHorizontalMargin, pageMargin, submitHorizontalMargin and buttonMargin all
     * start from 40 dp.
     */
    public static final int SIDE_MARGIN = dp(40);
    public static final int spaceNormal = dp(10);
    public static final int spaceSmall = dp(6);
    public static final int pageMargin = dp(40);
    public static final int sectionSpace = dp(12);
    public static final int buttonVerticalPadding = dp(6);
    /**
     * gridSpacing matches itemSpacing and ITEM_MARGIN at 8 dp, but each of them can be changed on
     * its own.
     */
    public static final int gridSpacing = dp(8);
    public static final int inputPadding = dp(10);
    public static final int submitPadding = dp(10);
    public static final int submitHorizontalMargin = dp(40);
    public static final int endPadding = dp(16);
    public static final int smallPadding = dp(4);
    public static final int inset = dp(10);
    public static final int gap = dp(12);
    public static final int verticalGap = dp(6);
    public static final int buttonMargin = dp(40);
    public static final int TAB_BAR_PADDING = dp(6);
    public static final int SORT_PADDING_HORIZONTAL = dp(10);
    public static final int SORT_PADDING_VERTICAL = dp(4);
    public static final int OPTION_PADDING_HORIZONTAL = dp(14);
    public static final int OPTION_PADDING_VERTICAL = dp(8);
    public static final int DIVIDER_HEIGHT = dp(1);
    public static final int paddingH = dp(16);
    public static final int paddingV = dp(12);
    public static final int sectionTopMargin = dp(8);
    public static final int sectionBottomMargin = dp(8);
    public static final int corner = dp(14);
    public static final int spacing = dp(10);
    public static final int padding = dp(6);

    /**
     * Accepts dp as a float; rounding to an int is left to ScreenUtil.dpToPx.
     */
    private static int dp(float dp) {
        return ScreenUtil.getInstance().dpToPx(dp);
    }
}
