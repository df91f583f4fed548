package d.a.a.r;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Asked by FeedRecyclerView whether the item at a position gets its divider gap.
 */
public interface DividerListener {
    boolean shouldDrawDivider(int position, RecyclerView listView);
}
