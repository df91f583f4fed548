/*
 * Detail page for one archive. It shows a scrolling column with a reject notice, name, author,
 * date, tip, category, an optional standby row, description and screenshots, and below it a footer
 * holding the download button. addContent must build these views before setEntityData fills them
 * and stores the archive. setDownloadBtnStatus sets the button's text and selected state by
 * reading DownloadManager, ZipTaskQueue and DownloadRecords with the archive's primary key. The
 * DownloadListener callbacks re-run it for the stored archive while the page is registered with
 * EventBus, which lasts from construction until it is detached. A click goes through
 * handleDownloadClick to the presenter's download or use call.
 */
package app.archive.item;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.ralrivia.tool.bean.archive.ArchiveDownloadFileBean;
import com.ralrivia.tool.bean.archive.EntityArchiveBean;
import com.ralrivia.tool.bean.archive.EntityCategoryBean;
import com.ralrivia.tool.bean.community.PhotoBean;

import app.archive.ArchiveDownloadPresenter;
import app.tool.core.common.TimeFormat;
import app.core.user.LoginManager;
import app.core.config.AppConfig;
import app.tool.core.manager.archive.action.download.DownloadManager;
import app.tool.core.manager.archive.action.zip.ZipTaskQueue;
import app.tool.core.event.bus.EventBus;
import app.tool.core.download.listener.DownloadListener;
import app.tool.core.res.CornerBackground;
import app.tool.core.res.Dimens;
import app.tool.core.res.IconProvider;
import app.tool.core.res.StringConfig;
import app.tool.core.db.archive.DownloadRecords;
import app.ui.flow.TagFlowView;
import app.tool.core.ui.gallery.PicListView;
import app.ui.page.PillButton;
import app.ui.page.TitleBarPage;
import app.ui.status.StatusView;
import app.tool.core.ui.widget.PlainTextView;
import app.tool.core.ui.widget.RoundTextView;
import app.tool.core.util.ScreenUtil;
import app.tool.core.util.Toaster;

import java.util.ArrayList;
import java.util.List;

public class ArchiveDetailView extends TitleBarPage<ArchiveDownloadPresenter> implements DownloadListener {

    private PlainTextView nameLabel;
    private PlainTextView authorLabel;
    private PlainTextView dateLabel;
    private PlainTextView categoryLabel;
    private PlainTextView descriptionLabel;
    /**
     * The standby fields stay null when the AppConfig standby switch is off, because addStandby
     * then builds nothing; setEntityData checks standbyLabel to detect that case.
     */
    private PlainTextView standbyLabel;
    private TagFlowView standbyTags;
    private PicListView screenshots;
    private PillButton downloadButton;
    private RoundTextView rejectLabel;
    /**
     * Set by setEntityData. The download listener callbacks refresh the button from it and do
     * nothing while it is null.
     */
    private EntityArchiveBean archive;
    private View standbySpacer;

    public ArchiveDetailView(Context context) {
        super(context);
        this.closeEnabled = false;
        EventBus.getInstance().register(this);
    }

    @Override
    public String getTitle() {
        return StringConfig.getInstance().getStrings().mTextArchiveDetails;
    }

    @Override
    public void addContent(Context context, LinearLayout layout) {
        // Parent content comes first. The scroll area then takes weight 1, so the footer added
        // after it stays at the bottom.
        super.addContent(context, layout);
        initContent(context);
        addDownloadButton(context);
    }

    private void addCategoryLabel(Context context, ViewGroup parent) {
        categoryLabel = new PlainTextView(context);
        categoryLabel.setTextSize(12);
        categoryLabel.setTextColor(Color.WHITE);
        parent.addView(categoryLabel, new LinearLayout.LayoutParams(-1, -2));
    }

    private void addDescriptionLabel(Context context, ViewGroup parent) {
        descriptionLabel = new PlainTextView(context);
        descriptionLabel.setTextSize(12);
        descriptionLabel.setTextColor(Color.WHITE);
        parent.addView(descriptionLabel, new LinearLayout.LayoutParams(-1, -2));
    }

