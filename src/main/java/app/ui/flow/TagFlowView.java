/*
 * Lays out children left to right in rows, starting a new row when the next child would pass the
 * width inside the padding. onMeasure measures every child with an unbounded height, then calls
 * layoutRows with placing off to get the content height. onLayout runs the same pass with placing
 * on, so the measured rows and the placed rows agree. Both passes read the two spacing fields,
 * whose setters request a new layout. setImageList rebuilds the children as fixed-size,
 * center-cropped images loaded through ImageLoader.
 */
package app.ui.flow;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.util.List;

import app.tool.core.image.ImageLoader;

/**
 * 流式布局: 子 View 按行排列, 放不下时换行.
 */
public class TagFlowView extends ViewGroup {
    private int horizontalSpacing;
    private int verticalSpacing;

    public TagFlowView(Context context) {
        super(context);
    }

    public void setHorizontalSpacing(int px) {
        horizontalSpacing = px;
        requestLayout();
    }

    public void setVerticalSpacing(int px) {
        verticalSpacing = px;
        requestLayout();
    }

    /**
     * Replaces the children with one w x h image per url.
     */
    public void setImageList(Context context, List<String> urls, int w, int h) {
        removeAllViews();
        for (String url : urls) {
            ImageView imageView = new ImageView(context);
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            ImageLoader.load(url, imageView, ImageLoader.defaultOptions());
            addView(imageView, new LayoutParams(w, h));
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        // Children get the parent's width spec but an UNSPECIFIED height, so each reports its own
        // height before rows are formed.
        measureChildren(widthMeasureSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        int height = layoutRows(width - getPaddingLeft() - getPaddingRight(), false);
        // Width is taken from the spec unchanged; height is the rows' total plus vertical padding,
        // fitted to the parent's height spec by resolveSize.
        setMeasuredDimension(width, resolveSize(height + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        layoutRows(r - l - getPaddingLeft() - getPaddingRight(), true);
    }

    /**
     * Places the visible children row by row (only when layout is true) and returns the content
     * height.
     */
    private int layoutRows(int maxWidth, boolean layout) {
        int x = 0, y = 0, rowHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            int cw = child.getMeasuredWidth(), ch = child.getMeasuredHeight();
            // The x > 0 check keeps the first child of a row on that row even when it is wider
            // than maxWidth. Example: maxWidth 100, widths 60 and 50, spacing 10: after the first
            // child x is 70, and 70 + 50 > 100, so the second child starts a new row.
            if (x > 0 && x + cw > maxWidth) {
                x = 0;
                y += rowHeight + verticalSpacing;
                rowHeight = 0;
            }
            if (layout) {
                child.layout(getPaddingLeft() + x, getPaddingTop() + y, getPaddingLeft() + x + cw, getPaddingTop() + y + ch);
            }
            x += cw + horizontalSpacing;
            rowHeight = Math.max(rowHeight, ch);
        }
        // The spacing added after the last child in a row is never counted. The height is the top
        // of the last row plus its tallest child, and 0 when no child is visible.
        return y + rowHeight;
    }
}
