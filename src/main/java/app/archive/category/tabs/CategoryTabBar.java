/*
 * Builds a horizontal category strip: a horizontally scrolling TabRow of text tabs takes the
 * leftover width, and when sorting is enabled a sort button follows it and opens a popup with two
 * ordering options. populateTabs inserts synthetic recommend and all beans at the front of the
 * caller's list and creates one tab per entry. It forwards each TabRow click, with the bean at the
 * clicked index, to onItemSelected, which notifies the item listener and scrolls the tapped tab
 * toward the center. Choosing a sort option updates the button label, closes the popup and reports
 * "new" or "hot" to the SortListener. Both listeners are read at event time, so they can be set
 * after construction.
 */
package app.archive.category.tabs;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.ralrivia.tool.bean.archive.EntityCategoryBean;

import app.core.config.AppConfig;
import app.ui.status.TabScrollView;
import app.ui.status.TabRow;
import app.tool.core.ui.widget.PlainTextView;
import app.tool.core.ui.widget.RoundTextView;
import app.tool.core.callback.OnItemClickListener;
import app.tool.core.res.Dimens;
import app.tool.core.res.CornerBackground;
import app.tool.core.res.IconProvider;
import app.tool.core.util.ScreenUtil;
import app.tool.core.util.StateColors;

import java.util.List;

/**
 * 分类标签栏组件
 * 支持横向滚动、排序功能、渐变背景
 */
