package app.tool.core.view.list;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Row holder of every list: contentView is the row view, data the bound item.
 */
public abstract class BaseHolder<T, V extends View> extends RecyclerView.ViewHolder {
    public Context context;
    public V contentView;
    public T data;

    @SuppressWarnings("unchecked")
    public BaseHolder(View itemView) {
        super(itemView);
        context = itemView.getContext();
        contentView = (V) itemView;
    }

    public void bind(T data, int position) {
        this.data = data;
        setData(data);
    }

    public void setData(T data) {
        this.data = data;
    }

    /**
     * Binds the current item again, e.g. after its state changed.
     */
    public void refresh() {
        if (data != null) {
            bind(data, getAdapterPosition());
        }
    }
}
