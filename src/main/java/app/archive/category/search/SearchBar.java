/*
 * Builds a category page whose top section is a search field, whose content area is a header row,
 * and whose bottom area is the result list. Every edit copies the field text into the inherited
 * keyword field. Submitting a non-empty query from the keyboard resets the inherited category
 * state to a fixed "all" bucket, switches ordering to newest, moves the tab bar to index 1 and
 * calls refreshResult. Clearing the field calls refreshResult with the current category and order.
 * Selecting a tab runs the CategoryPage handling first and then logs an analytics event named
 * after the category.
 */
package app.archive.category.search;

import android.content.Context;
import android.graphics.Color;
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

import app.ui.status.FrameContainer;
import app.ui.page.CategoryPage;
import app.dialog2.ArchiveUploadDialog;
import app.dialog2.WebDialog;
import app.dialog.base.DialogLocation;
import app.main.core.ui.widget.ActionTextView;
import app.tool.core.ui.widget.SearchEditText;
import app.core.config.AppConfig;
import app.tool.core.text.SimpleTextWatcher;
import app.tool.core.res.CornerBackground;
import app.tool.core.res.IconProvider;
import app.tool.core.res.StringConfig;
import app.tool.core.util.Analytics;
import app.tool.core.util.KeyboardUtil;
import app.tool.core.util.ScreenUtil;

/**
 * 搜索栏组件
 * 提供搜索功能，支持内容搜索
 */
public class SearchBar extends CategoryPage {


    
    /** 标题 */
    public TextView titleView;

    /**
     * Turns off the close action inherited from CategoryPage, and clears willNotDraw so this
     * view's onDraw is called.
     */
    public SearchBar(Context context) {
        super(context);
        closeEnabled = false;
        setWillNotDraw(false);
    }

    public static SearchBar create(Context context) {
        return new SearchBar(context);
    }

    /**
     * 添加底部区域
     * @param context 上下文
     * @param container 容器
     */
    @Override
    public void addBottomSection(Context context, LinearLayout container) {
        addResultArea(context, container, 0);
    }

