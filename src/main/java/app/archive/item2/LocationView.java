/*
 * Builds the archive browsing page: a top bar with a help link, the tool name and an optional
 * upload button, then a search box, a category tab bar and a result list of published entries.
 * Search text, category, sort order and tab index live in fields inherited from CategoryPage. The
 * search box's watcher updates keyword on every edit, and refreshResult pushes keyword, order,
 * status and category into ArchiveSearchList. A submitted search resets the category to an
 * all-entries bean and the order to "new" before refreshing, while clearing the box refreshes with
 * the current fields.
 */
package app.archive.item2;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.text.Editable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralrivia.tool.bean.archive.EntityCategoryBean;
import com.ralrivia.tool.bean.community.PhotoBean;

import app.core.config.AppConfig;
import app.dialog2.ContentUploadDialog;
import app.tool.core.media.viewer.ImageViewer;
import app.tool.core.res.CornerBackground;
import app.tool.core.res.IconProvider;
import app.tool.core.res.StringConfig;
import app.tool.core.text.SimpleTextWatcher;
import app.archive.category.tabs.CategoryTabBar;
import app.ui.page.CategoryPage;
import app.archive.list.ArchiveSearchList;
import app.ui.status.FrameContainer;
import app.main.core.ui.widget.ActionTextView;
import app.tool.core.ui.widget.SearchEditText;
import app.tool.core.util.Analytics;
import app.tool.core.util.KeyboardUtil;
import app.tool.core.util.ScreenUtil;

import java.util.ArrayList;

public class LocationView extends CategoryPage {

    public TextView titleView;
    public ArchiveSearchList contentList;

    public LocationView(Context context) {
        super(context);
        setWillNotDraw(false);
        closeEnabled = false;
    }

    private void initTopBar(Context context) {
        FrameLayout frameLayout = new FrameContainer(context);
        // The bar's fixed height, 23dp converted to pixels, is applied when the frame is added to
        // contentLayout at the end of this method.
        int px = ScreenUtil.getInstance().dpToPx(23.0f);
        TextView textView = new TextView(context);
        textView.setText("如何使用");
        textView.setCompoundDrawablesRelativeWithIntrinsicBounds(IconProvider.getInstance().getHelpIcon(), null, null, null);
        textView.setCompoundDrawablePadding(6);
        textView.setTextColor(-1);
        textView.setTextSize(12.0f);
        textView.setGravity(Gravity.CENTER);
        textView.setOnClickListener(this::onHowToUseClick);
        // The help link has only vertical gravity, so it sits at the frame's start edge while the
        // title is centered and the upload button is pinned to the end.
        frameLayout.addView(textView, new FrameLayout.LayoutParams(-2, -1, Gravity.CENTER_VERTICAL));
        titleView = new ActionTextView(context);
        titleView.setText(AppConfig.getInstance().getConfig().toolName);
        titleView.setGravity(Gravity.CENTER);
        titleView.setTextColor(-1);
        titleView.setPadding(10, 0, 10, 0);
        titleView.setTypeface(null, Typeface.BOLD);
        frameLayout.addView(titleView, new FrameLayout.LayoutParams(-2, -1, Gravity.CENTER));
        // The upload button is built only when the config allows uploads; otherwise the bar holds
        // just the help link and the title.
        if (AppConfig.getInstance().getConfig().canContentUpload()) {
            TextView uploadButton = new ActionTextView(context);
            uploadButton.setText("上传");
            uploadButton.setTextSize(11.0f);
            uploadButton.setGravity(Gravity.CENTER);
            uploadButton.setTextColor(-1);
            uploadButton.setBackground(new CornerBackground(-688560).withRadius(100));
            uploadButton.setPadding(24, 0, 24, 0);
            frameLayout.addView(uploadButton, new FrameLayout.LayoutParams(-2, -1, Gravity.END | Gravity.CENTER_VERTICAL));
            uploadButton.setOnClickListener(this::onUploadClick);
        }
        contentLayout.addView(frameLayout, new FrameLayout.LayoutParams(-1, px));
    }

    private boolean onSearchAction(SearchEditText searchEditText, TextView textView, int actionId,
                                   KeyEvent keyEvent) {
        // The keyboard is hidden before the text is checked, so an empty submit still closes it.
        // The return value reports whether the action was IME_ACTION_SEARCH, which tells the
        // editor whether the event was handled.
        KeyboardUtil.getInstance().hideKeyboard(textView);
        String text = searchEditText.getText().toString();
        // Empty text leaves keyword, category and the list untouched.
        if (TextUtils.isEmpty(text)) {
            return EditorInfo.IME_ACTION_SEARCH == actionId;
        }
        this.keyword = text;
        // The current category bean is reused and overwritten in place; a new one is made only
        // when none exists yet. Its name and both ids are set together, so a search always runs
        // across the all-entries category.
        if (this.category == null) {
            this.category = new EntityCategoryBean();
        }
        this.category.categoryName = "全部";
        this.category.categoryId = -2;
        this.category.commonCategoryId = -2;
        // The tab index depends on the recommend switch: 1 when it is on, 0 when it is off. The
        // tab bar is moved to match when it exists.
        this.selectedIndex = AppConfig.getInstance().getConfig().recommentMewsTagSwitch ? 1 : 0;
        Analytics.onEvent("内容搜索");
        this.order = "new";
        if (this.categoryList != null) {
            this.categoryList.setSelectedIndex(this.selectedIndex);
        }
        refreshResult();
        return EditorInfo.IME_ACTION_SEARCH == actionId;
    }

