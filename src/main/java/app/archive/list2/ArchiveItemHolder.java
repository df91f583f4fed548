/*
 * List row holder that binds an EntityArchiveBean to an ArchiveItemView and carries a selectable
 * flag set through a chained setter. setData first stores the bean through the base class, then
 * pushes it into the row view.
 */
package app.archive.list2;

import android.view.View;

import com.ralrivia.tool.bean.archive.EntityArchiveBean;

import app.archive.item2.ArchiveItemView;
import app.tool.core.view.list.BaseHolder;

public class ArchiveItemHolder extends BaseHolder<EntityArchiveBean, ArchiveItemView> {
    public boolean selectable;

    public ArchiveItemHolder(View itemView) {
        super(itemView);
    }

    public ArchiveItemHolder setSelectable(boolean s) {
        selectable = s;
        return this;
    }

    @Override
    public void setData(EntityArchiveBean data) {
        // The base class stores the bean first, and only then is it handed to the row view.
        super.setData(data);
        contentView.setContentItemBean(data);
    }

    @Override
    public void bind(EntityArchiveBean data, int position) {
        super.bind(data, position);
    }
}
