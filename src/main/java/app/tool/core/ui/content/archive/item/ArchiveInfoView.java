/*
 * Builds a list row that summarizes one archive entry. The top row holds the name above a line of
 * date, version and size plus an uploader label, then a picture indicator and an ArchiveActionView
 * on the right; below it is a one-line reason line that stays hidden by default. The constructor
 * creates the views in a fixed order so each child lands in the right row. bind then fills the
 * texts and sets visibility from the bean and two flags. Because bind resets the status icon and
 * the reason line before deciding, one instance can be rebound for different entries without
 * leftover state.
 */
package app.tool.core.ui.content.archive.item;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralrivia.tool.bean.archive.EntityArchiveBean;

import app.tool.core.util.SizeFormatter;
import app.tool.core.common.TimeFormat;
import app.tool.core.res.CornerBackground;
import app.tool.core.res.Dimens;
import app.tool.core.res.IconProvider;
import app.ui.page.ArchiveActionView;
import app.ui.status.StatusView;
import app.tool.core.ui.widget.PlainTextView;
import app.tool.core.util.ScreenUtil;

import java.util.Objects;

public class ArchiveInfoView extends StatusView {

    public LinearLayout topRow;
    public LinearLayout leftColumn;
    private TextView nameView;
    public ArchiveActionView statusView;
    public ImageView picIndicator;
    private TextView dateView;
    private TextView versionView;
    private TextView sizeView;
    public TextView rejectView;
    private TextView userView;
    private View spacer;

