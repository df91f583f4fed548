/*
 * Shows one archive entry as a titled page: a scrolling column with an optional status-reason
 * banner, bold title, description and picture list, above an optional copy button pinned at the
 * bottom. addContent builds the views, and setEntityData later fills them from a bean and
 * remembers that bean in archiveBean. The page registers itself with the event bus when
 * constructed and unregisters when detached from the window. Every download callback it receives
 * re-runs setDownloadBtnStatus with the stored bean.
 */
package app.archive.item2;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.ralrivia.tool.bean.archive.EntityArchiveBean;

import app.core.config.AppConfig;
import app.tool.core.download.listener.DownloadListener;
import app.tool.core.event.bus.EventBus;
import app.archive.ArchiveDownloadPresenter;
import app.tool.core.res.CornerBackground;
import app.tool.core.res.Dimens;
import app.tool.core.res.IconProvider;
import app.tool.core.res.StringConfig;
import app.ui.page.PillButton;
import app.ui.page.TitleBarPage;
import app.tool.core.ui.gallery.PicListView;
import app.ui.status.StatusView;
import app.tool.core.ui.widget.PlainTextView;
import app.tool.core.ui.widget.RoundTextView;
import app.tool.core.util.ScreenUtil;

public class ContentDetailView extends TitleBarPage<ArchiveDownloadPresenter> implements DownloadListener {
    private EntityArchiveBean archiveBean;
    private RoundTextView rejectView;
    private PlainTextView titleView;
    private PlainTextView descView;
    private PicListView picList;
    private PillButton copyButton;

    public ContentDetailView(Context context) {
        super(context);
        this.closeEnabled = false;
        // The matching unregister call is in onDetachedFromWindow.
        EventBus.getInstance().register(this);
    }

