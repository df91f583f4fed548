/*
 * RecyclerView that installs its own divider decoration in the constructor and lets callers tune
 * it through setters. It also attaches a footer row to its FeedAdapter. getItemOffsets reserves
 * gap space, and onDraw paints into the bottom and right insets that the layout manager reports,
 * so drawing follows whatever offsets were reserved. Setters that change sizes, mode or the
 * listener invalidate item decorations so offsets are recomputed; the drawable setters only
 * redraw. addFooterView needs a FeedAdapter already set, and on a grid it replaces the span lookup
 * so the footer spans every column.
 */
package d.a.a.a0.g;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.tool.core.util.ScreenUtil;
import d.a.a.r.DividerListener;

/**
 * RecyclerView of ContentFeed. Its own decoration leaves a gap of dividerHeight dp below rows and
 * dividerWidth dp between grid columns, filled with the horizontal and vertical drawables, for the
 * positions the divider listener allows. With drawCenter only the inner gaps are kept.
 */
public class FeedRecyclerView extends RecyclerView {
    private float dividerHeight;
    private int dividerWidth;
    private boolean drawCenter;
    private Drawable horizontalDrawable = new ColorDrawable(0xffeeeeee);
    private Drawable verticalDrawable;
    private DividerListener dividerListener;

    private final ItemDecoration dividerDecoration = new ItemDecoration() {
        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, State state) {
            // Views with no adapter position, the footer, and positions the listener rejects get
            // no gap at all.
            int position = parent.getChildAdapterPosition(view);
            if (position == NO_POSITION || view instanceof FooterView
                    || (dividerListener != null && !dividerListener.shouldDrawDivider(position, parent))) {
                return;
            }
            int span = getLayoutManager() instanceof GridLayoutManager ? ((GridLayoutManager) getLayoutManager()).getSpanCount() : 1;
            // With a FeedAdapter only the real items are counted, so the footer does not change
            // which row counts as last; other adapters use getItemCount.
            int count = getAdapter() instanceof FeedAdapter ? ((FeedAdapter<?>) getAdapter()).items.size() : getAdapter().getItemCount();
            int width = ScreenUtil.getInstance().dpToPx(dividerWidth);
            if (span > 1) {
                int column = position % span;
                // With drawCenter the column gap is shared so every cell loses the same width.
                // Example: span 3, width 9 px: columns 0, 1, 2 get left 0, 3, 6 and right 6, 3, 0,
                // so each cell gives up 6 px and neighbouring cells are 9 px apart.
                outRect.left = drawCenter ? column * width / span : 0;
                // Without drawCenter every column, the last one included, gets the full width as a
                // right inset.
                outRect.right = drawCenter ? width - (column + 1) * width / span : width;
            }
            // In drawCenter mode the last row gets no bottom gap. Example: count 7, span 3: rows 0
            // and 1 are below (7 - 1) / 3 = 2 and get a gap; row 2, holding position 6, does not.
            if (!drawCenter || position / span < (count - 1) / span) {
                outRect.bottom = ScreenUtil.getInstance().dpToPx(dividerHeight);
            }
        }

        @Override
        public void onDraw(Canvas canvas, RecyclerView parent, State state) {
            LayoutManager manager = getLayoutManager();
            for (int i = 0; i < parent.getChildCount(); i++) {
                View child = parent.getChildAt(i);
                // These are the insets summed over every decoration on the list, so the drawables
                // fill all of the reserved space.
                int bottom = manager.getBottomDecorationHeight(child);
                int right = manager.getRightDecorationWidth(child);
                if (horizontalDrawable != null && bottom > 0) {
                    horizontalDrawable.setBounds(child.getLeft(), child.getBottom(), child.getRight(), child.getBottom() + bottom);
                    horizontalDrawable.draw(canvas);
                }
                if (verticalDrawable != null && right > 0) {
                    verticalDrawable.setBounds(child.getRight(), child.getTop(), child.getRight() + right, child.getBottom());
                    verticalDrawable.draw(canvas);
                }
            }
        }
    };

    public FeedRecyclerView(Context context) {
        super(context);
        // Added only here; clearDecorations removes it as well, after which the divider setters
        // change nothing visible.
        addItemDecoration(dividerDecoration);
    }

    public void setDividerHeight(float dp) {
        dividerHeight = dp;
        invalidateItemDecorations();
    }

    public void setDividerWidth(int dp) {
        dividerWidth = dp;
        invalidateItemDecorations();
    }

    public void setDrawCenter(boolean drawCenter) {
        this.drawCenter = drawCenter;
        invalidateItemDecorations();
    }

    public void setHorizontalDrawable(Drawable drawable) {
        horizontalDrawable = drawable;
        invalidate();
    }

    public void setVerticalDrawable(Drawable drawable) {
        verticalDrawable = drawable;
        invalidate();
    }

    public void setOnDividerDecorationListener(DividerListener listener) {
        dividerListener = listener;
        invalidateItemDecorations();
    }

    public void clearDecorations() {
        while (getItemDecorationCount() > 0) {
            removeItemDecorationAt(0);
        }
    }

    /**
     * Shows footer as the adapter's last row, across all columns of a grid.
     */
    public void addFooterView(FooterView footer) {
        // Unchecked cast: a FeedAdapter must already be set before this call.
        FeedAdapter<?> adapter = (FeedAdapter<?>) getAdapter();
        adapter.footerView = footer;
        // footerView is set first, so getItemCount already includes it and the last position is
        // the footer.
        adapter.notifyItemInserted(adapter.getItemCount() - 1);
        if (getLayoutManager() instanceof GridLayoutManager) {
            GridLayoutManager grid = (GridLayoutManager) getLayoutManager();
            grid.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    // Positions past the real items, which means the footer, take the full span
                    // count.
                    return position < adapter.items.size() ? 1 : grid.getSpanCount();
                }
            });
        }
    }
}