public class CategoryTabBar extends    LinearLayout
        implements OnItemClickListener<EntityCategoryBean> {

    /**
     * 排序操作监听器
     */
    public interface SortListener {
        /**
         * Receives "new" or "hot", the two values this class sends.
         */
        void onSortChanged(String sortType);
    }

    /**
     * Holds one tab view per list entry, in list order, so a tab's child index equals its bean's
     * list index.
     */
    public  TabRow                               tabRow;
    /**
     * Public so owners can change its label directly. It is created only when the constructor gets
     * showSort true and otherwise stays null.
     */
    public  RoundTextView                               sortButton;
    /**
     * Created on the first sort click and reused for every later one.
     */
    private PopupWindow                               sortPopup;
    /**
     * Vertical layout holding the two sort options and a divider. It is built once and set as the
     * popup content each time the popup opens.
     */
    private LinearLayout                               sortLayout;
    private TabScrollView                             scrollView;
    private OnItemClickListener<EntityCategoryBean> itemClickListener;

    /**
     * Refreshed from getMeasuredWidth at the start of each scrollToTab call, and that fresh value
     * is the one used for centering.
     */
    private int viewWidth   = getMeasuredWidth();
    /**
     * Starts at 38dp, but scrollToTab recomputes it before each use.
     */
    private int scrollOffset       = ScreenUtil.getInstance().dpToPx(38.0F);
    /**
     * Raw getAction value of the last touch event dispatched to this bar, exposed through
     * getActionValue.
     */
    private int lastTouchAction;

    private SortListener sortListener;

    /**
     * Order matters: the weighted tab container is added first and takes the leftover width, and
     * the sort button is appended after it at the right end.
     */
    public CategoryTabBar(Context context, List<EntityCategoryBean> categories, boolean showSort) {
        super(context);
        setOrientation(HORIZONTAL);
        setPadding(0, Dimens.TAB_BAR_PADDING, 0, Dimens.TAB_BAR_PADDING);
        setupTabs(context, categories, showSort);
        if (showSort) {
            setupSortButton(context);
        }
    }

    /**
     * Each tab gets a 38dp minimum width and a 24dp minimum height, and its color comes from the
     * state list, so a change in selected state alone recolors it.
     */
    private TextView createTab(Context context, ColorStateList color) {
        TextView tabView = new PlainTextView(context);
        tabView.setMinWidth(ScreenUtil.getInstance().dpToPx(38.0F));
        tabView.setMinHeight(ScreenUtil.getInstance().dpToPx(24.0F));
        tabView.setGravity(Gravity.START | Gravity.CENTER_VERTICAL);
        tabView.setTextAlignment(View.TEXT_ALIGNMENT_GRAVITY);
        tabView.setTextColor(color);
        tabView.setTextSize(11);
        return tabView;
    }

    private void setupSortButton(Context context) {
        sortButton = new RoundTextView(context);
        sortButton.setText(DEFAULT_SORT_LABEL);
        sortButton.setTextColor(0xFFFFFFFF);
        sortButton.setTextSize(11);
        sortButton.setGravity(Gravity.CENTER);
        sortButton.setTextAlignment(View.TEXT_ALIGNMENT_GRAVITY);
        sortButton.setPadding(Dimens.SORT_PADDING_HORIZONTAL, Dimens.SORT_PADDING_VERTICAL,
                Dimens.SORT_PADDING_HORIZONTAL, Dimens.SORT_PADDING_VERTICAL);
        sortButton.setBackgroundDrawable(new CornerBackground(0xFF663726).withRadius(ScreenUtil.getInstance().dpToPx(100.0F)));
        // The button is not selected yet at this point, so it starts with the collapsed arrow.
        sortButton.setCompoundDrawablesWithIntrinsicBounds(
                null,
                null,
                sortButton.isSelected() ? IconProvider.getInstance().getExpandedArrow() : IconProvider.getInstance().getCollapsedArrow(),
                null
        );
        sortButton.setCompoundDrawablePadding(10);

        sortButton.setOnClickListener(v -> onSortClick(context, v));

        if (sortLayout == null) {
            sortLayout = new LinearLayout(context);
        }
        sortLayout.setOrientation(LinearLayout.VERTICAL);
        sortLayout.setBackgroundDrawable(new CornerBackground(0xFFFFFFFF).withRadius(ScreenUtil.getInstance().dpToPx(13.0F)));
        // The options are added once here; each time the popup opens it reattaches this same
        // layout.
        addSortOptions(context, sortLayout);

        LayoutParams buttonParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        addView(sortButton, buttonParams);
    }

    private static final String DEFAULT_SORT_LABEL = "\u6700\u65b0\u6392\u5e8f";

    private void setupTabs(Context context, List<EntityCategoryBean> categories, boolean showSort) {
        FrameLayout scrollContainer = new FrameLayout(context);
        // Weight 1 lets the tab area shrink to leave room for the sort button that is added after
        // it.
        addView(scrollContainer, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, 1.0f));

        scrollView = new TabScrollView(context);
        scrollView.setHorizontalScrollBarEnabled(false);
        scrollContainer.addView(scrollView, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        if (showSort) {
            // Runs from transparent to opaque brown, left to right, in an 80x70 px view pinned to
            // the end. It is added after the scroll view, so it is drawn over the last visible
            // tabs.
            int[] gradientColors = {0x00854630, 0xE6854630, 0xFF854630};
            GradientDrawable gradientDrawable = new GradientDrawable(
                    GradientDrawable.Orientation.LEFT_RIGHT, gradientColors);
            View gradientView = new View(context);
            gradientView.setBackground(gradientDrawable);
            FrameLayout.LayoutParams gradientParams = new FrameLayout.LayoutParams(80, 70, Gravity.END);
            scrollContainer.addView(gradientView, gradientParams);
        }

        tabRow = new TabRow(context);
        // The right padding adds 25px of scrollable space after the last tab.
        tabRow.setPadding(0, 0, 25, 0);
        tabRow.setOrientation(HORIZONTAL);

        populateTabs(showSort, categories, context);
    }

    private void onSortClick(Context context, View v) {
        // showSortPopup marks the button selected before the arrow is redrawn here, so the arrow
        // switches to expanded while the popup is open.
        showSortPopup(context);
        sortButton.setCompoundDrawablesWithIntrinsicBounds(
                null,
                null,
                sortButton.isSelected() ? IconProvider.getInstance().getExpandedArrow() : IconProvider.getInstance().getCollapsedArrow(),
                null
        );
    }

    /**
     * Mutates the caller's list. When the recommend switch or sorting is on, recommend goes to
     * index 0 and all to index 1; otherwise only all is inserted at index 0. Example: [A, B] with
     * showSort true becomes [recommend, all, A, B] and yields four tabs. Clicks are resolved by
     * index into this same list, so the list must not be reordered afterwards.
     */
    private void populateTabs(boolean showSort, List categories, Context context) {
        EntityCategoryBean recommendBean = EntityCategoryBean.buildRecommendBean();
        EntityCategoryBean allBean = EntityCategoryBean.buildAllBean();
        boolean recommendSwitch = AppConfig.getInstance().getConfig().recommentMewsTagSwitch;

        if (recommendSwitch || showSort) {
            categories.add(0, recommendBean);
            categories.add(1, allBean);
        } else {
            categories.add(0, allBean);
        }

        for (Object item : categories) {
            EntityCategoryBean category = (EntityCategoryBean) item;
            int[][] stateSets = {StateColors.normalState, StateColors.selectedState};
            int normalColor = Color.WHITE;
            int selectedColor = 0xFFD5937B;
            int[] colors = {normalColor, selectedColor};
            ColorStateList colorStateList = new ColorStateList(stateSets, colors);
            TextView tab = createTab(context, colorStateList);
            tab.setText(category.categoryName);
            tab.setPadding(12, 0, 12, 0);
            tabRow.addView(tab);
        }

        // Index 0 starts selected: that is the recommend tab when it was inserted, and the all tab
        // otherwise.
        tabRow.setSelectView(0);
        // The id argument from TabRow is ignored; the bean is looked up by position in the list.
        tabRow.setOnItemClickListener((view, index, id) -> {
            onItemSelected(view, index, (EntityCategoryBean) categories.get(index));
        });

        scrollView.addView(tabRow);
    }

    /**
     * Restores the default label, deselects the button and collapses the arrow, then dismisses the
     * popup before notifying the listener with "new".
     */
    private void onNewestClick(View view) {
        sortButton.setText(DEFAULT_SORT_LABEL);
        sortButton.setSelected(false);
        sortButton.setCompoundDrawablesWithIntrinsicBounds(
                null,
                null,
                sortButton.isSelected() ? IconProvider.getInstance().getExpandedArrow() : IconProvider.getInstance().getCollapsedArrow(),
                null
        );
        sortPopup.dismiss();
        if (sortListener != null) {
            sortListener.onSortChanged("new");
        }
    }

    /**
     * Copies the second option's label onto the button, resets the selection and arrow the same
     * way as onNewestClick, then dismisses the popup and reports "hot".
     */
    private void onHottestClick(View view) {
        sortButton.setText("\u6700\u70ed\u6392\u5e8f");
        sortButton.setSelected(false);
        sortButton.setCompoundDrawablesWithIntrinsicBounds(
                null,
                null,
                sortButton.isSelected() ? IconProvider.getInstance().getExpandedArrow() : IconProvider.getInstance().getCollapsedArrow(),
                null
        );
        sortPopup.dismiss();
        if (sortListener != null) {
            sortListener.onSortChanged("hot");
        }
    }

    /**
     * Centers the tab within this bar's measured width using offset = (viewWidth - tabWidth) / 2
     * and scrollX = tabLeft - offset. Index 0 instead scrolls to its own left edge. Example: width
     * 720 and a tab at left 500 with width 120 give offset 300 and scrollX 200. An empty row or an
     * out-of-range index returns without scrolling, and any exception is printed and swallowed.
     */
    private void scrollToTab(int tabIndex) {
        try {
            int[] tabBounds;
            viewWidth = getMeasuredWidth();

            int tabCount = tabRow.getChildCount();
            if (tabCount == 0 || tabIndex < 0 || tabIndex >= tabCount) {
                return;
            }

            View targetTab = tabRow.getChildAt(tabIndex);
            if (targetTab != null) {
                tabBounds = new int[]{targetTab.getLeft(), targetTab.getWidth()};
                int tabLeft = tabBounds[0];
                int tabWidth = tabBounds[1];
                scrollOffset = (int)(((float)viewWidth - (float)tabWidth) / 2.0f);

                int scrollX;
                if (tabIndex > 0) {
                    scrollX = tabLeft - scrollOffset;
                } else {
                    scrollX = tabLeft;
                }
                scrollView.scrollTo(scrollX, 0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Adds the options from top to bottom: newest, a full-width divider inset by 20px on each side
     * (-1 is MATCH_PARENT), then hottest. Their clicks go to onNewestClick and onHottestClick.
     */
    private void addSortOptions(Context context, LinearLayout sortContainer) {
        RoundTextView newestOption = new RoundTextView(context);
        newestOption.setText(DEFAULT_SORT_LABEL);
        newestOption.setTextColor(0xFF663726);
        newestOption.setTextSize(11);
        newestOption.setGravity(Gravity.CENTER);
        newestOption.setTextAlignment(View.TEXT_ALIGNMENT_GRAVITY);
        newestOption.setPadding(Dimens.OPTION_PADDING_HORIZONTAL, Dimens.OPTION_PADDING_VERTICAL,
                Dimens.OPTION_PADDING_HORIZONTAL, Dimens.OPTION_PADDING_VERTICAL);

        newestOption.setOnClickListener(this::onNewestClick);

        LayoutParams newestParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        sortContainer.addView(newestOption, newestParams);

        View divider = new View(context);
        divider.setBackgroundColor(0xFFEEEEEE);

        LayoutParams dividerParams = new LayoutParams(-1, Dimens.DIVIDER_HEIGHT);
        dividerParams.leftMargin = 20;
        dividerParams.rightMargin = 20;
        sortContainer.addView(divider, dividerParams);

        RoundTextView hottestOption = new RoundTextView(context);
        hottestOption.setText("\u6700\u70ed\u6392\u5e8f");
        hottestOption.setTextColor(0xFF663726);
        hottestOption.setTextSize(11);
        hottestOption.setGravity(Gravity.CENTER);
        hottestOption.setTextAlignment(View.TEXT_ALIGNMENT_GRAVITY);
        hottestOption.setPadding(Dimens.OPTION_PADDING_HORIZONTAL, Dimens.OPTION_PADDING_VERTICAL,
                Dimens.OPTION_PADDING_HORIZONTAL, Dimens.OPTION_PADDING_VERTICAL);

        hottestOption.setOnClickListener(this::onHottestClick);

        LayoutParams hottestParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        sortContainer.addView(hottestOption, hottestParams);
    }

    private void showSortPopup(Context context) {
        if (sortPopup == null) {
            sortPopup = new PopupWindow(context);
            // Outside-touchable and focusable with a background drawable set, so a tap outside or
            // the back key can close the popup.
            sortPopup.setOutsideTouchable(true);
            sortPopup.setFocusable(true);
            sortPopup.setBackgroundDrawable(new BitmapDrawable());
            // Closing the popup without choosing an option also deselects the button and
            // collapses its arrow.
            sortPopup.setOnDismissListener(() -> {
                sortButton.setSelected(false);
                sortButton.setCompoundDrawablesWithIntrinsicBounds(null, null, IconProvider.getInstance().getCollapsedArrow(), null);
            });
        }
        sortPopup.setContentView(sortLayout);
        sortPopup.showAsDropDown(sortButton, 0, 20);
        // Selection is set after the popup is shown. onSortClick reads it to draw the expanded
        // arrow, and the dismiss listener clears it.
        sortButton.setSelected(true);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // The action is recorded after the children have handled the event. For multi-pointer
        // events, the raw getAction value also carries the pointer index bits.
        boolean result = super.dispatchTouchEvent(ev);
        lastTouchAction = ev.getAction();
        return result;
    }

    public int getActionValue() {
        return lastTouchAction;
    }

    @Override
    public void onItemSelected(View view, int position, EntityCategoryBean category) {
        // Forwarding and scrolling both happen only when an item listener is set; with no
        // listener, a tap neither notifies anyone nor scrolls.
        if (itemClickListener != null) {
            itemClickListener.onItemSelected(view, position, category);
            scrollToTab(position);
        }
    }

    public void setSelectedIndex(int index) {
        if (scrollView != null) {
            // Scrolls back to the start before selecting, so a selection made this way is not
            // centered the way a tap is.
            scrollView.scrollTo(0, 0);
        }
        if (tabRow != null) {
            tabRow.setSelectView(index);
        }
    }

    public void setOnItemClickListener(OnItemClickListener<EntityCategoryBean> listener) {
        itemClickListener = listener;
    }

    /**
     * Replaces any earlier listener. Null stops sort notifications, because both option handlers
     * check for it.
     */
    public void setSortAction(SortListener listener) {
        sortListener = listener;
    }
}
