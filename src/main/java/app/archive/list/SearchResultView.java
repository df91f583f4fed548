/*
 * Search version of the archive list. It forwards the keyword, category, order, status and
 * ownership filters to a SearchPresenter and sends per-item action, edit and delete requests to
 * it. Progress and key callbacks arrive by key and are posted to the UI thread, where the matching
 * card holder is refreshed in place. In search mode, the empty text and the category switch depend
 * on whether a keyword is set, so setSearch and setKeyword should be called before setCategory.
 */
package app.archive.list;

import android.content.Context;
import android.text.TextUtils;

import androidx.recyclerview.widget.RecyclerView;

import com.ralrivia.tool.bean.archive.EntityArchiveBean;
import com.ralrivia.tool.bean.archive.EntityCategoryBean;

import d.a.a.a0.g.m.ItemDecorationAdapter;
import d.a.a.c.a.ArchiveCardHolder;
import app.core.event.ListEventListener;
import d.a.a.v.e.SearchPresenter;
import app.tool.core.res.StringConfig;

public class SearchResultView extends ArchiveListBase<SearchPresenter> implements ListEventListener
{

	private String keyword;
	/**
	 * True in search mode. Together with keyword, it decides both the empty-state text and whether
	 * setCategory loads anything.
	 */
	private boolean searching;

	public SearchResultView(Context context)
	{
		super(context);
	}

	private void refreshItemByKey(String key)
	{
		// The cast assumes every registered holder is an ArchiveCardHolder, which the base
		// createHolder always returns.
		ArchiveCardHolder holder = (ArchiveCardHolder) holdersByKey.get(key);
		if (holder == null)
		{
			return;
		}
		// The RecyclerView recycles holders, so the map can still point a key at a holder that is
		// now bound to another item. matchesKey rejects that case, and the recycled row is left
		// untouched.
		if (!holder.matchesKey(key))
		{
			return;
		}
		holder.refresh();
	}

	@Override
	public void onProgress(String taskId, long progress, long total)
	{
		scheduleRefresh(taskId);
	}

	@Override
	public SearchPresenter createPresenter()
	{
		return new SearchPresenter();
	}

	@Override
	public void onAttach(Context context)
	{

	}

	@Override
	public void onItemAction(Context context, EntityArchiveBean item)
	{
		presenter.performAction(item);
	}

	@Override
	public boolean isEmpty()
	{
		return itemsByKey.isEmpty();
	}

	@Override
	public boolean isPagingEnabled()
	{
		return false;
	}

	@Override
	public ItemDecorationAdapter getItemDecorationAdapter()
	{
		return new EmptyDecorationAdapter();
	}

	@Override
	public CharSequence getNoneText()
	{
		// Example: in search mode with keyword null, the search hint is shown; with a keyword but
		// no results, the no-result text is shown; outside search mode, the base text is shown.
		if (searching)
		{
			if (TextUtils.isEmpty(keyword))
			{
				return StringConfig.getInstance().getStrings().searchHint;
			}
			else
			{
				return StringConfig.getInstance().getStrings().searchResultNone;
			}
		}
		else
		{
			return super.getNoneText();
		}
	}

	@Override
	public void onKeyUpdated(String key)
	{
		scheduleRefresh(key);
	}

	@Override
	public void registerHolder(EntityArchiveBean bean, ArchiveCardHolder holder)
	{
		// The holder is registered under getPrimaryKey, so refreshItemByKey finds it only when a
		// callback passes that same key.
		holdersByKey.put(bean.getPrimaryKey(), holder);
	}

	@Override
	public boolean shouldDrawDivider(int position, RecyclerView listView)
	{
		return true;
	}

	@Override
	public void onCleared()
	{
	}

	@Override
	public void onItemEdit(Context context, EntityArchiveBean item)
	{
		presenter.performEdit(item);
	}

	@Override
	public void scheduleRefresh(String key)
	{
		// View.post defers the refresh to the view's UI thread, so progress and key callbacks can
		// call this from any thread.
		post(() -> {
			refreshItemByKey(key);
		});
	}

	@Override
	public void setCategory(EntityCategoryBean category)
	{
		// The presenter receives the category even when no load follows, so a later load uses it.
		presenter.setCategory(category);
		if (searching)
		{
			if (TextUtils.isEmpty(keyword))
			{
				// An empty search box shows the hint through getNoneText instead of starting a
				// query.
				showEmpty();
				return;
			}
		}
		super.setCategory(category);
	}

	public void setIsMine(boolean isMine)
	{
		presenter.setIsMine(isMine);
	}

	public void setKeyword(String keyword)
	{
		this.keyword = keyword;
		presenter.setKeyword(keyword);
	}

	public void setOrder(String order)
	{
		presenter.setOrder(order);
	}

	public void setSearch(boolean search)
	{
		this.searching = search;
	}

	public void setStatus(String status)
	{
		presenter.setStatus(status);
	}

	@Override
	public void onKeyRemoved(String key)
	{
		scheduleRefresh(key);
	}

	@Override
	public void onItemDelete(Context context, EntityArchiveBean item)
	{
		presenter.performDelete(item);
	}
}
