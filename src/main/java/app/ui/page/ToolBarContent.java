/*
 * Box with an 8dp rounded background holding the float menu and a thin divider after it; callers
 * can insert more views at a chosen index. Its orientation and the menu's direction follow the
 * flag passed as vertical, and true lays the box out horizontally. The menu's upload, help-centre
 * and restart options come from the config at construction time.
 */
package app.ui.page;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.ralrivia.tool.bean.config.ConfigBean;

import app.dialog.base.DialogLocation;
import app.tool.core.floating.action.DialogActions;
import d.a.a.l.h.FloatMenuView;
import app.tool.core.module.config.ConfigManager;
import app.tool.core.res.CornerBackground;
import app.ui.status.StatusView;
import app.tool.core.util.ScreenUtil;

/**
 * 工具条内容的容器
 */
public class ToolBarContent extends StatusView {

    private boolean vertical;

    private Context context;

    private FloatMenuView toolMenu;

    private DialogLocation session;

    public ToolBarContent(Context context) {
        super(context);
        this.context = context;
    }

    public ToolBarContent(Context context, boolean vertical, DialogLocation session, DialogActions l) {
        super(context);
        this.context = context;
        this.vertical = vertical;
        // session must be stored before addToolMenu runs, because the menu is built with this
        // field.
        this.session = session;
        setBackgroundDrawable(new CornerBackground(0xFF854630).withRadius(ScreenUtil.getInstance().dpToPx(8)));
        // The flag is inverted here: vertical true gives HORIZONTAL, and the same flag goes to the
        // menu and the divider as their horizontal argument.
        setOrientation(!vertical ? VERTICAL : HORIZONTAL);
        addToolMenu(vertical, l);
        addDivider(vertical);
    }

    /**
     * 添加分割线
     */
    private void addDivider(boolean horizontal) {
        View divider = new View(context);
        divider.setBackgroundColor(0xFFA3563C);
        int dividerSize = ScreenUtil.getInstance().dpToPx(0.5f);
        // With horizontal true the divider is 0.5dp wide and wraps its height, a vertical line in
        // a row; otherwise it is 0.5dp tall and wraps its width.
        LinearLayout.LayoutParams dividerLayoutParams = new LinearLayout.LayoutParams(horizontal ? dividerSize : ViewGroup.LayoutParams.WRAP_CONTENT, horizontal ? ViewGroup.LayoutParams.WRAP_CONTENT : dividerSize);
        addView(divider, dividerLayoutParams);
    }

    /**
     * 添加工具条菜单
     */
    private void addToolMenu(boolean horizontal, DialogActions l) {
        ConfigBean configBean = ConfigManager.getInstance().getConfig();
        // The three flags are read once, so later config changes do not reach a menu that already
        // exists.
        boolean uploadOpen = configBean.isUploadOpen();
        boolean helperCenterOpen = configBean.isHelperCenterOpen();
        boolean showRestart = configBean.isShowRestart();
        toolMenu = new FloatMenuView(context, horizontal, uploadOpen, helperCenterOpen, showRestart, session);
        LinearLayout.LayoutParams toolMenuLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        addView(toolMenu, toolMenuLayoutParams);
        toolMenu.setDialogActions(l);
    }

    /**
     * 添加到指定位置
     *
     * @param child
     * @param width
     * @param index
     */
    public void addViewAt(View child, int width, int index) {
        // Each child gets the given width and the full height. Index 0 places it before the menu
        // and -1 appends it; any other index outside the child count makes addView throw.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(width, ViewGroup.LayoutParams.MATCH_PARENT);
        addView(child, index, layoutParams);
    }
}
