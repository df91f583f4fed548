/*
 * Lists selectable files from FileListPresenter in a recycler list, with a divider on every row
 * and a bulk select or deselect used by the file-selection page. That page reads the selection
 * back through getBeans, so the selected flags on the items are the state the two share.
 */
package app.archive.files;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.ralrivia.tool.bean.archive.FileBean;

import app.file.list.FileItemHolder;
import app.main.core.presenter.files.FileListPresenter;
import app.main.core.request.callback.FileSelectCallback;
import app.tool.core.view.list.BaseHolder;
import d.a.a.a0.g.m.ItemDecorationAdapter;
import app.archive.list.BaseRecyclerList;
import app.archive.list.ContentFeed;
import app.tool.core.ui.widget.RoundTextView;

import java.util.List;

/*
 * 文件选择
 */
public class FileListView extends BaseRecyclerList<FileListPresenter, FileBean> implements FileSelectCallback {
    public FileListView(Context context) {
        super(context);
        // Loading starts as soon as the view is constructed, so callers need no separate call.
        loadData();
    }

    @Override
    public FileListPresenter createPresenter() {
        return new FileListPresenter();
    }

    public void setAllSelected(boolean selected) {
        try {
            // Sets the flag on each item, then a single notifyDataSetChanged rebinds every row. An
            // empty list just refreshes, and any exception is rethrown unchecked.
            for (FileBean item : items) {
                item.setSelected(selected);
            }
            adapter.notifyDataSetChanged();
        } catch (Exception ec) {
            throw new RuntimeException(ec);
        }
    }

    @Override
    public void onError(int code, String message) {
    }

    @Override
    public boolean shouldDrawDivider(int position, RecyclerView recyclerView) {
        // Returns true for every position.
        return true;
    }

    @Override
    public ItemDecorationAdapter getItemDecorationAdapter() {
        return new DividerDecorationAdapter();
    }

    @Override
    public BaseHolder createHolder(View itemView, int viewType) {
        return new FileItemHolder(itemView);
    }

    @Override
    public View createItemView(Context context, int viewType) {
        return new RoundTextView(context);
    }

    public List<FileBean> getBeans() {
        // Returns the backing items list itself, so callers see the current selection flags.
        return items;
    }
}
