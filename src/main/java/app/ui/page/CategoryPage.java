/*
 * Page skeleton for browsing archives by category: a tab bar with a sort control above a
 * SearchResultView. addSections builds a weighted vertical area split into a top and a bottom
 * section, and addResultArea creates the result view preset to the recommended category. Tab taps
 * and sort changes update the category, index and order fields, and refreshResult pushes them with
 * the keyword into the result view. addTopSection and addBottomSection are empty hooks for
 * subclasses.
 */
package app.ui.page;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.ralrivia.tool.bean.archive.EntityCategoryBean;

import app.tool.core.callback.OnItemClickListener;
import app.tool.core.module.config.ConfigManager;
import app.archive.ArchiveDownloadPresenter;
import app.archive.category.tabs.CategoryTabBar;
import app.archive.list.SearchResultView;
import app.ui.status.FrameContainer;
import app.ui.status.StatusView;
import app.tool.core.util.ScreenUtil;

/**
 * 分类列表界面
 */
public abstract class CategoryPage extends BasePage<ArchiveDownloadPresenter> implements OnItemClickListener<EntityCategoryBean>, CategoryTabBar.SortListener {

    /**
     * 搜索结果面板
     */
    public SearchResultView resultView;

    /**
     * Index of the chosen tab; refreshResult does nothing while it is -1.
     */
    public int selectedIndex = 0;

    /**
     * 分类列表
     */
    public CategoryTabBar categoryList;

    /**
     * Field initializers here, such as order being set to "new", run after super(context) returns,
     * which is after addContent; any value assigned to them during addContent is overwritten.
     * setWillNotDraw(false) keeps the inherited draw override, which paints the close icon, from
     * being skipped.
     */
    public CategoryPage(Context context) {
        super(context);
        setWillNotDraw(false);
    }

    /**
     * 选中的分类
     */
    public EntityCategoryBean category;

    /**
     * 是否允许搜索
     */
    public boolean searchEnabled;

    public void addSections(Context context) {
        // Height 0 with weight 1, so this area fills whatever height contentLayout has left after
        // the views added before it.
        LinearLayout content = new StatusView(context);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setPadding(0, ScreenUtil.getInstance().dpToPx(12), 0, 0);
        contentLayout.addView(content, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));

        // Both the top hook's views and the tab bar go into topContent in call order, so whatever
        // addTopSection adds sits above the tab bar.
        LinearLayout topContent = new StatusView(context);
        topContent.setOrientation(VERTICAL);
        content.addView(topContent, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        LinearLayout bottomContent = new StatusView(context);
        bottomContent.setOrientation(VERTICAL);
        content.addView(bottomContent, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        // 在上方添加内容
        addTopSection(context, topContent);
        // 添加分类列表
        addCategoryList(context, topContent);
        // 添加下方面板
        addBottomSection(context, bottomContent);
    }

    /**
     * 上部分的内容面板
     *
     * @param context
     * @param parent
     */
    public void addTopSection(Context context, LinearLayout parent) {

    }

    /**
     * 下部分的内容面板
     *
     * @param context
     * @param parent
     */
    public void addBottomSection(Context context, LinearLayout parent) {

    }

    /**
     * @param context
     * @param parent
     */
    public void addResultArea(Context context, ViewGroup parent, int topMargin) {
        // Height 0 with weight 1 makes the results fill the space left in the parent; the weight
        // only takes effect when the parent is a LinearLayout.
        FrameLayout content = new FrameContainer(context);
        LinearLayout.LayoutParams contentLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1);
        contentLayoutParams.topMargin = topMargin;
        parent.addView(content, contentLayoutParams);
        // 添加一个背景
        View bg = new View(context);
        // A non-clickable background view placed under the result view in the frame.
        bg.setClickable(false);
        content.addView(bg);

        // Each call resets the selection to the recommended category at index 0, matching the
        // first tab that addCategoryList selects.
        category = EntityCategoryBean.buildRecommendBean();
        selectedIndex = 0;

        // 默认为推荐
        resultView = new SearchResultView(context);
        // The first query uses order "top" although the order field starts as "new"; the first
        // refreshResult after a tab tap or sort change replaces "top" with the field's value.
        resultView.setOrder("top");
        resultView.setStatus("published");
        resultView.setSearch(searchEnabled);

        resultView.setCategory(category);
        // 添加到界面
        content.addView(resultView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }


    /**
     * 添加分类列表
     */
    public void addCategoryList(Context context, LinearLayout parent) {
        // The tab bar lists the categories ConfigManager holds at this moment and selects the
        // first tab; this page receives both tab clicks and sort changes.
        categoryList = new CategoryTabBar(context, ConfigManager.getInstance().getCategories(), true);
        categoryList.setOnItemClickListener(this);
        categoryList.setSortAction(this);
        categoryList.tabRow.setSelectView(0);
        parent.addView(categoryList, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

    }

    @Override
    public void onItemSelected(View v, int position, EntityCategoryBean category) {
        // Stores the position and a copy made by clone, then reloads with the current keyword and
        // order.
        selectedIndex = position;
        this.category = category.clone();
        // 刷新数据
        refreshResult();
    }

    /**
     * 刷新列表
     */
    public void refreshResult() {
        // Nothing is pushed until a category and a valid index exist and addResultArea has created
        // the result view; keyword may still be null when it is passed on.
        if (category == null) {
            return;
        }
        if (selectedIndex == -1) {
            return;
        }
        if (resultView != null) {
            resultView.setKeyword(keyword);
            resultView.setOrder(order);
            // 刷新数据
            resultView.setStatus("published");
            resultView.setCategory(category);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        return super.dispatchTouchEvent(ev);
    }

    /**
     * 存档排序方式
     */
    public String order = "new";

    /**
     * 搜索关键字
     */
    public String keyword;

    /**
     * 更新排序条件后刷新数据
     *
     * @param order
     */
    @Override
    public void onSortChanged(String order) {
        // The order is kept in the field, so later tab changes reuse it as well.
        this.order = order;
        refreshResult();
    }

    /**
     * 得到presenter对象
     */
    @Override
    public ArchiveDownloadPresenter createPresenter() {
        // Returning null makes BasePage skip the whole presenter setup.
        return null;
    }

    @Override
    public void onDestroy() {
        // resultView exists only after addResultArea has run, hence the check.
        if (resultView != null) {
            resultView.resetView();
        }
    }
}
