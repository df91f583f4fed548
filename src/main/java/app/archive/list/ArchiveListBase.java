/*
 * Base for lists of archive cards. It builds ArchiveCardHolder rows, keeps an id-indexed cache of
 * every loaded bean, and listens to ArchiveStorage while attached to a window. Every change
 * notification, such as like, favorite, vote or status, goes through refreshBean, which updates
 * the cached bean and redraws its row on the UI thread. Subclasses supply the presenter;
 * setCategory here only reloads.
 */
package app.archive.list;

import android.content.Context;
import android.view.View;

import com.ralrivia.tool.bean.archive.EntityArchiveBean;
import com.ralrivia.tool.bean.archive.EntityCategoryBean;

import app.base.PagedListPresenter;
import app.tool.core.module.archive.ArchiveStorage;
import app.tool.core.ui.content.archive.item.ArchiveInfoView;
import app.tool.core.view.base.ListView;
import app.tool.core.view.list.BaseHolder;
import d.a.a.c.a.ArchiveCardHolder;
import d.a.a.q.f.ItemActionListener;
import d.a.a.r.ItemChangeListener;
import app.util.Logger;

import java.util.HashMap;
import java.util.List;

public abstract class ArchiveListBase<Presenter extends PagedListPresenter> extends BaseRecyclerList<Presenter, EntityArchiveBean> implements ListView<EntityArchiveBean>, ItemChangeListener, ItemActionListener
{

	private static final String TAG = ArchiveListBase.class.getSimpleName();

	/**
	 * Filled by the load hooks below and read by refreshBean. Nothing in this class removes
	 * entries, so beans from earlier loads stay in the map.
	 */
	public HashMap<String, EntityArchiveBean> itemsByKey = new HashMap<>();

	/**
	 * Both flags are copied into each holder when it is created, so changing them later does not
	 * affect holders that already exist.
	 */
	public boolean loadingMore;
	public boolean unPass;

	public ArchiveListBase(Context context)
	{
		super(context);
	}

	public static String getLogTag()
	{
		return TAG;
	}

	public void refreshBean(EntityArchiveBean bean)
	{
		// Posted so that the cache update and the holder refresh run on the view's UI thread,
		// whatever thread calls this.
		post(new Runnable()
		{
			@Override
			public void run()
			{
				Logger.e(TAG, "refreshHolder", bean);
				EntityArchiveBean cacheBean = itemsByKey.get(bean.id);
				Logger.e(TAG, "refreshHolder", "cacheBean", cacheBean);
				if (cacheBean == null)
				{
					return;
				}
				// Only btnStatus is copied onto the cached bean; the incoming bean's other fields
				// are not applied. A bean whose id was never loaded is ignored.
				cacheBean.btnStatus = bean.btnStatus;
				// The holder is looked up by the same id. If none is registered, the cache is
				// still updated, and the same bean object in the list is shown on its next bind.
				BaseHolder holder = holdersByKey.get(bean.id);
				Logger.e(TAG, "refreshHolder", "holder", holder);
				if (holder != null)
				{
					holder.refresh();
				}
			}
		});
	}

	/**
	 * This callback and every other onXChanged callback here go through refreshBean, so each kind
	 * of change refreshes the row the same way.
	 */
	@Override
	public void onFavoriteChanged(EntityArchiveBean bean)
	{
		refreshBean(bean);
	}

	@Override
	public void onLikeChanged(EntityArchiveBean bean)
	{
		refreshBean(bean);
	}

	@Override
	public void onCommentChanged(EntityArchiveBean bean)
	{
		refreshBean(bean);
	}

	@Override
	public void onShareChanged(EntityArchiveBean bean)
	{
		refreshBean(bean);
	}

	@Override
	public void onCollectChanged(EntityArchiveBean bean)
	{
		refreshBean(bean);
	}

	@Override
	public void onFollowChanged(EntityArchiveBean bean)
	{
		refreshBean(bean);
	}

	@Override
	public void onArchiveChanged(EntityArchiveBean bean)
	{
		refreshBean(bean);
	}

	@Override
	public BaseHolder createHolder(View itemView, int viewType)
	{
		// Every row gets one holder type whatever the viewType. unPass and loadingMore are read at
		// creation, and this list receives the holder's item actions.
		return new ArchiveCardHolder(itemView).setUnPass(unPass).setLoadingMore(loadingMore).setItemListener(this);
	}

	@Override
	public View createItemView(Context context, int type)
	{
		return new ArchiveInfoView(context);
	}

	@Override
	public void onVoteChanged(EntityArchiveBean bean)
	{
		refreshBean(bean);
	}

	@Override
	public void onPraiseChanged(EntityArchiveBean bean)
	{
		refreshBean(bean);
	}

	@Override
	public void onStatusChanged(EntityArchiveBean bean)
	{
		refreshBean(bean);
	}

	@Override
	public void onDeleteChanged(EntityArchiveBean bean)
	{
		refreshBean(bean);
	}

	@Override
	public void onTopChanged(EntityArchiveBean bean)
	{
		refreshBean(bean);
	}

	@Override
	public void onAttachedToWindow()
	{
		super.onAttachedToWindow();
		// Registering on attach and removing on detach stops ArchiveStorage from calling a list
		// that is off screen. The two calls must stay paired.
		ArchiveStorage.getInstance().addListener(this);
	}

	@Override
	public void onDetachedFromWindow()
	{
		super.onDetachedFromWindow();
		ArchiveStorage.getInstance().removeListener(this);
	}

	@Override
	public void onDataAppended(List<EntityArchiveBean> beanList)
	{
		// The superclass hook runs first, then each bean is indexed by id; a later bean with the
		// same id replaces the earlier entry.
		super.onDataAppended(beanList);
		for (EntityArchiveBean bean : beanList)
		{
			itemsByKey.put(bean.id, bean);
		}
	}

	@Override
	public void onEditChanged(EntityArchiveBean bean)
	{
		refreshBean(bean);
	}

	@Override
	public void onDataPrepended(List<EntityArchiveBean> beanList)
	{
		super.onDataPrepended(beanList);
		for (EntityArchiveBean bean : beanList)
		{
			itemsByKey.put(bean.id, bean);
		}
	}

	public void setCategory(EntityCategoryBean category)
	{
		// The category argument is ignored here. Subclasses such as SearchResultView pass it to
		// their presenter before calling this.
		loadData();
	}

	public void setUnPass(boolean unPass)
	{
		this.unPass = unPass;
	}

	@Override
	public void onHideChanged(EntityArchiveBean bean)
	{
		refreshBean(bean);
	}

	@Override
	public void onPinChanged(EntityArchiveBean bean)
	{
		refreshBean(bean);
	}

	@Override
	public void onReportChanged(EntityArchiveBean bean)
	{
		refreshBean(bean);
	}
}
