/*
 * Converts dp to px and reports the screen width from the application's display metrics, which are
 * read again on each call.
 */
package app.tool.core.util;

import android.util.DisplayMetrics;

import com.ralrivia.tool.application.ToolApplication;

/**
 * 屏幕尺寸工具
 */
public class ScreenUtil {

    private static final ScreenUtil INSTANCE = new ScreenUtil();

    public static ScreenUtil getInstance() {
        return INSTANCE;
    }

    private DisplayMetrics metrics() {
        return ToolApplication.getIns().getResources().getDisplayMetrics();
    }

    public int dpToPx(float dp) {
        // Rounds to the nearest pixel: 12 dp at density 2.75 is 33 px.
        return Math.round(dp * metrics().density);
    }

    public int getScreenWidth() {
        return metrics().widthPixels;
    }
}
