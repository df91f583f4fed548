/*
 * Draws a 270-degree stroked arc whose start angle comes from the uptime clock. run only
 * invalidates, so a frame scheduled by draw leads back into draw. setRunning(false) drops the
 * pending frame and redraws the arc at rest at angle 0. setSize sets both the intrinsic size and
 * the stroke width.
 */
package app.tool.core.ui.drawable;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;

/**
 * Rotating arc spinner.
 */
public class ProgressDrawable extends Drawable implements Runnable {
    private static final long FRAME_DELAY = 16;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF arcBounds = new RectF();
    private int size;
    private boolean running;

    public ProgressDrawable() {
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setColor(0xFFFFFFFF);
    }

    public void setSize(int px) {
        size = px;
        // Stroke width is a tenth of the size but at least 2 px, so a 64 px spinner gets a 6.4 px
        // stroke.
        paint.setStrokeWidth(Math.max(2, px / 10f));
        invalidateSelf();
    }

    public void setRunning(boolean running) {
        this.running = running;
        if (!running) {
            unscheduleSelf(this);
        }
        invalidateSelf();
    }

    @Override
    public void run() {
        invalidateSelf();
    }

    /**
     * While running, the arc turns once a second and each frame asks for the next one.
     */
    @Override
    public void draw(Canvas canvas) {
        long now = SystemClock.uptimeMillis();
        // 250 ms into a second gives 250 * 0.36 = 90 degrees, and 999 ms gives just under 360.
        float angle = running ? (now % 1000) * 0.36f : 0;
        float inset = paint.getStrokeWidth() / 2;
        arcBounds.set(getBounds());
        // The stroke is centred on the arc's path, so insetting by half its width keeps it inside
        // the bounds.
        arcBounds.inset(inset, inset);
        canvas.drawArc(arcBounds, angle, 270, false, paint);
        if (running) {
            // Removing the pending frame first leaves at most one queued redraw, even when draw
            // runs for other reasons.
            unscheduleSelf(this);
            scheduleSelf(this, now + FRAME_DELAY);
        }
    }

    @Override
    public int getIntrinsicWidth() {
        return size;
    }

    @Override
    public int getIntrinsicHeight() {
        return size;
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
        invalidateSelf();
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
        invalidateSelf();
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