    public ArchiveInfoView(Context context) {
        super(context);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER_VERTICAL);
        int horizontalPadding = ScreenUtil.getInstance().dpToPx(10.0f);
        int verticalPadding = ScreenUtil.getInstance().dpToPx(7.0f);
        setPadding(horizontalPadding, verticalPadding, horizontalPadding, verticalPadding);
        topRow = new LinearLayout(context);
        topRow.setGravity(Gravity.CENTER_VERTICAL);
        // The top row and the left column share a 27dp minimum height, so the row keeps that
        // height even when its texts are short.
        topRow.setMinimumHeight(ScreenUtil.getInstance().dpToPx(27.0f));
        // The top row takes weight 1 in this vertical layout, and the left column takes weight 1
        // inside the top row. This lets the name and date area absorb spare width while the
        // indicator and status view keep their wrapped size.
        addView(topRow, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, 1.0f));
        leftColumn = new LinearLayout(context);
        leftColumn.setOrientation(VERTICAL);
        leftColumn.setMinimumHeight(ScreenUtil.getInstance().dpToPx(27.0f));
        topRow.addView(leftColumn, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, 1.0f));
        // Call order matters: the name and date area go into leftColumn, then picIndicator and
        // statusView are appended to topRow after leftColumn, and the reason line is added last so
        // it sits below topRow.
        initNameView(context);
        initDateArea(context);
        initPicIndicator(context);
        initStatusView(context);
        initRejectView(context);
        setLayoutParams(new ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    private void initRejectView(Context context) {
        rejectView = new PlainTextView(context);
        rejectView.setCompoundDrawablesWithIntrinsicBounds(IconProvider.getInstance().getWarningIcon(), null, null, null);
        rejectView.setCompoundDrawablePadding(7);
        rejectView.setTextColor(-688560);
        rejectView.setTextSize(10.0f);
        rejectView.setSingleLine();
        rejectView.setEllipsize(TextUtils.TruncateAt.END);
        rejectView.setVisibility(GONE);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        layoutParams.topMargin = Dimens.sectionMargin;
        addView(rejectView, layoutParams);
    }

    private void initPicIndicator(Context context) {
        picIndicator = new ImageView(context);
        int padding = ScreenUtil.getInstance().dpToPx(14.0f);
        picIndicator.setPaddingRelative(padding, 0, padding, 0);
        picIndicator.setImageDrawable(IconProvider.getInstance().getPictureIcon());
        picIndicator.setScaleType(ImageView.ScaleType.CENTER);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.CENTER_VERTICAL;
        topRow.addView(picIndicator, layoutParams);
    }

    private void initStatusView(Context context) {
        statusView = new ArchiveActionView(context);
        topRow.addView(statusView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    private void addSpacer(Context context, int dpWidth) {
        spacer = new View(context);
        topRow.addView(spacer, new LayoutParams(ScreenUtil.getInstance().dpToPx(dpWidth), 0));
    }

    private void initDateArea(Context context) {
        FrameLayout frame = new FrameLayout(context);
        LinearLayout.LayoutParams frameParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        frameParams.topMargin = Dimens.itemSpacing;
        leftColumn.addView(frame, frameParams);
        LinearLayout row = new LinearLayout(context);
        row.setGravity(Gravity.CENTER_VERTICAL);
        // a LinearLayout weight; the FrameLayout parent does not use it
        frame.addView(row, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, 8388611.0f));
        dateView = new PlainTextView(context);
        dateView.setTextColor(-2780037);
        dateView.setTextSize(10.0f);
        dateView.setMaxLines(1);
        dateView.setGravity(Gravity.CENTER);
        row.addView(dateView);
        View dot1 = new View(context);
        dot1.setBackgroundDrawable(new CornerBackground(-2780293).withRadius(100));
        LinearLayout.LayoutParams dotParams1 = new LinearLayout.LayoutParams(9, 9);
        int margin = Dimens.smallMargin;
        dotParams1.rightMargin = margin;
        dotParams1.leftMargin = margin;
        row.addView(dot1, dotParams1);
        versionView = new PlainTextView(context);
        versionView.setTextColor(-2780037);
        versionView.setTextSize(10.0f);
        versionView.setMaxLines(1);
        versionView.setGravity(Gravity.CENTER);
        row.addView(versionView);
        View dot2 = new View(context);
        dot2.setBackgroundDrawable(new CornerBackground(-2780293).withRadius(100));
        LinearLayout.LayoutParams dotParams2 = new LinearLayout.LayoutParams(9, 9);
        dotParams2.rightMargin = margin;
        dotParams2.leftMargin = margin;
        row.addView(dot2, dotParams2);
        sizeView = new PlainTextView(context);
        sizeView.setTextColor(-2780037);
        sizeView.setTextSize(10.0f);
        sizeView.setMaxLines(1);
        sizeView.setGravity(Gravity.CENTER);
        row.addView(sizeView);
        userView = new PlainTextView(context);
        userView.setTextColor(-2780037);
        userView.setTextSize(10.0f);
        userView.setMaxLines(1);
        userView.setGravity(Gravity.START);
        userView.setEllipsize(TextUtils.TruncateAt.END);
        // Equal minimum and maximum widths give the uploader label a fixed 160px width; longer
        // names are cut with an ellipsis.
        userView.setMaxWidth(160);
        userView.setMinWidth(160);
        // The label is placed in the same frame as the date row and aligned to the end, so it
        // overlays the right side of that row rather than following it.
        frame.addView(userView, new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.END));
    }

    private void initNameView(Context context) {
        nameView = new PlainTextView(context);
        nameView.setTextColor(-1);
        nameView.setTextSize(12.0f);
        nameView.setMaxLines(1);
        nameView.setEllipsize(TextUtils.TruncateAt.END);
        nameView.setGravity(Gravity.START | Gravity.CENTER_VERTICAL);
        int padding = ScreenUtil.getInstance().dpToPx(3.0f);
        nameView.setPaddingRelative(0, 0, padding, 0);
        leftColumn.addView(nameView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, 1.0f));
    }

    public void bind(EntityArchiveBean archiveBean, boolean showUpdateStatus, boolean isRejected) {
        // Both the update icon and the reason line are hidden first, so a rebound row does not
        // keep the previous entry's state.
        statusView.icon.setVisibility(GONE);
        rejectView.setVisibility(GONE);
        // The update icon is shown only for a row that is not rejected and has showUpdateStatus
        // set; every other flag combination leaves it hidden.
        if (!isRejected && showUpdateStatus) {
            statusView.showIcon();
        }
        dateView.setText(TimeFormat.formatDate(archiveBean.getUpdateDateTime()));
        // Version is prefixed with V; for example, versionName 2.1 gives V2.1.
        versionView.setText(String.format("V%s", archiveBean.versionName));
        sizeView.setText(SizeFormatter.formatSize(archiveBean.archiveSize));
        nameView.setText(archiveBean.archiveName);
        // INVISIBLE rather than GONE keeps the indicator's space, so the status view stays at the
        // same position whether or not the entry has pictures.
        picIndicator.setVisibility(archiveBean.archivePicList.size() > 0 ? VISIBLE : INVISIBLE);
        // An empty or null userName falls back to a fixed label.
        userView.setText(TextUtils.isEmpty(archiveBean.userName) ? "示例应用提供" : archiveBean.userName);
        // In the rejected case the status view is hidden entirely. The reason line appears only
        // when a reason exists, with a prefix chosen by whether status equals "rejected";
        // Objects.equals makes a null status take the second prefix.
        if (isRejected) {
            if (!TextUtils.isEmpty(archiveBean.rejectReason)) {
                if (Objects.equals(archiveBean.status, "rejected")) {
                    rejectView.setText(String.format("不通过原因：%s", archiveBean.rejectReason));
                } else {
                    rejectView.setText(String.format("下架原因：%s", archiveBean.rejectReason));
                }
                rejectView.setVisibility(VISIBLE);
            }
            statusView.setVisibility(GONE);
        } else {
            statusView.setVisibility(VISIBLE);
        }
    }
}
