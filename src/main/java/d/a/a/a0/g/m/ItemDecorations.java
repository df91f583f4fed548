/*
 * RecyclerView decoration driven by an ItemDecorationAdapter. getItemOffsets reserves a bottom gap
 * of the adapter's size, and onDraw fills that gap with a rectangle in the adapter's colour,
 * asking the adapter for each position in both passes. Instances come only from the nested
 * Builder, whose setters all write the same field, so the last setter called wins. A null adapter
 * falls back to the base ItemDecorationAdapter, which allows every divider but returns size 0, so
 * nothing is reserved or visible.
 */
package d.a.a.a0.g.m;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Draws a divider of the adapter's size and colour below each item the adapter allows.
 */
public class ItemDecorations extends RecyclerView.ItemDecoration {
    private final ItemDecorationAdapter adapter;
    /**
     * One Paint is reused for every child; only its colour is changed per child.
     */
    private final Paint paint = new Paint();

    private ItemDecorations(ItemDecorationAdapter adapter) {
        this.adapter = adapter != null ? adapter : new ItemDecorationAdapter();
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        // Views with no adapter position or rejected by the adapter keep a zero bottom offset.
        if (position != RecyclerView.NO_POSITION && adapter.shouldDrawDivider(position, parent)) {
            outRect.bottom = adapter.getDividerSize(position, parent);
        }
    }

    @Override
    public void onDraw(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            int position = parent.getChildAdapterPosition(child);
            if (position == RecyclerView.NO_POSITION || !adapter.shouldDrawDivider(position, parent)) {
                continue;
            }
            paint.setColor(adapter.getDividerColor(position, parent));
            // The size is asked for again rather than read from the offsets, so the adapter must
            // give the same size for a position in both passes, or the rectangle and the gap will
            // differ.
            canvas.drawRect(child.getLeft(), child.getBottom(), child.getRight(), child.getBottom() + adapter.getDividerSize(position, parent), paint);
        }
    }

    public static class Builder {
        private ItemDecorationAdapter adapter;

        public Builder(Context context) {
        }

        public Builder setHorizontalAdapter(ItemDecorationAdapter adapter) {
            this.adapter = adapter;
            return this;
        }

        public Builder setVerticalAdapter(ItemDecorationAdapter adapter) {
            this.adapter = adapter;
            return this;
        }

        public Builder setModeOne(ItemDecorationAdapter adapter) {
            this.adapter = adapter;
            return this;
        }

        public Builder setModeTwo(ItemDecorationAdapter adapter) {
            this.adapter = adapter;
            return this;
        }

        public Builder setModeThree(ItemDecorationAdapter adapter) {
            this.adapter = adapter;
            return this;
        }

        public Builder setDecorationAdapter(ItemDecorationAdapter adapter) {
            this.adapter = adapter;
            return this;
        }

        public RecyclerView.ItemDecoration build() {
            return new ItemDecorations(adapter);
        }
    }
}
