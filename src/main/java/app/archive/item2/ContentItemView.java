/*
 * Renders one archive entry as a horizontal row: a one-line title, its update date and, when
 * AppConfig enables it, a copy button. The views are built once in the constructor.
 * setContentItemBean fills them and rebinds the click handlers, so one row can be reused for
 * different beans. Tapping the row opens the detail dialog for the bean's id, and tapping copy
 * passes the bean's id and code to AppConfig.copyContent.
 */
package app.archive.item2;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralrivia.tool.bean.archive.EntityArchiveBean;

import app.dialog2.ContentDetailDialog;
import app.tool.core.common.TimeFormat;
import app.core.config.AppConfig;
import app.tool.core.res.ColorConstants;
import app.tool.core.res.Dimens;
import app.tool.core.res.StringConfig;
import app.ui.status.StatusView;
import app.tool.core.ui.widget.PlainTextView;
import app.tool.core.ui.widget.RoundTextView;
import app.tool.core.util.ScreenUtil;
import app.tool.core.util.StateColors;

public class ContentItemView extends StatusView {
    private TextView titleView;
    private TextView dateView;
    /**
     * Null when the config disables copying, so every use must check it first.
     */
    public RoundTextView copyButton;

    public ContentItemView(Context context) {
        super(context);

        this.setOrientation(HORIZONTAL);
        this.setGravity(Gravity.CENTER_VERTICAL);

        this.setPadding(Dimens.PX_12, Dimens.PX_8, Dimens.PX_12, Dimens.PX_8);

        addTitleView(context);

        // 添加日期
        addDateView(context);

        // 添加复制按钮
        if (AppConfig.getInstance().getConfig().contentHasCopyBtn()) {
            // Built only when the config asks for it. The row then has three children instead of
            // two.
            addCopyButton(context);
        }
    }

    private void onCopyClick(EntityArchiveBean bean, View v) {
        // Passes this view's context with the bean's id and code.
        AppConfig.getInstance().copyContent(getContext(), bean.id, bean.code);
    }

    private void addCopyButton(Context context) {
        copyButton = new RoundTextView(context);
        // Text colour switches with view state. The background state list set below uses the same
        // colour for both states, so pressing changes only the text.
        copyButton.setTextColor(new ColorStateList(ColorConstants.selectedStates, new int[]{-688560, Color.WHITE}));
        copyButton.setTextSize(10);
        copyButton.setGravity(Gravity.CENTER);

        // 颜色
        copyButton.setColorStateList(new ColorStateList(new int[][]{StateColors.activeState, StateColors.normalState}, new int[]{-688560, -688560}));
        // 圆弧
        copyButton.setRadius(ScreenUtil.getInstance().dpToPx(100));
        copyButton.setPadding(Dimens.BUTTON_PADDING_H, Dimens.BUTTON_PADDING_V, Dimens.BUTTON_PADDING_H, Dimens.BUTTON_PADDING_V);
        copyButton.setText(StringConfig.getInstance().getStrings().mTextCopy);

        // Wrap-content widths with weights share out leftover width. With the title at 1, the date
        // at 0.1 and this button at 0.2, 130px of spare width gives about 100, 10 and 20px extra.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, 0.2f);
        layoutParams.leftMargin = Dimens.ITEM_MARGIN;
        addView(this.copyButton, layoutParams);
    }

    private void addDateView(Context context) {
        LinearLayout.LayoutParams layoutParams;
        dateView = new PlainTextView(context);
        dateView.setTextColor(-2780037);
        dateView.setTextSize(10);
        dateView.setGravity(Gravity.CENTER);
        layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, 0.1f);
        layoutParams.leftMargin = layoutParams.rightMargin = Dimens.ITEM_MARGIN;
        addView(dateView, layoutParams);
    }

    private void addTitleView(Context context) {
        LinearLayout.LayoutParams layoutParams;
        titleView = new PlainTextView(context);
        titleView.setTextColor(Color.WHITE);
        titleView.setTextSize(11);
        // One line, cut with an ellipsis at the end, and never wider than 250dp even when its
        // weight would give more.
        titleView.setMaxLines(1);
        titleView.setEllipsize(TextUtils.TruncateAt.END);
        titleView.setGravity(Gravity.START);
        titleView.setMaxWidth(ScreenUtil.getInstance().dpToPx(250));

        // Zero width with weight 1, so the title takes the width left after the date and the
        // button.
        layoutParams = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1.0f);
        addView(titleView, layoutParams);
    }

    private void onItemClick(EntityArchiveBean bean, View view) {
        ContentDetailDialog.showDetail(getContext(), bean.id);
    }

    public void setContentItemBean(EntityArchiveBean bean) {
        titleView.setText(bean.title);
        // 更新时间
        dateView.setText(TimeFormat.formatDate(bean.getUpdateDateTime()));
        // Listeners are replaced on every bind, so a reused row always acts on the last bean it
        // was given.
        setOnClickListener(view -> onItemClick(bean, view));
        // Skipped when the copy button was never created.
        if (null != copyButton) {
            copyButton.setOnClickListener(view -> onCopyClick(bean, view));
        }
    }
}
