/*
 * Builds the page that lists the user's own uploads by review status, with a row of three status
 * tabs above a stack of two lists. The constructor registers with MenuEventBus, and onDestroy
 * unregisters and resets both lists. Content is built from addContent through initContentLayout,
 * which calls buildTabsAndDot and then addStatusLists. Tab clicks go to switchStatus, which keeps
 * one tab selected, gives the key to the matching list and swaps which list is visible. The red
 * dot on the third tab starts from a stored AppConfig flag and is later toggled by showDot and
 * hideDot.
 */
package app.archive.upload2;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralrivia.tool.bean.archive.EntityArchiveBean;
import com.ralrivia.tool.bean.response.base.ArrayDataBean;
import com.ralrivia.tool.bean.response.base.ResponseBean;

import app.main.core.archive.listener.ArchiveListener;
import app.core.config.AppConfig;
import app.dialog2.ArchiveUploadDialog;
import app.dialog.base.DialogLocation;
import app.main.core.event.bus.MenuEventBus;
import app.base.BaseTitlePresenter;
import app.main.core.notice.listener.RedDotHideable;
import app.tool.core.res.CornerBackground;
import app.tool.core.res.Dimens;
import app.tool.core.res.StringConfig;
import app.ui.status.FrameContainer;
import app.ui.status.StatusView;
import app.ui.page.TitleBarPage;
import app.archive.list.SearchResultView;
import app.main.core.ui.widget.ActionTextView;
import app.main.core.ui.widget.MenuTextView;
import app.tool.core.util.ScreenUtil;
import app.tool.core.util.StateColors;

import java.util.Objects;

/**
 * 上传页面
 */
public class MyUploadView extends TitleBarPage<BaseTitlePresenter> implements ArchiveListener, RedDotHideable {

    /**
     * These three tabs are assigned in buildTabsAndDot, and switchStatus uses all of them without
     * null checks, so tabs must be built before any status switch.
     */
    public MenuTextView pendingTab;  // 草稿
    public MenuTextView passedTab;    // 已发布
    public MenuTextView rejectedTab; // 无法通过
    /**
     * Serves both the "draft" and "published" keys, told apart only by the status set on it;
     * failListView serves the "fail" key.
     */
    private SearchResultView draftListView;
    public TextView uploadButton;
    public SearchResultView failListView;
    public ImageView redDot;

    /**
     * Registration here is balanced only by the unregister in onDestroy, so every constructed page
     * must reach onDestroy.
     */
    public MyUploadView(Context context) {
        super(context);
        MenuEventBus.getInstance().register(this);
        onInit(context);
    }

    public void onInit(Context c) {
    }

