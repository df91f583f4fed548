package app.archive.list2;

import android.view.View;

import com.ralrivia.tool.bean.archive.EntityArchiveBean;

import app.dialog2.ContentDetailDialog;
import app.archive.item2.ContentItemView;
import app.tool.core.view.list.BaseHolder;

public class ContentItemHolder extends BaseHolder<EntityArchiveBean, ContentItemView> {
    public ContentItemHolder(View itemView) {
        super(itemView);
    }

    /**
     * The view argument is not used. showDetail returns early on an empty id, so a bean without an
     * id opens nothing.
     */
    private void openDetail(EntityArchiveBean data, View view) {
        ContentDetailDialog.showDetail(context, data.id);
    }

    @Override
    public void bind(EntityArchiveBean data, int position) {
        super.setData(data);
        // Row colors alternate by position: even positions such as 0 and 2 get the first shade, and
        // odd positions get the second.
        int bgColor = (position % 2 == 0) ? 0xFFA3563C : 0xFF914D33;
        contentView.setBackgroundColor(bgColor);
        contentView.setContentItemBean(data);
        contentView.setOnClickListener(view -> openDetail(data, view));
    }
}
