package d.a.a.a0.g;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.tool.core.callback.OnItemClickListener;
import app.tool.core.view.list.BaseHolder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Adapter of ContentFeed: rows come from createItemView/createHolder, and a footer added through
 * FeedRecyclerView.addFooterView is shown after the last item.
 */
public abstract class FeedAdapter<T> extends RecyclerView.Adapter<BaseHolder> {
    public static final int TYPE_FOOTER = Integer.MAX_VALUE;

    List<T> items = new ArrayList<>();
    View footerView;
    private Context context;
    private OnItemClickListener<T> itemClickListener;

    public abstract BaseHolder createHolder(View itemView, int type);

    public abstract void bindItem(BaseHolder holder, T item);

    public abstract View createItemView(Context context, int type);

    public void setItems(List<T> items) {
        this.items = items;
    }

    /**
     * Rows are bound on the main thread by RecyclerView itself, so the adapter keeps no handler.
     */
    public void setHandler(Handler handler) {
    }

    public void setContext(Context context) {
        this.context = context;
    }

    /**
     * ContentFeed fills its own map in bindItem (bindHolder), so the adapter keeps no copy.
     */
    public void setHoldersByKey(HashMap<String, BaseHolder> holdersByKey) {
    }

    public void setItemClickListener(OnItemClickListener<T> itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    @Override
    public int getItemCount() {
        return items.size() + (footerView != null ? 1 : 0);
    }

    @Override
    public int getItemViewType(int position) {
        return position < items.size() ? 0 : TYPE_FOOTER;
    }

    @Override
    public BaseHolder onCreateViewHolder(ViewGroup parent, int type) {
        if (type == TYPE_FOOTER) {
            footerView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            return new BaseHolder<Object, View>(footerView) {
            };
        }
        View itemView = createItemView(context != null ? context : parent.getContext(), type);
        if (itemView.getLayoutParams() == null) {
            itemView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        return createHolder(itemView, type);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(BaseHolder holder, int position) {
        if (position >= items.size()) {
            return;
        }
        T item = items.get(position);
        // Set before the holder binds, so a holder that handles its own row click replaces it.
        holder.itemView.setOnClickListener(v -> {
            if (itemClickListener != null) {
                itemClickListener.onItemSelected(v, holder.getAdapterPosition(), item);
            }
        });
        holder.bind(item, position);
        bindItem(holder, item);
    }
}
