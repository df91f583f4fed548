/*
 * Builds a feedback page in which configured tips text fills the space above a full-width button
 * that copies the configured feedback email and shows a toast. The tips and the button label are
 * read from AppConfig when the page is built, while the email is read again on each click.
 */
package app.archive.feedback;

import android.content.Context;
import android.graphics.Color;
import android.text.Html;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.base.core.common.DebugLog;
import app.tool.core.manager.Navigator;
import app.core.config.AppConfig;
import app.base.BaseTitlePresenter;
import app.tool.core.res.CornerBackground;
import app.tool.core.res.Dimens;
import app.tool.core.res.StringConfig;
import app.ui.page.TitleBarPage;
import app.tool.core.ui.widget.PlainTextView;
import app.main.core.ui.widget.MenuTextView;
import app.tool.core.util.Toaster;

public class FeedbackView extends TitleBarPage<BaseTitlePresenter> {
    public FeedbackView(Context context) {
        super(context);
        // Stacks the title bar and content from top to bottom.
        setOrientation(VERTICAL);
    }

    private void addFeedbackTips(Context context, LinearLayout contentLayout) {
        TextView textView = new MenuTextView(context);
        textView.setTextSize(14);
        textView.setGravity(Gravity.START);
        textView.setTextColor(Color.WHITE);
        textView.setPadding(Dimens.PX_8, Dimens.PX_8, Dimens.PX_8, Dimens.PX_8);
        // The tips string is parsed as HTML, so tags in the config become styled text. It is
        // logged before parsing.
        String text = AppConfig.getInstance().getConfig().archiveFeedbackTips;
        DebugLog.i(text);
        textView.setText(Html.fromHtml(text));

        // Zero height with weight 1 makes the tips take all leftover height, which pushes the
        // button added after it to the bottom.
        contentLayout.addView(textView, new LinearLayout.LayoutParams(-1, 0, 1.0f));
    }

    private void addClaimButton(Context context, LinearLayout contentLayout) {
        TextView textView = new PlainTextView(context);
        textView.setText(AppConfig.getInstance().getConfig().archiveClaimButtonName);
        textView.setGravity(Gravity.CENTER);
        textView.setTextColor(Color.WHITE);
        textView.setTextSize(13);
        textView.setPadding(Dimens.BUTTON_PADDING, Dimens.BUTTON_PADDING, Dimens.BUTTON_PADDING, Dimens.BUTTON_PADDING);

        textView.setOnClickListener(view -> {
            // The email is looked up at click time, so a config change is picked up without
            // rebuilding the page.
            Navigator.getInstance().copyText(AppConfig.getInstance().getConfig().feedbackEmail);
            Toaster.getInstance().show("复制成功，快来联系我们吧~");
        });

        // A radius of 100 is large for a button of this height, which gives rounded ends.
        textView.setBackground(new CornerBackground(-688560).withRadius(100));
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Side margins inset the button from both edges, and the bottom margin keeps it off the
        // page edge.
        layoutParams.leftMargin = layoutParams.rightMargin = Dimens.SIDE_MARGIN;
        layoutParams.bottomMargin = Dimens.PX_8;
        contentLayout.addView(textView, layoutParams);
    }

    public static FeedbackView create(Context context) {
        return new FeedbackView(context);
    }

    @Override
    public String getTitle() {
        return StringConfig.getInstance().getStrings().mTextFeedBack;
    }

    @Override
    public BaseTitlePresenter createPresenter() {
        return null;
    }

    @Override
    public void addContent(Context context, LinearLayout contentLayout) {
        super.addContent(context, contentLayout);
        // Order matters: tips are added first and the button second, so the button sits below the
        // tips.
        addFeedbackTips(context, contentLayout);
        addClaimButton(context, contentLayout);
    }
}
