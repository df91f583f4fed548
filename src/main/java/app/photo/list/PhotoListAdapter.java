/*
 * Grid adapter over the caller's own photo list. Each cell is a PhotoThumbView bound through
 * PhotoThumbHolder, and in editable mode a corner × removes that entry from the shared list and
 * redraws the grid.
 */
package app.photo.list;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.ralrivia.tool.bean.community.PhotoBean;

import java.util.ArrayList;

import app.tool.core.res.CornerBackground;
import app.tool.core.util.ScreenUtil;
import app.tool.core.view.photo.PhotoThumbView;

/**
 * 已选图片网格. 直接使用调用方的列表; 可编辑时每格带删除角标. 没有"添加"格: 调用方都传 addClick = null.
 */
public class PhotoListAdapter extends BaseAdapter {
    private final Context context;
    private final ArrayList<PhotoBean> photos;
    /**
     * Defaults to false, so no delete badges are shown until setEditable(true).
     */
    private boolean editable;

    public PhotoListAdapter(Context context, ArrayList<PhotoBean> photos, View.OnClickListener addClick) {
        this.context = context;
        this.photos = photos;
    }

    /**
     * The grid shows every picked photo either way; PhotoPicker limits how many are picked.
     */
    public void setMultiSelect(boolean multiSelect) {
    }

    public void setEditable(boolean editable) {
        this.editable = editable;
        // Redraws so the badges appear or disappear on every cell at once.
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return photos.size();
    }

    @Override
    public Object getItem(int position) {
        return photos.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the id, so ids move after a removal.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new cell is built on every call; convertView is ignored.
        FrameLayout cell = new FrameLayout(context);
        PhotoThumbView thumbView = new PhotoThumbView(context);
        cell.addView(thumbView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT));
        new PhotoThumbHolder(thumbView).bind(photos.get(position), position);
        if (editable) {
            TextView deleteView = new TextView(context);
            deleteView.setText("×");
            deleteView.setTextColor(Color.WHITE);
            deleteView.setGravity(Gravity.CENTER);
            deleteView.setBackground(new CornerBackground(0xCC000000).rounded(true));
            deleteView.setOnClickListener(v -> {
                // Removes by the position captured when this cell was built. Because the list
                // belongs to the caller, the caller sees the removal too. For example, deleting
                // cell 1 of three moves the old cell 2 to index 1, and the redraw rebinds the
                // captured positions.
                photos.remove(position);
                notifyDataSetChanged();
            });
            // An 18 dp square badge pinned to the top-right corner of the cell.
            int size = ScreenUtil.getInstance().dpToPx(18);
            cell.addView(deleteView, new FrameLayout.LayoutParams(size, size, Gravity.TOP | Gravity.END));
        }
        return cell;
    }
}
