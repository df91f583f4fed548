/*
 * Draws onto bitmaps: either a watermark bitmap into the bottom-right corner of a copy, or
 * shadowed text near the bottom-left corner.
 */
package app.tool.core.util;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;

/**
 * 水印图片处理
 */
public final class ImageUtil {

    /**
     * 水印图画在原图右下角, 返回新图
     */
    public static Bitmap mergeWatermark(Bitmap src, Bitmap mark) {
        if (src == null) {
            return null;
        }
        Bitmap result = src.copy(Bitmap.Config.ARGB_8888, true);
        if (mark != null) {
            Canvas canvas = new Canvas(result);
            // The corners line up: a 200 x 100 mark on a 1000 x 800 copy is drawn at 800, 700.
            canvas.drawBitmap(mark, result.getWidth() - mark.getWidth(), result.getHeight() - mark.getHeight(), null);
        }
        return result;
    }

    /**
     * 文字画在左下角; alpha 为 0-100 的不透明度百分比
     */
    public static Bitmap drawText(Bitmap bitmap, String text, int color, int sizePx, int shadowColor, boolean bold, int alpha) {
        if (bitmap == null || text == null) {
            return bitmap;
        }
        // A mutable input is drawn on and returned itself; an immutable one is copied first.
        Bitmap result = bitmap.isMutable() ? bitmap : bitmap.copy(Bitmap.Config.ARGB_8888, true);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(color);
        // Converts the percentage to 0-255 by integer division, so 50 gives 127; this replaces the
        // color's own alpha.
        paint.setAlpha(alpha * 255 / 100);
        paint.setTextSize(sizePx);
        paint.setTypeface(bold ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
        paint.setShadowLayer(1f, 1f, 1f, shadowColor);
        // With size 40 on an 800 px high image, the text starts at x 20 with its baseline at 780.
        new Canvas(result).drawText(text, sizePx / 2f, result.getHeight() - sizePx / 2f, paint);
        return result;
    }
}
