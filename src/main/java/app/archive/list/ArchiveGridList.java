/*
 * Archive list that shows cards either as a single column or as a three-column grid. The choice
 * comes from the app config's contentItemLayoutSingle flag, or from a subclass overriding
 * isSingleLayout. The view type selects both the item view and the holder, and getSpanCount
 * returns the matching column count.
 */
package app.archive.list;

import android.content.Context;
import android.view.View;

import com.ralrivia.tool.bean.archive.EntityArchiveBean;
import com.ralrivia.tool.bean.archive.EntityCategoryBean;

import app.archive.item2.ArchiveItemView;
import app.archive.item2.ContentItemView;
import app.archive.list2.ContentItemHolder;
import app.archive.list2.ArchiveItemHolder;
import app.base.PagedListPresenter;
import app.core.config.AppConfig;
import app.tool.core.res.CornerBackground;
import app.tool.core.view.base.ListView;
import app.tool.core.view.list.BaseHolder;

public abstract class ArchiveGridList<Presenter extends PagedListPresenter> extends BaseRecyclerList<Presenter, EntityArchiveBean> implements ListView<EntityArchiveBean>
{

	private static final int TYPE_SINGLE = 0;
	public static final int TYPE_GRID = 1;

	public ArchiveGridList(Context context)
	{
		super(context);
		// The super constructor has already created listView, so it can be configured here. Grid
		// mode gets gaps of 5 in both directions; single mode has no gaps.
		if (!AppConfig.getInstance().getConfig().contentItemLayoutSingle())
		{
			CornerBackground drawable = new CornerBackground(0);
			setHorizontalDrawable(drawable);

			CornerBackground verticalDrawable = new CornerBackground(0);
			setVerticalDrawable(verticalDrawable);

			setDividerHeight(5);
			listView.setDrawCenter(true);
			listView.setDividerWidth(5);
		}
		else
		{
			setDividerHeight(0);
			listView.setDividerWidth(0);
		}
	}

	@Override
	public BaseHolder createHolder(View itemView, int type)
	{
		if (type == TYPE_SINGLE)
		{
			// Single rows use ContentItemHolder and every other type uses ArchiveItemHolder.
			// This pairing must match createItemView.
			return new ContentItemHolder(itemView);
		}
		return new ArchiveItemHolder(itemView);
	}

	@Override
	public View createItemView(Context context, int viewType)
	{
		if (viewType == TYPE_SINGLE)
		{
			return new ContentItemView(context);
		}
		else if (viewType == TYPE_GRID)
		{
			return new ArchiveItemView(context);
		}
		// Unknown view types fall back to the grid item view.
		return new ArchiveItemView(context);
	}

	@Override
	public int getViewType(int position)
	{
		// Example: with isSingleLayout false and the config flag false, every position is
		// TYPE_GRID; setting either one to true makes every position TYPE_SINGLE.
		if (isSingleLayout())
		{
			return TYPE_SINGLE;
		}
		return AppConfig.getInstance().getConfig().contentItemLayoutSingle() || isSingleLayout() ? TYPE_SINGLE : TYPE_GRID;
	}

	public boolean isSingleLayout()
	{
		return false;
	}

	@Override
	public int getSpanCount()
	{
		// Follows the same rule as getViewType: 1 column for a single layout, otherwise 3.
		if (isSingleLayout())
		{
			return 1;
		}
		if (AppConfig.getInstance().getConfig().contentItemLayoutSingle())
		{
			return 1;
		}
		return 3;
	}

	public void setCategory(EntityCategoryBean category)
	{
		// The category is not used; the list is cleared and loaded again.
		loadData();
	}
}
