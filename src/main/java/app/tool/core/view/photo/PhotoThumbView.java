/*
 * Thumbnail whose height follows the image's aspect ratio once setImageSize gives the image
 * dimensions.
 */
package app.tool.core.view.photo;

import android.content.Context;
import android.widget.ImageView;

/**
 * 缩略图, 高度按图片宽高比计算 (尺寸未知时为正方形).
 */
public class PhotoThumbView extends ImageView {
    private int imageWidth;
    private int imageHeight;

    public PhotoThumbView(Context context) {
        super(context);
        setScaleType(ScaleType.CENTER_CROP);
    }

    public void setImageSize(int w, int h) {
        imageWidth = w;
        imageHeight = h;
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        // The height spec is ignored. Width 300 with a 1200 x 900 image gives 300 * 900 / 1200 =
        // 225; a zero or negative size gives a square.
        setMeasuredDimension(width, imageWidth > 0 && imageHeight > 0 ? width * imageHeight / imageWidth : width);
    }
}
