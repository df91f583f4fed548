/*
 * Builds a row holding a hidden icon and a pill button, and sets the button's label and selected
 * state from an archive's download, zip and record status. The icon starts GONE and appears only
 * after showIcon. Each setBtnStatus call recomputes the state from scratch, asking the download
 * manager, the zip queue and the download records by the archive's primary key.
 */
package app.ui.page;

import android.content.Context;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

import com.ralrivia.tool.bean.archive.ArchiveDownloadFileBean;
import com.ralrivia.tool.bean.archive.EntityArchiveBean;

import app.tool.core.db.archive.DownloadRecords;
import app.tool.core.manager.archive.action.download.DownloadManager;
import app.tool.core.manager.archive.action.zip.ZipTaskQueue;
import app.tool.core.res.IconProvider;
import app.tool.core.res.StringConfig;
import app.tool.core.util.ScreenUtil;

/**
 * 存档列表按钮
 */
public class ArchiveActionView extends LinearLayout {

    private static final String TAG = ArchiveActionView.class.getSimpleName();

    /**
     * 操作按钮
     */
    public PillButton actionButton;

    /**
     * 图标
     */
    public ImageView icon;

    public ArchiveActionView(@NonNull Context context) {
        super(context);
        setGravity(Gravity.CENTER_VERTICAL);

        icon = new ImageView(context);
        icon.setBackgroundDrawable(IconProvider.getInstance().getActionIconDrawable());
        icon.setVisibility(GONE);
        LayoutParams lp = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // An end margin, so the 12dp gap stays between icon and button and switches side in
        // right-to-left layouts.
        lp.setMarginEnd(ScreenUtil.getInstance().dpToPx(12));
        addView(icon, lp);

        FrameLayout actionLayout = new FrameLayout(context);

        actionButton = new PillButton(context);

        actionLayout.addView(actionButton);

        addView(actionLayout);
    }

    public void showIcon() {
        icon.setVisibility(VISIBLE);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    /**
     * 按存档设置操作按钮显示
     */
    public void setBtnStatus(EntityArchiveBean archiveBean) {
        // Returns quietly when the button is absent; actionButton is public and can be replaced or
        // cleared from outside.
        if (actionButton == null) {
            return;
        }
        // The checks run in priority order: an active download wins over an active zip, and the
        // stored record is read only when neither is running. A finished record with a new
        // download in progress therefore still shows the downloading label.
        if (DownloadManager.getInstance().isDownloading(archiveBean.getPrimaryKey())) {
            // 下载中
            actionButton.setText(StringConfig.getInstance().getStrings().mTextDownloading);
            actionButton.setSelected(true);
        } else if (ZipTaskQueue.getInstance().isZipping(archiveBean.getPrimaryKey())) {
            // 正在压缩中
            actionButton.setText(StringConfig.getInstance().getStrings().mTextZipping);
            actionButton.setSelected(true);
        } else {
            // 是否下载成功
            ArchiveDownloadFileBean downloadFileBean = DownloadRecords.getRecord(archiveBean.getPrimaryKey());
            // A record counts as complete once its progress reaches the archive size. With size
            // 500, progress 500 shows the use label, while 499 or a missing record falls through
            // to the download label. That is the only state that leaves the button unselected,
            // which gives PillButton its normal colours.
            if (downloadFileBean != null && downloadFileBean.getProgress() >= downloadFileBean.archiveBean.archiveSize) {
                // 下载完成
                actionButton.setText(StringConfig.getInstance().getStrings().mTextUse);
                actionButton.setSelected(true);
            } else {
                // 下载
                actionButton.setText(StringConfig.getInstance().getStrings().mTextDownload);
                actionButton.setSelected(false);
            }
        }
    }
}
