/*
 * ImageView that center-crops its image. Once both ratio parts are positive, it takes its width
 * from the spec and derives its height from the ratio; until then, ImageView measures normally.
 */
package app.ui.widget;

import android.content.Context;
import android.widget.ImageView;

/**
 * 按比例 (高 = 宽 * y / x) 显示的图片
 */
public class RatioView extends ImageView {
    private int ratioX;
    private int ratioY;

    public RatioView(Context context) {
        super(context);
        setScaleType(ScaleType.CENTER_CROP);
    }

    public void setRatioX(int x) {
        ratioX = x;
        requestLayout();
    }

    public void setRatioY(int y) {
        ratioY = y;
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (ratioX <= 0 || ratioY <= 0) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }
        int width = MeasureSpec.getSize(widthMeasureSpec);
        // Integer division truncates: width 1080 with ratio 16:9 gives height 607.
        setMeasuredDimension(width, width * ratioY / ratioX);
    }
}
