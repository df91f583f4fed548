/*
 * Shows the page of downloaded archive records, with a title-bar action that deletes all of them.
 * addContent builds the list and starts its first load. The title-bar text opens a confirmation
 * through showDeleteConfirm, and the dialog's delete path removes the files and reloads that same
 * list. The list is kept in contentView so that both the reload after deleting and onDestroy can
 * reach it.
 */
package app.archive.actions;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralrivia.tool.application.ToolApplication;

import app.tool.core.db.archive.DownloadRecords;
import app.dialog2.ConfirmDialog;
import app.archive2.ArchiveHelper;
import app.archive.ArchiveDownloadPresenter;
import app.tool.core.res.Dimens;
import app.tool.core.res.StringConfig;
import app.archive.list.ArchiveDownloadList;
import app.ui.page.TitleBarPage;
import app.ui.status.FrameContainer;
import app.main.core.ui.widget.ActionTextView;
import app.tool.core.util.Analytics;
import app.tool.core.util.ScreenUtil;
import app.tool.core.util.Toaster;

import java.util.ArrayList;

public class ArchiveActionsView extends TitleBarPage<ArchiveDownloadPresenter> {
    /**
     * Set only in addContentLayout and null until the content is built, which is why the delete
     * and destroy paths check it first.
     */
    public ArchiveDownloadList contentView;

    private ArchiveActionsView(Context context) {
        super(context);
    }

    private void onDeleteAllClick(View v) {
        showDeleteConfirm();
    }

    /*
        删除文档全部资料
     */
    private void onConfirmDeleteAll(ArrayList list, View v, ConfirmDialog confirmDialog) {
        Analytics.onEvent("存档全部删除");
        // Deletes the files for the record list captured when the dialog opened, not a fresh read,
        // then reloads so the emptied list is shown.
        ArchiveHelper.deleteArchiveFiles(list, ToolApplication.getIns().getPackageName(), null);
        if (null != contentView) {
            contentView.loadData();
        }
    }

    public static ArchiveActionsView create(Context context) {
        return new ArchiveActionsView(context);
    }

    /* 添加主要显示内容 */
    private void addContentLayout(Context context) {
        FrameLayout layout = new FrameContainer(context);
        // Full width and zero height with weight 1, so the list area takes whatever vertical space
        // the title bar leaves.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(-1, 0, 1.0f);
        layoutParams.topMargin = ScreenUtil.getInstance().dpToPx(11);

        layout.addView(new View(context));

        contentView = new ArchiveDownloadList(context);
        layout.addView(contentView);

        // contentLayout here is the inherited field, because this method takes no layout
        // parameter.
        contentLayout.addView(layout, layoutParams);

        // First load happens only after the list is attached to the page.
        contentView.loadData();
    }

    @Override
    public void addTitleBar(Context context) {
        super.addTitleBar(context);

        TextView textView = new ActionTextView(context);
        textView.setText("全部删除");
        textView.setTextSize(11);
        textView.setGravity(Gravity.CENTER);
        textView.setTextColor(Color.WHITE);
        textView.setPadding(0, 0, 0, Dimens.PX_8);

        // Wrap width, full title-bar height, pinned to the end side.
        titleLayout.addView(textView, new FrameLayout.LayoutParams(-2, -1, Gravity.END));

        textView.setOnClickListener(view -> onDeleteAllClick(view));
    }

    public void showDeleteConfirm() {
        ArrayList list = DownloadRecords.getRecords();
        // With no records, only a toast appears and no dialog is created.
        if (list.isEmpty()) {
            Toaster.getInstance().show("本地没有下载记录，快去下载体验吧~");
        } else {
            ConfirmDialog dialog = new ConfirmDialog(context);
            // The negative button carries the confirm text and is the one wired to delete. The
            // positive button carries the cancel text and gets no listener here.
            dialog.setTitle(StringConfig.getInstance().getStrings().mTextDlgTitle).setMessage(StringConfig.getInstance().getStrings().mTextNoticeArchiveFileAllDel).setNegativeText(StringConfig.getInstance().getStrings().mTextConfirmAndRestart).setPositiveText(StringConfig.getInstance().getStrings().mTextCancel).setNegativeListener((v, confirmDialog) -> onConfirmDeleteAll(list, v, confirmDialog)).show();
        }
    }

    @Override
    public String getTitle() {
        return StringConfig.getInstance().getStrings().mTextDownloaded;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Resets the list when the page is destroyed, but only if it was ever built.
        if (null != contentView) {
            contentView.resetView();
        }
    }

    @Override
    public ArchiveDownloadPresenter createPresenter() {
        return null;
    }

    @Override
    public void addContent(Context context, LinearLayout contentLayout) {
        super.addContent(context, contentLayout);
        addContentLayout(context);
    }
}