    private void addCopyButton(Context context) {
        // With the config switch off, no bottom strip is added and copyButton stays null;
        // setEntityData and setDownloadBtnStatus allow for that.
        if (!AppConfig.getInstance().getConfig().contentHasCopyBtn()) {
            return;
        }
        LinearLayout ll = new LinearLayout(context);
        ll.setBackgroundDrawable(new CornerBackground(0));
        ll.setOrientation(LinearLayout.VERTICAL);
        // A top-to-bottom gradient strip, shadowHeight tall, sits directly above the button inside
        // the same block.
        GradientDrawable drawable = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[]{16777215, -8042960});
        View blur = new View(context);
        blur.setBackground(drawable);
        ll.addView(blur, new LinearLayout.LayoutParams(-1, Dimens.shadowHeight));
        copyButton = new PillButton(context);
        copyButton.setText(StringConfig.getInstance().getStrings().mTextCopy);
        copyButton.setGravity(Gravity.CENTER);
        copyButton.setTextColor(-1);
        copyButton.setTextSize(13);
        int padding = Dimens.buttonPadding;
        copyButton.setPadding(padding, padding, padding, padding);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(-1, -2);
        layoutParams.rightMargin = Dimens.pageHorizontalMargin;
        layoutParams.leftMargin = Dimens.pageHorizontalMargin;
        layoutParams.bottomMargin = Dimens.buttonBottomMargin;
        ll.addView(copyButton, layoutParams);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(-1, -2);
        // The negative top margin equals the strip height and pulls the whole block up, so the
        // gradient overlaps the bottom of the scroll area instead of adding space below it.
        params.topMargin = -Dimens.shadowHeight;
        contentLayout.addView(ll, params);
    }

    private void initDescView(Context context, ViewGroup viewGroup) {
        descView = new PlainTextView(context);
        descView.setTextSize(12);
        descView.setTextColor(-1);
        viewGroup.addView(descView, new LinearLayout.LayoutParams(-1, -2));
    }

    private void initRejectView(Context context, ViewGroup viewGroup) {
        rejectView = new RoundTextView(context);
        rejectView.setBackgroundDrawable(new CornerBackground(-657931).withRadius(ScreenUtil.getInstance().dpToPx(13.0f)));
        rejectView.setTextSize(10);
        rejectView.setTextColor(-688560);
        rejectView.setCompoundDrawablesWithIntrinsicBounds(IconProvider.getInstance().getWarningIcon(), null, null, null);
        rejectView.setCompoundDrawablePadding(Dimens.iconPadding);
        rejectView.setMaxLines(2);
        rejectView.setEllipsize(TextUtils.TruncateAt.END);
        int padding = Dimens.contentPadding;
        rejectView.setPadding(padding, Dimens.noticeVerticalPadding, padding, Dimens.noticeVerticalPadding);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(-1, -2);
        layoutParams.bottomMargin = padding;
        viewGroup.addView(rejectView, layoutParams);
    }

    private void initTitleView(Context context, ViewGroup viewGroup) {
        titleView = new PlainTextView(context);
        titleView.setTextSize(14);
        titleView.setTextColor(-1);
        titleView.setMaxLines(2);
        titleView.setEllipsize(TextUtils.TruncateAt.END);
        titleView.setTypeface(null, Typeface.BOLD);
        viewGroup.addView(titleView, new LinearLayout.LayoutParams(-1, -2));
    }

    private void initPicList(Context context, ViewGroup viewGroup) {
        picList = new PicListView(context);
        viewGroup.addView(picList, new LinearLayout.LayoutParams(-1, -2));
    }

    private void onCopyClick(EntityArchiveBean entityArchiveBean, View view) {
        AppConfig.getInstance().copyContent(this.context, entityArchiveBean.id, entityArchiveBean.code);
    }

    public static ContentDetailView create(Context context) {
        return new ContentDetailView(context);
    }

    @Override
    public ArchiveDownloadPresenter createPresenter() {
        return new ArchiveDownloadPresenter();
    }

    private void addContentLayout(Context context) {
        ScrollView scrollView = new ScrollView(context);
        scrollView.setVerticalScrollBarEnabled(false);
        // Weight 1 lets the scroll view take the height left over after the bottom copy block,
        // which is added later in addContent and keeps its wrapped height.
        contentLayout.addView(scrollView, new LinearLayout.LayoutParams(-1, -1, 1.0f));
        StatusView statusView = new StatusView(context);
        statusView.setOrientation(LinearLayout.VERTICAL);
        statusView.setPadding(0, 0, 0, Dimens.contentPadding);
        scrollView.addView(statusView, new LinearLayout.LayoutParams(-1, -1));
        initRejectView(context, statusView);
        initTitleView(context, statusView);
        addSpacer(context, statusView);
        initDescView(context, statusView);
        addSpacer(context, statusView);
        initPicList(context, statusView);
    }

    @Override
    public String getTitle() {
        return StringConfig.getInstance().getStrings().mTextArchiveDetails;
    }

    @Override
    public void addContent(Context context, LinearLayout linearLayout) {
        // The base content is built first, then the scroll area and finally the copy block, so the
        // copy block lands below the scroll view in contentLayout.
        super.addContent(context, linearLayout);
        addContentLayout(context);
        addCopyButton(context);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        EventBus.getInstance().unregister(this);
    }

    public void setDownloadBtnStatus(EntityArchiveBean entityArchiveBean) {
        // Returns at once when no bean is set, which is the case for download events that arrive
        // before setEntityData.
        if (entityArchiveBean == null) {
            return;
        }
        if (copyButton == null) {
        }
    }

    public void setEntityData(EntityArchiveBean entityArchiveBean) {
        // The bean is kept so later download callbacks can pass it back to setDownloadBtnStatus.
        // The argument must be non-null, and the views used below exist only after addContent has
        // run.
        this.archiveBean = entityArchiveBean;
        // The banner appears only for an entry whose isForbid() is true and that has a non-empty
        // reason. The prefix names a rejection when status is "rejected" and a takedown for any
        // other status.
        if (!TextUtils.isEmpty(entityArchiveBean.rejectReason) && entityArchiveBean.isForbid()) {
            if (entityArchiveBean.status.equals("rejected")) {
                rejectView.setText(String.format("不通过原因：%s", entityArchiveBean.rejectReason));
            } else {
                rejectView.setText(String.format("下架原因：%s", entityArchiveBean.rejectReason));
            }
            rejectView.setVisibility(VISIBLE);
        } else {
            rejectView.setVisibility(GONE);
        }
        titleView.setText(entityArchiveBean.title);
        descView.setText(entityArchiveBean.moduleDescription);
        picList.setEntityData(entityArchiveBean.archivePicList);
        if (copyButton != null) {
            // The listener captures this bean, so setting new data replaces the handler and a copy
            // uses the latest entry's id and code.
            copyButton.setOnClickListener(view -> {
                onCopyClick(entityArchiveBean, view);
            });
        }
        setDownloadBtnStatus(entityArchiveBean);
    }

    @Override
    public void onDownloadComplete(String key) {
        // Each download callback ignores its key and progress values and refreshes from the stored
        // bean.
        setDownloadBtnStatus(this.archiveBean);
    }

    @Override
    public void onDownloadPaused(String key) {
        setDownloadBtnStatus(this.archiveBean);
    }

    @Override
    public void onDownloadFailed(String key) {
        setDownloadBtnStatus(this.archiveBean);
    }

    @Override
    public void onDownloadProgress(String key, long current, long total) {
        setDownloadBtnStatus(this.archiveBean);
    }
}