    private void onHowToUseClick(View view) {
        Analytics.onEvent("如何使用");
        // The cast requires the page's context to be an Activity; any other context throws
        // ClassCastException here.
        Activity activity = (Activity) this.context;
        ArrayList<PhotoBean> imgUrl = AppConfig.getInstance().getConfig().getHow2UseExampleImg();
        ImageViewer.show(activity, imgUrl, 0);
    }

    private void onUploadClick(View view) {
        Analytics.onEvent("内容上传");
        ContentUploadDialog.showIfLoggedIn(this.context);
    }

    public static LocationView create(Context context) {
        return new LocationView(context);
    }

    /**
     * Static helper used by the search box's text watcher. It stores the text as the keyword and
     * returns it unchanged, without refreshing the list.
     */
    public static String setKeyword(LocationView locationView, String s) {
        locationView.keyword = s;
        return s;
    }

    @Override
    public void addResultArea(Context context, ViewGroup viewGroup, int topMargin) {
        FrameLayout frameLayout = new FrameContainer(context);
        // Height 0 with weight 1 makes the result frame fill the vertical space that the parent's
        // other children leave over.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(-1, 0, 1.0f);
        layoutParams.topMargin = topMargin;
        viewGroup.addView(frameLayout, layoutParams);
        View view = new View(context);
        view.setClickable(false);
        frameLayout.addView(view);
        // The starting category follows the same switch as search: the recommend bean when it is
        // on and the all bean otherwise, with tab 0 selected in both cases.
        if (AppConfig.getInstance().getConfig().recommentMewsTagSwitch) {
            this.category = EntityCategoryBean.buildRecommendBean();
        } else {
            this.category = EntityCategoryBean.buildAllBean();
        }
        this.selectedIndex = 0;
        this.contentList = new ArchiveSearchList(context);
        // The list starts with the same order and status that refreshResult later applies.
        this.contentList.setOrder("new");
        this.contentList.setStatus("published");
        this.contentList.setSearch(this.searchEnabled);
        this.contentList.setCategory(this.category);
        frameLayout.addView(this.contentList, new FrameLayout.LayoutParams(-1, -1));
    }

    @Override
    public void addBottomSection(Context context, LinearLayout linearLayout) {
        addResultArea(context, linearLayout, 0);
    }

    @Override
    public void addTopSection(Context context, LinearLayout linearLayout) {
        SearchEditText editText = new SearchEditText(context);
        String searchHint = StringConfig.getInstance().getStrings().searchHint;
        editText.setHint(String.format(searchHint, AppConfig.getInstance().getConfig().contentModuleName));
        editText.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable editable) {
                super.afterTextChanged(editable);
                LocationView.setKeyword(LocationView.this, editable.toString());
            }
        });
        editText.setOnEditorActionListener((textView, actionId, event) -> onSearchAction(editText,
                textView, actionId, event));
        editText.setOnSearchClearAction(this::refreshResult);
        linearLayout.addView(editText,
                new LinearLayout.LayoutParams(-1, ScreenUtil.getInstance().dpToPx(31.0f), 0.0f));
    }

    @Override
    public void addCategoryList(Context context, LinearLayout linearLayout) {
        this.categoryList = new CategoryTabBar(context, AppConfig.getInstance().getCategories(), false);
        this.categoryList.setOnItemClickListener(this);
        this.categoryList.setSortAction(this);
        this.categoryList.tabRow.setSelectView(0);
        linearLayout.addView(this.categoryList,
                new LinearLayout.LayoutParams(-1, -2));
    }

    @Override
    public void onItemSelected(View view, int position, EntityCategoryBean entityCategoryBean) {
        super.onItemSelected(view, position, entityCategoryBean);
        Analytics.onEvent(String.format("内容分类_%s", entityCategoryBean.categoryName));
    }

    @Override
    public void refreshResult() {
        // Nothing is pushed while no category is set or while selectedIndex is -1. Otherwise the
        // list, if it has been built, gets the current keyword, the order, the fixed status
        // "published" and the category.
        if (this.category == null) {
            return;
        }
        if (this.selectedIndex == -1) {
            return;
        }
        if (this.contentList != null) {
            this.contentList.setKeyword(this.keyword);
            this.contentList.setOrder(this.order);
            this.contentList.setStatus("published");
            this.contentList.setCategory(this.category);
        }
    }

    @Override
    public void onDestroy() {
        // The list exists only after addResultArea has run, so a page destroyed earlier skips the
        // reset.
        if (this.contentList != null) {
            this.contentList.resetView();
        }
    }

    @Override
    public void addContent(Context context, LinearLayout linearLayout) {
        initTopBar(context);
        addSections(context);
    }
}