    /**
     * 添加顶部区域 - 搜索输入框
     * @param context 上下文
     * @param container 容器
     */
    @Override
    public void addTopSection(Context context, LinearLayout container) {
        final SearchEditText searchInput = new SearchEditText(context);
        // The hint is a StringConfig format pattern filled with one argument, the configured
        // archive module name; String.format throws if the pattern asks for more arguments than
        // that.
        String keywordFormat = StringConfig.getInstance().getStrings().searchHint;
        Object moduleName = AppConfig.getInstance().getConfig().mArchiveModuleName;
        String searchHint = String.format(keywordFormat, moduleName);
        searchInput.setHint(searchHint);
        // Keeps keyword up to date on every edit, so a refresh from the clear action uses the
        // current text.
        searchInput.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                super.afterTextChanged(s);
                keyword = s.toString();
            }
        });
        // The listener's return value tells the EditText whether the editor action was consumed;
        // onSearchSubmit supplies it.
        searchInput.setOnEditorActionListener((v, actionId, event) -> onSearchSubmit(searchInput, v, actionId, event));
        // Clearing leaves category and order unchanged, so the reload keeps the current tab and
        // sort.
        searchInput.setOnSearchClearAction(() -> refreshResult());
        // Fixed 31dp height with zero weight, so the field does not stretch vertically inside the
        // container.
        LinearLayout.LayoutParams inputParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ScreenUtil.getInstance().dpToPx(31.0F),
                0.0f
        );
        container.addView(searchInput, inputParams);
    }

    /**
     * 搜索提交处理
     * @param searchInput 搜索输入框
     * @param textView 文本视图
     * @param actionId 动作ID
     * @param keyEvent 键事件
     * @return 是否消费了事件
     */
    private boolean onSearchSubmit(SearchEditText searchInput, TextView textView, int actionId, KeyEvent keyEvent) {
        // Hides the keyboard for every editor action. An empty query changes nothing. A non-empty
        // query resets category, order and tab, then refreshes. In both cases the action counts as
        // handled only when it is IME_ACTION_SEARCH. Example: pressing search with "abc" sets
        // keyword to "abc", the category ids to -2, order to "new" and selectedIndex to 1,
        // refreshes, and returns true; the same text sent with IME_ACTION_DONE still refreshes but
        // returns false.
        KeyboardUtil.getInstance().hideKeyboard(textView);
        String searchKeyword = searchInput.getText().toString();
        boolean isEmptyQuery = TextUtils.isEmpty(searchKeyword);
        boolean isHandled = EditorInfo.IME_ACTION_SEARCH == actionId;
        if (isEmptyQuery) {
            return isHandled;
        }
        keyword = searchKeyword;
        // A bean is created only when none exists; otherwise the existing one is overwritten in
        // place.
        if (category == null) {
            category = new EntityCategoryBean();
        }
        // Both ids are forced to -2 together with the name, so a search always runs against this
        // fixed bucket rather than the tab that was open.
        category.categoryName = "全部";
        category.categoryId = -2;
        category.commonCategoryId = -2;
        // The tab bar here is built with sorting, which always puts recommend at 0 and "all" at 1.
        selectedIndex = 1;
        Analytics.onEvent("搜索");
        // Ordering is reset to newest and the sort button label is changed to match, so the button
        // and the results agree even after hottest ordering was chosen.
        order = "new";
        categoryList.sortButton.setText("最新排序");
        if (categoryList != null) {
            categoryList.setSelectedIndex(selectedIndex);
        }
        // Runs last, after keyword, category, order and tab index have all been set, so the reload
        // sees the complete new state.
        refreshResult();
        return isHandled;
    }

    /**
     * 添加内容区域
     * @param context 上下文
     * @param container 容器
     */
    @Override
    public void addContent(Context context, LinearLayout container) {
        // The header row is added before the sections, so it sits above them in the content
        // layout.
        addHeaderRow(context);
        addSections(context);
    }

    /**
     * Lays up to three views over one another in a 23dp FrameLayout. The help text sits at the
     * start and is shown only when the help center is enabled. The tool-name title is always
     * centered and is kept in titleView. The upload button sits at the end and is shown only when
     * upload is enabled.
     */
    private void addHeaderRow(Context ctx) {
        FrameLayout hgroup = new FrameContainer(ctx);
        int headerHeight = ScreenUtil.getInstance().dpToPx(23.0F);

        if (AppConfig.getInstance().getConfig().isHelperCenterOpen()) {
            TextView text = new TextView(ctx);
            text.setText("如何使用");
            text.setCompoundDrawablesRelativeWithIntrinsicBounds(IconProvider.getInstance().getHelpIcon(), null, null, null);
            text.setCompoundDrawablePadding(6);
            text.setTextColor(Color.WHITE);
            text.setTextSize(12);
            text.setGravity(Gravity.CENTER);
            text.setOnClickListener((v)->onHelpClick(v));
            //hgroup 1 HelpText
            FrameLayout.LayoutParams helpParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.MATCH_PARENT);
            helpParams.gravity = Gravity.CENTER_VERTICAL;
            hgroup.addView(text, helpParams);
        }

        titleView = new ActionTextView(ctx);
        titleView.setText(AppConfig.getInstance().getConfig().toolName);
        titleView.setGravity(Gravity.CENTER);
        titleView.setTextColor(Color.WHITE);
        titleView.setPadding(10,0,10,0);
        titleView.setTypeface(null, Typeface.BOLD);
        //hgroup 2 TitleText
        FrameLayout.LayoutParams p2 = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.MATCH_PARENT);
        p2.gravity = Gravity.CENTER;
        hgroup.addView(titleView, p2);

        if (AppConfig.getInstance().getConfig().isUploadOpen()) {
            TextView uploadBtn = new ActionTextView(ctx);
            uploadBtn.setText("上传");
            uploadBtn.setTextSize(11);
            uploadBtn.setGravity(Gravity.CENTER);
            uploadBtn.setTextColor(Color.WHITE);
            uploadBtn.setBackground(new CornerBackground(0xFFF57E50).withRadius(100));
            uploadBtn.setPadding(24, 0, 24, 0);
            //hgroup 3 UploadButton
            FrameLayout.LayoutParams btnLayout = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.MATCH_PARENT);
            btnLayout.gravity = Gravity.END | Gravity.CENTER_VERTICAL;
            hgroup.addView(uploadBtn, btnLayout);
            uploadBtn.setOnClickListener((v) -> onUploadClick(v));
        }
        // Fills the width of the inherited contentLayout, with its height fixed at headerHeight.
        contentLayout.addView(hgroup, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, headerHeight));
    }

    private void onHelpClick(View v) {
        // Opens the configured help-center URL in a WebDialog, using the page's inherited context.
        new WebDialog(context).setPageTitle("使用教程").setPageUrl(AppConfig.getInstance().getConfig().helpCenterUrl).show();
    }

    private void onUploadClick(View v) {
        // Delegates to ArchiveUploadDialog.showIfLoggedIn and tags the request with the archive
        // dialog location.
        ArchiveUploadDialog.showIfLoggedIn(context, DialogLocation.LOCATION_ARCHIVE);
    }

    /**
     * The base selection handling runs first. The event name is then built from the category name;
     * a category named "News" logs "分类_News".
     */
    @Override
    public void onItemSelected(View view, int position, EntityCategoryBean category) {
        super.onItemSelected(view, position, category);
        Analytics.onEvent(String.format("分类_%s", category.categoryName));
    }
}