    /**
     * The tab row is added to parent before being filled, and the third cell is a frame so the red
     * dot can overlay the rejected tab.
     */
    private void buildTabsAndDot(Context context, ViewGroup parent) {
        StatusView tabLayout = new StatusView(context);
        CornerBackground selector = new CornerBackground(0xFF663726);
        tabLayout.setBackgroundDrawable(selector.withRadius(Dimens.corner));
        tabLayout.setOrientation(LinearLayout.HORIZONTAL);
        LinearLayout.LayoutParams lpWrap = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
        );
        lpWrap.bottomMargin = Dimens.spacing;
        parent.addView(tabLayout, lpWrap);
        pendingTab = new MenuTextView(context);
        pendingTab.setBgColorNormal(0xFF663726);
        pendingTab.setBgColorSelect(0xFFF57E50);
        pendingTab.setTextColor(
                new ColorStateList(
                        new int[][]{StateColors.normalState, StateColors.selectedState},
                        new int[]{0xFFFFFFFF, 0xFFD5937B}
                )
        );
        pendingTab.setText("待审核");
        pendingTab.setTextSize(12F);
        pendingTab.setGravity(Gravity.CENTER);
        int padV = Dimens.padding;
        pendingTab.setPadding(0, padV, 0, padV);
        // Each tab passes itself and a fixed status key to switchStatus: "draft", "published" or
        // "fail".
        pendingTab.setOnClickListener(this::onDraftTabClick);
        // Width 0 with weight 1 splits the row into three equal cells: pendingTab, passedTab and
        // buttonHost.
        tabLayout.addView(pendingTab, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1F));
        passedTab = new MenuTextView(context);
        passedTab.setBgColorNormal(0xFF663726);
        passedTab.setBgColorSelect(0xFFF57E50);
        passedTab.setTextColor(
                new ColorStateList(
                        new int[][]{StateColors.normalState, StateColors.selectedState},
                        new int[]{0xFFFFFFFF, 0xFFD5937B}
                )
        );
        passedTab.setText("通过");
        passedTab.setTextSize(12F);
        passedTab.setGravity(Gravity.CENTER);
        passedTab.setPadding(0, padV, 0, padV);
        passedTab.setOnClickListener(this::onPassedTabClick);
        tabLayout.addView(passedTab, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1F));
        FrameLayout buttonHost = new FrameContainer(context);
        tabLayout.addView(buttonHost, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1F));
        rejectedTab = new MenuTextView(context);
        rejectedTab.setBgColorNormal(0xFF663726);
        rejectedTab.setBgColorSelect(0xFFF57E50);
        rejectedTab.setTextColor(
                new ColorStateList(
                        new int[][]{StateColors.normalState, StateColors.selectedState},
                        new int[]{0xFFFFFFFF, 0xFFD5937B}
                )
        );
        rejectedTab.setText("不通过/下架");
        rejectedTab.setTextSize(12F);
        rejectedTab.setGravity(Gravity.CENTER);
        rejectedTab.setPadding(0, padV, 0, padV);
        rejectedTab.setOnClickListener(this::onRejectedTabClick);
        // -1 is MATCH_PARENT, so the rejected tab fills its whole cell under the dot.
        buttonHost.addView(rejectedTab, new LinearLayout.LayoutParams(-1, -1));
        redDot = new ImageView(context);
        // Only the initial visibility comes from the stored flag; later changes come through
        // showDot and hideDot.
        if (AppConfig.getInstance().hasFailDot()) {
            redDot.setVisibility(View.VISIBLE);
        } else {
            redDot.setVisibility(View.GONE);
        }
        GradientDrawable dotShape = new GradientDrawable();
        dotShape.setColor(0xFFDC5342);
        // A radius far above half the 5dp size rounds the square dot into a circle.
        dotShape.setCornerRadius(100F);
        dotShape.setStroke(3, 0xFFFFFFFF);
        redDot.setBackgroundDrawable(dotShape);
        int dotSize = ScreenUtil.getInstance().dpToPx(5F);
        FrameLayout.LayoutParams fp = new FrameLayout.LayoutParams(
                dotSize,
                dotSize,
                Gravity.END
        );
        // Reusing dotSize as the top margin pushes the dot down by one dot height from the cell's
        // top edge.
        fp.topMargin = dotSize;
        buttonHost.addView(redDot, fp);
        // the right margin depends on the tab width, known only after layout
        post(() -> updateDotMargin(fp));
    }

    private void onDraftTabClick(View v) {
        switchStatus(v, "draft");
    }

    private void onPassedTabClick(View v) {
        switchStatus(v, "published");
    }

    private void onRejectedTabClick(View v) {
        switchStatus(v, "fail");
    }

    /**
     * Example: if the rejected tab measures 300 px, the right margin becomes 60, placing the dot a
     * fifth of the tab width in from the end. setLayoutParams is called again so the changed
     * margin is applied.
     */
    private void updateDotMargin(FrameLayout.LayoutParams fp) {
        fp.rightMargin = rejectedTab.getWidth() / 5;
        redDot.setLayoutParams(fp);
    }

    private void onUploadClick(View v) {
        ArchiveUploadDialog.showIfLoggedIn(context, DialogLocation.LOCATION_MY);
    }

    public static MyUploadView newInstance(Context context) {
        return new MyUploadView(context);
    }

    /**
     * contentView comes from the superclass, so this runs only after super.addContent.
     */
    private void initContentLayout(Context context) {
        StatusView root = new StatusView(context);
        root.setOrientation(LinearLayout.VERTICAL);
        contentLayout.addView(
                root,
                new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT
                )
        );
        // Tabs must exist before addStatusLists, which marks pendingTab selected to match the
        // initially shown list.
        buildTabsAndDot(context, root);
        addStatusLists(context, root, "draft", pendingTab);
    }

    @Override
    public void addTitleBar(Context context) {
        super.addTitleBar(context);
        uploadButton = new ActionTextView(context);
        uploadButton.setText("上传");
        uploadButton.setTextSize(12F);
        uploadButton.setGravity(Gravity.CENTER);
        uploadButton.setTextColor(0xFFFFFFFF);
        // -2 is WRAP_CONTENT; the button is pinned to the top end of the title layout.
        titleLayout.addView(uploadButton, new FrameLayout.LayoutParams(-2, -2, Gravity.TOP | Gravity.END));
        uploadButton.setOnClickListener(this::onUploadClick);
        // The upload setting is read only once, when the title bar is built.
        uploadButton.setVisibility(AppConfig.getInstance().getConfig().isUploadOpen() ? View.VISIBLE : View.GONE);
    }

    /**
     * Height 0 with weight 1 lets the list stack take all the height left below the tab row. Both
     * lists fill the same frame and overlap, so visibility decides which one shows. Each call
     * replaces draftListView and failListView.
     */
    public void addStatusLists(Context context, ViewGroup parent, String filter, View tab) {
        FrameLayout stack = new FrameContainer(context);
        parent.addView(
                stack,
                new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        0,
                        1F
                )
        );
        draftListView = new SearchResultView(context);
        draftListView.setSearch(false);
        draftListView.setIsMine(true);
        draftListView.setStatus(filter);
        // Only the draft list loads at once through lazyLoad; the fail list starts GONE with the
        // same filter, and its status is rewritten when "fail" is chosen.
        tab.setSelected(true);
        draftListView.lazyLoad();
        stack.addView(draftListView, new LinearLayout.LayoutParams(-1, -1));
        failListView = new SearchResultView(context);
        failListView.setUnPass(true);
        failListView.setSearch(false);
        failListView.setIsMine(true);
        failListView.setStatus(filter);
        failListView.setVisibility(View.GONE);
        stack.addView(failListView, new LinearLayout.LayoutParams(-1, -1));

    }

    @Override
    public BaseTitlePresenter createPresenter() {
        return null;
    }

    @Override
    public void onRequestStart() {

    }

    @Override
    public void onDataLoaded(ResponseBean<ArrayDataBean<EntityArchiveBean>> response) {

    }

    @Override
    public void onDataRefreshed(ResponseBean<ArrayDataBean<EntityArchiveBean>> response) {

    }

    @Override
    public void onDataAppended(ResponseBean<ArrayDataBean<EntityArchiveBean>> response, boolean isAppend) {

    }

    public void switchStatus(View selectedTab, String statusKey) {
        // Each tab compares itself with the clicked view, so only that tab ends up selected; a
        // view that is not one of the tabs deselects all three.
        pendingTab.setSelected(pendingTab.equals(selectedTab));
        passedTab.setSelected(passedTab.equals(selectedTab));
        rejectedTab.setSelected(rejectedTab.equals(selectedTab));
        // Objects.equals accepts a null key, which falls through to the draft and published
        // branch.
        if (Objects.equals(statusKey, "fail")) {
            if (failListView != null) {
                failListView.setStatus(statusKey);
                // The category is cleared on every switch so a filter from an earlier status does
                // not carry over.
                failListView.setCategory(null);
                failListView.setVisibility(View.VISIBLE);
                // INVISIBLE rather than GONE keeps the hidden list laid out in the stack.
                draftListView.setVisibility(View.INVISIBLE);
            }
            // The stored fail flag is cleared whenever "fail" is chosen, even when failListView is
            // null.
            AppConfig.getInstance().clearFailDot();
        } else if (draftListView != null) {
            draftListView.setStatus(statusKey);
            draftListView.setCategory(null);
            draftListView.setVisibility(View.VISIBLE);
            failListView.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public String getTitle() {
        return StringConfig.getInstance().getStrings().mTextUploaded;
    }

    @Override
    public void onDestroy() {
        // The null checks cover a page destroyed before addStatusLists created the lists.
        super.onDestroy();
        MenuEventBus.getInstance().unregister(this);
        if (draftListView != null) {
            draftListView.resetView();
        }
        if (failListView != null) {
            failListView.resetView();
        }
    }

    @Override
    public void addContent(Context context, LinearLayout layout) {
        super.addContent(context, layout);
        initContentLayout(context);
    }

    @Override
    public void showDot() {
        // The null check covers calls that arrive before buildTabsAndDot creates the dot, since
        // the page is registered for events from construction onward.
        if (redDot != null) {
            redDot.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void hideDot() {
        if (redDot != null) {
            redDot.setVisibility(View.GONE);
        }
    }
}
