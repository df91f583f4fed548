package d.a.a.a0.g.m;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Divider policy of ItemDecorations: whether, how thick and in which colour a divider follows a
 * position.
 */
public class ItemDecorationAdapter {

    public boolean shouldDrawDivider(int position, RecyclerView listView) {
        return true;
    }

    public int getDividerSize(int position, RecyclerView listView) {
        return 0;
    }

    public int getDividerColor(int position, RecyclerView listView) {
        return 0;
    }
}
