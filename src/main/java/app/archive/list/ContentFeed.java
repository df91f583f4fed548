/*
 * Card-shaped paging list. A FrameContainer stacks a FeedRecyclerView, a status text and a
 * spinner, and the presenter from createPresenter fetches pages and reports back through the
 * ListView callbacks. Results land in items, which the adapter renders through the abstract
 * createHolder, createItemView and getViewType. Each bound holder is indexed by its key in
 * holdersByKey, so subclasses can redraw single rows. loadData and lazyLoad start a fresh load,
 * the footer and loadMoreIfNeeded fetch later pages, and requesting, hasMore and hasLoaded track
 * that flow.
 */
package app.archive.list;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CheckResult;
import androidx.recyclerview.widget.RecyclerView;

import com.ralrivia.tool.bean.response.base.ArrayDataBean;
import com.ralrivia.tool.bean.response.base.ResponseBean;

import app.base.ListUtils;
import app.base.PagedListPresenter;
import app.ui.status.FrameContainer;
import d.a.a.a0.a.a.BaseCardView;
import d.a.a.a0.g.FeedAdapter;
import d.a.a.a0.g.FeedRecyclerView;
import d.a.a.a0.g.FooterView;
import d.a.a.a0.g.m.DecorationManager;
import d.a.a.a0.g.m.ItemDecorationAdapter;
import d.a.a.a0.g.m.ItemDecorations;
import d.a.a.r.DividerListener;
import app.tool.core.bean.BaseBean;
import app.tool.core.callback.OnItemClickListener;
import app.tool.core.res.IconProvider;
import app.tool.core.res.StringConfig;
import app.tool.core.ui.drawable.ProgressDrawable;
import app.tool.core.ui.widget.PlainTextView;
import app.tool.core.util.HandlerUtil;
import app.tool.core.util.ScreenUtil;
import app.tool.core.view.base.ListView;
import app.tool.core.view.list.BaseHolder;
import app.util.Logger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public abstract class ContentFeed<Presenter extends PagedListPresenter, T extends BaseBean, Manager extends RecyclerView.LayoutManager> extends BaseCardView implements OnItemClickListener<T>, DividerListener, ListView<T>
{

	private static final String TAG = ContentFeed.class.getSimpleName();

	private TextView loadingView;
	private ImageView loadingIcon;
	private ProgressDrawable loadingDrawable;

	public FooterView footerView = null;
	public FeedAdapter adapter;
	public List<T> items = new ArrayList<>();
	public Handler handler = new Handler();
	private DividerListener dividerListener;
	/**
	 * Given to the adapter and filled in bindHolder. A recycled holder also stays under its old
	 * key, so a lookup must check which item the holder currently shows.
	 */
	public HashMap<String, BaseHolder> holdersByKey = new HashMap<>();
	public Manager layoutManager = null;
	public OnItemClickListener<T> itemClickListener = null;
	public Context context;
	/**
	 * Forwards scroll events to onListScrolled and onListScrollStateChanged, so subclasses can react
	 * without adding their own listener.
	 */
	public RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener()
	{
		@Override
		public void onScrolled(RecyclerView recyclerView, int dx, int dy)
		{
			super.onScrolled(recyclerView, dx, dy);
			onListScrolled(recyclerView, dx, dy);
		}

		@Override
		public void onScrollStateChanged(RecyclerView recyclerView, int newState)
		{
			super.onScrollStateChanged(recyclerView, newState);
			onListScrollStateChanged(recyclerView, newState);
		}
	};
	public FeedRecyclerView listView;
	public Presenter presenter;
	/**
	 * Set by loadMoreIfNeeded when it starts a next-page request and cleared in onLoadComplete.
	 * While it is set, further load-more calls are ignored and load results are not treated as a
	 * first page.
	 */
	public boolean requesting;

	public boolean hasMore;
	/**
	 * Set by lazyLoad after its first call and cleared when a first-page load fails, so the next
	 * lazyLoad tries again.
	 */
	public boolean hasLoaded;
	private ItemDecorationAdapter decorationAdapter;
	public DecorationManager decorationHelper;

	public ContentFeed(Context context)
	{
		super(context);
		this.context = context;
		setCardBackgroundColor(Color.TRANSPARENT);
		setRadius(ScreenUtil.getInstance().dpToPx(3));
		setCardElevation(0.0F);
		setMaxCardElevation(0.0F);
		FrameContainer layout = new FrameContainer(context);
		LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		addView(layout, params);
		// createPresenter and getLayoutManager run inside this constructor, before any subclass
		// field initializers or constructor body, so overrides must not rely on subclass fields.
		// The cast requires an Activity context; any other context throws ClassCastException.
		presenter = createPresenter();
		presenter.attachView(this);
		presenter.setHandler(handler);
		presenter.setActivity((Activity) context);
		presenter.onCreate();
		// Children are added in this order so that the status text and spinner, added last, draw
		// above the list in the frame.
		initListView(context, layout);
		initLoadingView(context, layout);
		initLoadingIcon(context, layout);
		setLayoutDirection(View.LAYOUT_DIRECTION_LOCALE);
		setTextDirection(View.TEXT_DIRECTION_LOCALE);
	}

	public abstract Presenter createPresenter();

	public class EmptyDecorationAdapter extends ItemDecorationAdapter
	{

		@Override
		public boolean shouldDrawDivider(int position, RecyclerView listView)
		{
			return true;
		}
	}

	public class DividerDecorationAdapter extends ItemDecorationAdapter
	{

		@Override
		public int getDividerSize(int position, RecyclerView listView)
		{
			// A half-dp hairline in opaque light grey, used when no other decoration adapter has
			// been cached.
			return ScreenUtil.getInstance().dpToPx(0.5f);
		}

		@Override
		public int getDividerColor(int position, RecyclerView listView)
		{
			return 0xffeeeeee;
		}
	}

	public static class LayoutModes
	{
		public static final int MODE_NONE = 0;
		public static final int MODE_ONE = 1;
		public static final int MODE_TWO = 2;
		public static final int MODE_THREE = 3;
	}

	private void initLoadingView(Context context, FrameLayout layout)
	{
		loadingView = new PlainTextView(context);
		loadingView.setTextSize(11);
		loadingView.setTextColor(Color.WHITE);
		loadingView.setGravity(Gravity.CENTER);
		loadingView.setCompoundDrawablePadding(ScreenUtil.getInstance().dpToPx(7));
		loadingView.setTextAlignment(View.TEXT_ALIGNMENT_GRAVITY);
		// Tapping the status text reloads the feed; setLoadingViewClickListener can replace this
		// handler.
		loadingView.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				onLoadingClick();
			}
		});
		LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		params.gravity = Gravity.CENTER;
		layout.addView(loadingView, params);
	}

	private void initLoadingIcon(Context context, FrameLayout layout)
	{
		int size = ScreenUtil.getInstance().dpToPx(32);
		loadingDrawable = new ProgressDrawable();
		loadingDrawable.setCallback(this);
		loadingDrawable.setSize(size);
		// The spinner starts visible and animating, so a new feed shows loading until the first
		// result arrives.
		loadingDrawable.setRunning(true);
		loadingIcon = new ImageView(context);
		loadingIcon.setImageDrawable(loadingDrawable);
		LayoutParams params = new LayoutParams(size, size);
		params.gravity = Gravity.CENTER;
		layout.addView(loadingIcon, params);
	}

	private void initListView(Context context, FrameLayout layout)
	{
		listView = new FeedRecyclerView(context);
		adapter = new FeedAdapter<T>()
		{

			@Override
			public BaseHolder createHolder(View itemView, int type)
			{
				return ContentFeed.this.createHolder(itemView, type);
			}

			@Override
			public void bindItem(BaseHolder holder, T item)
			{
				ContentFeed.this.bindHolder(holder, item);
			}

			@Override
			public View createItemView(Context context, int type)
			{
				return ContentFeed.this.createItemView(context, type);
			}

			@Override
			public int getItemViewType(int position)
			{
				return position < items.size() ? ContentFeed.this.getViewType(position) : super.getItemViewType(position);
			}
		};
		// items is passed once here. The rest of the class changes it in place and then calls the
		// adapter's notify methods, rather than passing a new list.
		adapter.setItems(items);
		adapter.setHandler(handler);
		adapter.setContext(context);
		adapter.setHoldersByKey(holdersByKey);
		adapter.setItemClickListener(this);
		layoutManager = getLayoutManager();
		listView.setLayoutManager(layoutManager);
		listView.setAdapter(adapter);
		listView.setDividerHeight(0.5f);
		listView.addOnScrollListener(scrollListener);
		listView.setOnDividerDecorationListener(this);

		// Subclass hook that runs after the layout manager and adapter are set but before the list
		// is added to the layout.
		configureListView(listView);

		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		layout.addView(listView, params);
	}

	private void initItemDecoration()
	{
		decorationAdapter = getItemDecorationAdapter();
		ItemDecorations.Builder builder = new ItemDecorations.Builder(context).
				setHorizontalAdapter(decorationAdapter).
				setVerticalAdapter(decorationAdapter);
		int modes = getDecorationMode();
		if (modes == LayoutModes.MODE_ONE)
		{
			builder.setModeOne(decorationAdapter);
		}
		else if (modes == LayoutModes.MODE_TWO)
		{
			builder.setModeTwo(decorationAdapter);
		}
		else if (modes == LayoutModes.MODE_THREE)
		{
			builder.setModeThree(decorationAdapter).setDecorationAdapter(decorationAdapter);
		}
		listView.clearDecorations();
		listView.addItemDecoration(builder.build());
	}

	@CheckResult
	public int getDecorationMode()
	{
		return LayoutModes.MODE_THREE;
	}

	public void bindHolder(BaseHolder holder, T item)
	{
		String key = item.getHolderMapKey();
		// Null or empty keys are skipped, so such items cannot be refreshed by key.
		if (!TextUtils.isEmpty(key))
		{
			holdersByKey.put(key, holder);
		}
	}

	public void configureListView(FeedRecyclerView listView)
	{

	}

	public abstract BaseHolder createHolder(View itemView, int type);

	public abstract View createItemView(Context context, int type);

	public abstract Manager getLayoutManager();

	public abstract int getOrientation();

	public void showFooter()
	{
		// The footer is created once and added to the list; later calls only make it visible
		// again.
		if (footerView == null)
		{
			footerView = new FooterView(getContext());
			footerView.setMinHeight(ScreenUtil.getInstance().dpToPx(40));
			footerView.setOnClickListener(new OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					onFooterClick();
				}
			});
			listView.addFooterView(footerView);
		}
		else
		{
			footerView.setVisibility(View.VISIBLE);
		}
	}

	public void hideLoadingIcon()
	{
		if (loadingIcon != null)
		{
			loadingIcon.setVisibility(View.INVISIBLE);
			loadingDrawable.setRunning(false);
		}
	}

	public void clearItems()
	{
		items.clear();
		adapter.notifyDataSetChanged();
		updateEmptyState();
	}

	@Override
	public void onLoadComplete(ResponseBean<ArrayDataBean<T>> response)
	{
		requesting = false;
	}

	@Override
	public void onLoadError(ResponseBean<ArrayDataBean<T>> responseBean)
	{
		// A first-page failure on an empty feed shows the retry message; if rows are already
		// shown, they are kept. Example: page 1 fails with no rows, so showLoadFailed runs and
		// hasLoaded becomes false. A later-page failure marks the footer as failed, and tapping it
		// retries.
		if (presenter.getCurrentPage() == 1 && !requesting)
		{
			if (items.isEmpty())
			{
				showLoadFailed();
			}
			else
			{
				hideLoading();
			}
			hasLoaded = false;
		}
		else
		{
			hideLoading();
			if (footerView != null)
			{
				footerView.setShowLoadFail(true);
			}
		}
	}

	@Override
	public void onLoadSuccess(ResponseBean<ArrayDataBean<T>> responseBean, boolean cache)
	{
		// A refresh or the first page replaces the list; later pages are added to the end.
		if (presenter.isRefreshing() || presenter.getCurrentPage() <= 1 && !requesting)
		{
			// onBeforeAppend sees every replacing page, but onDataAppended runs only when the feed
			// was empty before this page.
			onBeforeAppend(responseBean.data.list);
			final boolean empty = items.isEmpty();
			if (empty)
			{
				onDataAppended(responseBean.data.list);
			}
			items.clear();
			items.addAll(responseBean.data.list);
			adapter.notifyDataSetChanged();
			// The status is recomputed when the feed was empty or has become empty; otherwise the
			// spinner and text are simply hidden.
			if (empty || items.isEmpty())
			{
				updateEmptyState();
			}
			else
			{
				hideLoading();
			}
		}
		else
		{
			// Later pages go through onDataPrepended and are then added at the end. Example: 10
			// rows plus a page of 5 gives startIndex 10, endIndex 15 and count 5.
			onDataPrepended(responseBean.data.list);
			final int startIndex = items.size();
			items.addAll(responseBean.data.list);
			final int endIndex = items.size();
			final int count = endIndex - startIndex;
			if (count > 0)
			{
				adapter.notifyItemRangeInserted(startIndex, count);
			}
			hideLoading();
		}
		// The footer stays visible only while the presenter reports another page.
		hasMore = presenter.hasNextPage();
		if (hasMore)
		{
			showFooter();
		}
		else
		{
			hideFooter();
		}
	}

	public void onDataPrepended(List<T> beanList)
	{

	}

	public void onDataAppended(List<T> beanList)
	{

	}

	public void onBeforeAppend(List<T> beanList)
	{

	}

	public void hideFooter()
	{
		if (footerView != null)
		{
			footerView.setVisibility(View.GONE);
		}
	}

	public ItemDecorationAdapter getItemDecorationAdapter()
	{
		// Until a decoration adapter has been cached, each call builds a new
		// DividerDecorationAdapter.
		return decorationAdapter != null ? decorationAdapter : new DividerDecorationAdapter();
	}

	@Override
	public boolean shouldDrawDivider(int position, RecyclerView listView)
	{
		return true;
	}

	public void getNextData()
	{
		// Clears any earlier failure mark on the footer before the request goes out.
		if (footerView != null)
		{
			footerView.setVisibility(View.VISIBLE);
			footerView.setShowLoadFail(false);
		}
		presenter.loadNextPage();
	}

	public CharSequence getNoneText()
	{
		return StringConfig.getInstance().getStrings().mTextDataNone;
	}

	public abstract int getSpanCount();

	public void hideLoading()
	{
		// Any exception while hiding the status views is ignored.
		try
		{
			loadingView.setVisibility(View.INVISIBLE);
			loadingIcon.setVisibility(View.INVISIBLE);
			loadingDrawable.setRunning(false);
		}
		catch (Exception ignored)
		{

		}
	}

	public int getViewType(int position)
	{
		return 0;
	}

	public void lazyLoad()
	{
		Logger.e(TAG, "lazyLoad", "mHasLoad", hasLoaded);
		// Only the first call loads. Example: the first call loads and sets hasLoaded; a second
		// call does nothing unless onLoadError has reset the flag.
		if (!hasLoaded)
		{
			loadData();
		}
		hasLoaded = true;
	}

	public void loadData()
	{
		Logger.e(TAG, "lazyLoad", "loadData");
		if (footerView != null)
		{
			footerView.setVisibility(View.GONE);
		}
		// Clearing first means the next result starts from an empty list, which is what makes
		// onDataAppended fire in the replacing branch of onLoadSuccess.
		items.clear();
		adapter.notifyDataSetChanged();
		showLoading();
		presenter.lazyLoad();
	}

	public void onFooterClick()
	{
		loadMoreIfNeeded();
	}

	public void onLoadingClick()
	{
		loadData();
	}

	public abstract void onListScrolled(RecyclerView recyclerView, int dx, int dy);

	public void onListScrollStateChanged(RecyclerView recyclerView, int newState)
	{

	}

	@Override
	public void onItemSelected(View view, int position, T bean)
	{
		if (itemClickListener != null)
		{
			itemClickListener.onItemSelected(view, position, bean);
		}
	}

	public void resetView()
	{
		hideLoadingIcon();
		if (presenter != null)
		{
			presenter.onDestroy();
		}
		// Pending work on the handler, which the presenter was also given, is cleared after the
		// presenter is destroyed.
		HandlerUtil.removeCallbacks(handler);
	}

	public void loadMoreIfNeeded()
	{
		// Does nothing on an empty feed, so paging never starts before loadData has produced rows.
		if (items.isEmpty())
		{
			return;
		}
		if (!requesting)
		{
			// Set before the request, so repeated footer taps or scroll calls do not start a
			// second next-page load.
			requesting = true;
			getNextData();
		}
	}

	public void setDividerHeight(float h)
	{
		if(listView!=null)
		{
			listView.setDividerHeight(h);
		}
	}

	public void setHorizontalDrawable(Drawable drawable)
	{
		if(listView!=null)
		{
			listView.setHorizontalDrawable(drawable);
		}
	}

	public void setItemClickListener(OnItemClickListener<T> itemClickListener)
	{
		this.itemClickListener = itemClickListener;
	}

	public void setLoadingViewClickListener(OnClickListener listener)
	{
		if (loadingView != null)
		{
			loadingView.setOnClickListener(listener);
		}
	}

	public void setOnDividerDecorationListener(DividerListener dividerListener)
	{
		this.dividerListener = dividerListener;
		if (listView != null)
		{
			listView.setOnDividerDecorationListener(dividerListener);
		}
	}

	public void setVerticalDrawable(Drawable drawable)
	{
		if(listView!=null)
		{
			listView.setVerticalDrawable(drawable);
		}
	}

	public void showLoadFailed()
	{
		hideLoadingIcon();
		if (loadingView != null)
		{
			loadingView.setVisibility(View.VISIBLE);
			loadingView.setText(StringConfig.getInstance().getStrings().mTextLoadingDataFail);
			loadingView.setClickable(true);
			// Returning false lets the click listener still receive the tap, so the failure text
			// acts as a retry button.
			loadingView.setOnTouchListener(new OnTouchListener()
			{
				@Override
				public boolean onTouch(View v, MotionEvent event)
				{
					return false;
				}
			});
			loadingView.setCompoundDrawablesWithIntrinsicBounds(null, IconProvider.getInstance().getLoadFailDrawable(), null, null);
		}
	}

	public void showLoading()
	{
		if (loadingView != null)
		{
			// The status text is not clickable while loading, so a tap cannot start a second load.
			loadingView.setVisibility(View.INVISIBLE);
			loadingView.setClickable(false);
		}
		if (loadingIcon != null)
		{
			loadingDrawable.setRunning(true);
			loadingIcon.setVisibility(View.VISIBLE);
		}
	}

	public void updateEmptyState()
	{
		if (ListUtils.isEmpty(items))
		{
			showEmpty();
		}
		else
		{
			hideLoading();
		}
	}

	public void showEmpty()
	{
		hideLoadingIcon();
		if (loadingView != null)
		{
			loadingView.setVisibility(View.VISIBLE);
			// The text comes from getNoneText, which subclasses override. The view is not
			// clickable, so tapping an empty result does not reload.
			loadingView.setText(getNoneText());
			loadingView.setClickable(false);
			loadingView.setCompoundDrawablesWithIntrinsicBounds(null, IconProvider.getInstance().getEmptyDrawable(), null, null);
		}
	}
}
