/*
 * Page base whose content is a title bar: a FrameLayout holding a header built by PanelFactory and
 * a centred bold white title. It turns off BasePage's close icon and exposes the header's back
 * view. addContent runs from BasePage's constructor, so the title bar exists before this class's
 * constructor body runs.
 */
package app.ui.page;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralrivia.tool.bean.config.ConfigBean;

import app.tool.core.callback.Destroyable;
import app.tool.core.module.config.ConfigManager;
import app.base.BaseTitlePresenter;
import app.tool.core.res.Dimens;
import app.tool.core.ui.header.HeaderView;
import app.tool.core.ui.header.PanelFactory;
import app.main.core.ui.widget.ActionTextView;
import app.ui.status.FrameContainer;
import app.tool.core.util.ScreenUtil;

public abstract class TitleBarPage<Presenter extends BaseTitlePresenter> extends BasePage<Presenter> implements Destroyable {

    /**
     * 标题面板
     */
    public FrameLayout titleLayout;

    /**
     * 标题文字
     */
    public TextView titleText;

    /**
     * 间隔
     */
    public View divider;

    public ConfigBean toolConfig;

    public HeaderView header;

    public View backView;

    public TitleBarPage(Context context) {
        super(context);
        // Set after super returns, while BasePage's constructor ran with closeEnabled true. draw
        // and onTouchEvent read the flag later, though, so the icon is neither painted nor hit.
        closeEnabled = false;
    }

    @Override
    public void addContent(Context context, LinearLayout parent) {
        // The config is read once here; getTitle fetches it again on its own.
        toolConfig = ConfigManager.getInstance().getConfig();
        addTitleBar(context);
    }

    /**
     * The spacer has zero width and 10dp height, so it only adds a vertical gap inside a vertical
     * LinearLayout.
     */
    public void addSpacer(Context context, ViewGroup parent) {
        divider = new View(context);
        int dividerHeight = ScreenUtil.getInstance().dpToPx(10);
        LinearLayout.LayoutParams dividerLayoutParams = new LinearLayout.LayoutParams(0, dividerHeight);
        parent.addView(divider, dividerLayoutParams);
    }

    public void addTitleBar(Context context) {
        titleLayout = new FrameContainer(context);
        int optionSize = ScreenUtil.getInstance().dpToPx(20);
        FrameLayout.LayoutParams titleLayoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        contentLayout.addView(titleLayout, titleLayoutParams);
        // The header is built inside titleLayout with a 20dp option size. The title is added after
        // it, so in the frame it draws over the header.
        header = PanelFactory.createHeader(context, titleLayout, optionSize);
        backView = header.backView;
        titleText = new ActionTextView(context);
        titleText.setText(getTitle());
        titleText.setGravity(Gravity.CENTER);
        titleText.setTextColor(Color.WHITE);
        titleText.setTypeface(null, Typeface.BOLD);
        titleText.setPadding(0, 0, 0, Dimens.edgePadding);
        FrameLayout.LayoutParams titleTextLayoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT, Gravity.CENTER);
        titleLayout.addView(titleText, titleTextLayoutParams);
    }

    /**
     * 获取标题文字
     *
     * @return
     */
    public String getTitle() {
        // An override runs during BasePage's constructor, before the overriding class's own fields
        // are initialised.
        return ConfigManager.getInstance().getConfig().toolName;
    }
}