    private void addDownloadButton(Context context) {
        LinearLayout footer = new LinearLayout(context);
        footer.setBackgroundDrawable(new CornerBackground(Color.TRANSPARENT));
        footer.setOrientation(LinearLayout.VERTICAL);
        // The strip above the button is shadowHeight tall and fades from a fully transparent color
        // at its top to an opaque one at its bottom.
        GradientDrawable gradient = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[]{0x00ffffff, 0xff854630});
        View top = new View(context);
        top.setBackground(gradient);
        footer.addView(top, new LinearLayout.LayoutParams(-1, Dimens.shadowHeight));
        downloadButton = new PillButton(context);
        downloadButton.setText(StringConfig.getInstance().getStrings().mTextDownload);
        downloadButton.setGravity(Gravity.CENTER);
        downloadButton.setTextColor(Color.WHITE);
        downloadButton.setTextSize(13);
        downloadButton.setPadding(Dimens.buttonPadding, Dimens.buttonPadding, Dimens.buttonPadding, Dimens.buttonPadding);
        LinearLayout.LayoutParams buttonParams = new LinearLayout.LayoutParams(-1, -2);
        buttonParams.leftMargin = Dimens.pageMargin;
        buttonParams.rightMargin = Dimens.pageMargin;
        buttonParams.bottomMargin = Dimens.buttonBottomMargin;
        footer.addView(downloadButton, buttonParams);
        LinearLayout.LayoutParams footerParams = new LinearLayout.LayoutParams(-1, -2);
        // A negative top margin equal to shadowHeight pulls the footer up, so the gradient strip
        // overlaps the bottom of the scroll view. For example, with a 30px strip the footer starts
        // 30px above the scroll view's bottom edge, and content fades into the button area.
        footerParams.topMargin = -Dimens.shadowHeight;
        this.contentLayout.addView(footer, footerParams);
    }

    private void addStandby(Context context, ViewGroup parent) {
        if(!AppConfig.getInstance().getConfig().standbySwitch){
            return;
        }
        standbySpacer = new View(context);
        int spacerHeight = ScreenUtil.getInstance().dpToPx(10);
        // Zero width and 10dp height, so the spacer only adds vertical space. setEntityData hides
        // it when there is no standby value to show.
        parent.addView(standbySpacer, new LinearLayout.LayoutParams(0, spacerHeight));
        LinearLayout standbyLayout = new LinearLayout(context);
        standbyLayout.setGravity(Gravity.CENTER_VERTICAL);
        standbyLabel = new PlainTextView(context);
        standbyLabel.setTextSize(12);
        standbyLabel.setTextColor(Color.WHITE);
        standbyLayout.addView(standbyLabel, new LinearLayout.LayoutParams(-2, -2));
        standbyTags = new TagFlowView(context);
        // Tag images are spaced 10dp apart across a row and 13dp apart between rows.
        standbyTags.setHorizontalSpacing(ScreenUtil.getInstance().dpToPx(10));
        standbyTags.setVerticalSpacing(ScreenUtil.getInstance().dpToPx(13));
        standbyLayout.addView(standbyTags, new LinearLayout.LayoutParams(-1, -2));
        parent.addView(standbyLayout, new LinearLayout.LayoutParams(-1, -2));
    }

    private void addRejectLabel(Context context, ViewGroup parent) {
        rejectLabel = new RoundTextView(context);
        // Rounded light background with 13dp corners and a notice icon at the start; the text is
        // capped at two lines and ends with an ellipsis.
        rejectLabel.setBackgroundDrawable(new CornerBackground(0xfff5f5f5).withRadius(ScreenUtil.getInstance().dpToPx(13)));
        rejectLabel.setTextSize(10);
        rejectLabel.setTextColor(0xfff57e50);
        rejectLabel.setCompoundDrawablesWithIntrinsicBounds(IconProvider.getInstance().getWarningIcon(), null, null, null);
        rejectLabel.setCompoundDrawablePadding(Dimens.iconPadding);
        rejectLabel.setMaxLines(2);
        rejectLabel.setEllipsize(TextUtils.TruncateAt.END);
        rejectLabel.setPadding(Dimens.spaceNormal, Dimens.spaceSmall, Dimens.spaceNormal, Dimens.spaceSmall);
        LinearLayout.LayoutParams rejectParams = new LinearLayout.LayoutParams(-1, -2);
        rejectParams.bottomMargin = Dimens.spaceNormal;
        parent.addView(rejectLabel, rejectParams);
    }

    private void addNameLabel(Context context, ViewGroup parent) {
        nameLabel = new PlainTextView(context);
        nameLabel.setTextSize(14);
        nameLabel.setTextColor(Color.WHITE);
        nameLabel.setMaxLines(2);
        nameLabel.setEllipsize(TextUtils.TruncateAt.END);
        nameLabel.setTypeface(null, Typeface.BOLD);
        parent.addView(nameLabel, new LinearLayout.LayoutParams(-1, -2));
    }

    private void addAuthorAndDate(Context context, ViewGroup parent) {
        authorLabel = new PlainTextView(context);
        authorLabel.setTextSize(11);
        authorLabel.setTextColor(0xffd5937b);
        parent.addView(authorLabel, new LinearLayout.LayoutParams(-1, -2));
        addSpacer(context, parent);
        dateLabel = new PlainTextView(context);
        dateLabel.setTextSize(11);
        dateLabel.setTextColor(0xffd5937b);
        parent.addView(dateLabel, new LinearLayout.LayoutParams(-1, -2));
        addSpacer(context, parent);
        TextView tipLabel = new PlainTextView(context);
        tipLabel.setTextSize(11);
        tipLabel.setTextColor(0xfff57e50);
        // The tip text is parsed as HTML from toolConfig once, while the view is built;
        // setEntityData never changes it.
        tipLabel.setText(Html.fromHtml(toolConfig.mArchiveDetailTips));
        parent.addView(tipLabel, new LinearLayout.LayoutParams(-1, -2));
    }

    private void addScreenshots(Context context, ViewGroup parent) {
        screenshots = new PicListView(context);
        parent.addView(screenshots, new LinearLayout.LayoutParams(-1, -2));
    }

    @Override
    public ArchiveDownloadPresenter createPresenter() {
        return new ArchiveDownloadPresenter();
    }

    private void startDownload(EntityArchiveBean archive) {
        // Does nothing while a download or zip for the same primary key is running, so repeated
        // taps during either step are ignored.
        if (!DownloadManager.getInstance().isDownloading(archive.getPrimaryKey()) && !ZipTaskQueue.getInstance().isZipping(archive.getPrimaryKey())) {
            ArchiveDownloadFileBean downloadFileBean = DownloadRecords.getRecord(archive.getPrimaryKey());
            // A record counts as complete when its progress has reached the archive size. For
            // example, progress 1000 of size 1000 calls useArchive, while 500 of 1000, or no
            // record at all, calls downloadArchive.
            if (downloadFileBean != null && downloadFileBean.getProgress() >= downloadFileBean.archiveBean.archiveSize) {
                //下载完
                this.presenter.useArchive(archive);
            } else {
                this.presenter.downloadArchive(archive);
            }
        }
    }

    private void handleDownloadClick(EntityArchiveBean archive, View view) {
        if (archive == null) {
            return;
        }
        // A forbidden archive is blocked only for other users; its owner can still download or use
        // it.
        if(archive.isForbid() && !TextUtils.equals(archive.userId, LoginManager.getInstance().getUserId())){
            //显示下架提示
            Toaster.getInstance().show("该存档不存在或已删除");
            return;
        }
        startDownload(archive);
    }

    public static ArchiveDetailView create(Context context) {
        return new ArchiveDetailView(context);
    }

    private void initContent(Context context) {
        ScrollView scrollView = new ScrollView(context);
        scrollView.setVerticalScrollBarEnabled(false);
        // Weight 1 with MATCH_PARENT height lets the scroll view take the space left in the
        // vertical content layout.
        contentLayout.addView(scrollView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, 1));
        LinearLayout scrollContent = new StatusView(context);
        scrollContent.setOrientation(LinearLayout.VERTICAL);
        scrollContent.setPadding(0, 0, 0, Dimens.spaceNormal);
        scrollView.addView(scrollContent, new LinearLayout.LayoutParams(-1, -1));
        // Children are added in on-screen order; addStandby adds nothing when the standby switch
        // is off.
        addRejectLabel(context, scrollContent);
        addNameLabel(context, scrollContent);
        addSpacer(context, scrollContent);
        addAuthorAndDate(context, scrollContent);
        addSpacer(context, scrollContent);
        addCategoryLabel(context, scrollContent);
        addStandby(context, scrollContent);
        addSpacer(context, scrollContent);
        addDescriptionLabel(context, scrollContent);
        addSpacer(context, scrollContent);
        addScreenshots(context, scrollContent);
    }

    public void setDownloadBtnStatus(EntityArchiveBean archive) {
        if (archive == null) {
            return;
        }
        // Returns early if addContent has not built the button yet, so listener callbacks that
        // arrive before then are ignored.
        if (downloadButton == null) {
            return;
        }
        //判断是否为下架
        if(archive.isForbid() && !TextUtils.equals(archive.userId, LoginManager.getInstance().getUserId())){
            // Hidden only for other users, and the method returns before any download state is
            // read.
            downloadButton.setVisibility(GONE);
            return;
        }
        downloadButton.setVisibility(VISIBLE);
        // The checks run in precedence order: an active download wins over zipping, zipping wins
        // over a finished record, and Download shows only as the last fallback. Every state except
        // plain Download marks the button selected.
        if (DownloadManager.getInstance().isDownloading(archive.getPrimaryKey())) {
            downloadButton.setText(StringConfig.getInstance().getStrings().mTextDownloading);
            downloadButton.setSelected(true);
        } else if (ZipTaskQueue.getInstance().isZipping(archive.getPrimaryKey())) {
            downloadButton.setText(StringConfig.getInstance().getStrings().mTextZipping);
            downloadButton.setSelected(true);
        } else {
            ArchiveDownloadFileBean downloadFileBean = DownloadRecords.getRecord(archive.getPrimaryKey());
            if (downloadFileBean != null && downloadFileBean.getProgress() >= downloadFileBean.archiveBean.archiveSize) {
                downloadButton.setText(StringConfig.getInstance().getStrings().mTextUse);
                downloadButton.setSelected(true);
            } else {
                downloadButton.setText(StringConfig.getInstance().getStrings().mTextDownload);
                downloadButton.setSelected(false);
            }
        }
    }

    @Override
    public void onDownloadStateChanged(String archiveId) {
        // All four callbacks ignore their arguments and re-read state for this.archive by its
        // primary key, so events for other archives leave the button showing this archive's state.
        this.setDownloadBtnStatus(this.archive);
    }

    @Override
    public void onDownloadProgress(String taskTag, long current, long total) {
        this.setDownloadBtnStatus(this.archive);
    }

    @Override
    public void onDownloadComplete(String archiveId) {
        this.setDownloadBtnStatus(this.archive);
    }

    @Override
    public void onDownloadFailed(String taskTag) {
        this.setDownloadBtnStatus(this.archive);
    }

    /**
     * Expects a non-null archive and the views built by addContent. Each call rebinds every label,
     * the click listener and the button state.
     */
    public void setEntityData(EntityArchiveBean archive) {
        this.archive = archive;
        // The reject label shows only when the archive is forbidden and has a reason. Status
        // "rejected" picks the first prefix, and any other status picks the second.
        if (!TextUtils.isEmpty(archive.rejectReason) && archive.isForbid()) {
            if(archive.status.equals("rejected")){
                rejectLabel.setText(String.format("不通过原因：%s", archive.rejectReason));
            }else{
                rejectLabel.setText(String.format("下架原因：%s", archive.rejectReason));
            }
            rejectLabel.setVisibility(VISIBLE);
        } else {
            rejectLabel.setVisibility(GONE);
        }
        nameLabel.setText(archive.archiveName);
        authorLabel.setText(String.format("作者：%s", archive.userName));
        // updateDateTime is parsed with Long.valueOf before formatting, so a non-numeric value
        // throws NumberFormatException.
        dateLabel.setText(String.format("%s发布    游戏版本：%s", TimeFormat.formatDate(Long.valueOf(archive.updateDateTime)), archive.versionName));
        StringBuilder category = new StringBuilder();
        if (archive.categoryList != null) {
            for (EntityCategoryBean category1 : archive.categoryList) {
                // The separator goes before every name except the first, so names A, B and C give
                // "A、B、C". A null list leaves the text after the prefix empty.
                if (category.length() > 0) {
                    category.append("、");
                }
                category.append(category1.categoryName);
            }
        }
        categoryLabel.setText(String.format("分类：%s", category));
        descriptionLabel.setText(archive.moduleDescription);
        screenshots.setEntityData(archive.archivePicList);
        // The listener captures this call's archive, so each setEntityData replaces the previous
        // binding.
        downloadButton.setOnClickListener(v -> handleDownloadClick(archive, v));
        setDownloadBtnStatus(archive);
        //未开启备用项时没有对应的视图
        if (standbyLabel == null) {
            return;
        }
        // Position images take precedence over the text value, and positions must be non-null
        // here. Each position's filePath becomes a 25dp by 25dp tag image.
        standbySpacer.setVisibility(VISIBLE);
        if (!archive.positions.isEmpty()) {
            standbyLabel.setVisibility(VISIBLE);
            List<String> positionVals = new ArrayList<>();
            for (PhotoBean bean : archive.positions) {
                positionVals.add(bean.filePath);
            }
            if (positionVals.isEmpty()) {
                standbyTags.setVisibility(GONE);
                standbyLabel.setText(String.format("%s：%s", AppConfig.getInstance().getConfig().standbyName, "未知"));
            } else {
                standbyLabel.setText(String.format("%s：", AppConfig.getInstance().getConfig().standbyName));
                standbyTags.setImageList(context, positionVals, ScreenUtil.getInstance().dpToPx(25), ScreenUtil.getInstance().dpToPx(25));
                standbyTags.setVisibility(VISIBLE);
            }

        } else if(!TextUtils.isEmpty(archive.standbyVals)){
            // Text fallback used when there are no positions but standbyVals is non-empty.
            standbyLabel.setText(String.format("%s：%s", AppConfig.getInstance().getConfig().standbyName,archive.standbyVals));
            standbyLabel.setVisibility(VISIBLE);
            standbyTags.setVisibility(GONE);
        } else {
            // With neither positions nor text, the whole standby row and its spacer are hidden.
            standbySpacer.setVisibility(GONE);
            standbyLabel.setVisibility(GONE);
            standbyTags.setVisibility(GONE);
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        EventBus.getInstance().unregister(this);
    }

}
