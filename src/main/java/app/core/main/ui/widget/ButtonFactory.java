/*
 * Creates the account pill button and adds it to a parent LinearLayout, centered horizontally
 * below a top margin. The label is chosen once, at creation, from the login state, so it stays the
 * same if the user logs in or out later; callers that need it current must rebuild or relabel it.
 */
package app.core.main.ui.widget;

import android.content.Context;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.core.user.LoginManager;
import app.tool.core.res.StringConfig;
import app.tool.core.util.ScreenUtil;
import app.ui.page.PillButton;

/**
 * 按钮工厂
 */
public class ButtonFactory {
    /**
     * Adds an orange pill to parent that reads 登录 or 退出账号 by the current login state.
     */
    public static TextView createAccountButton(Context context, LinearLayout parent) {
        TextView button = new PillButton(context);
        button.setText(LoginManager.getInstance().isLoggedIn() ? StringConfig.getInstance().getStrings().mTextExitAccount : "登录");
        button.setTextSize(13);
        // Padding and margin are given in dp and converted to pixels, 30dp on the sides and 6dp
        // top and bottom, so the pill scales with screen density.
        int padH = ScreenUtil.getInstance().dpToPx(30);
        int padV = ScreenUtil.getInstance().dpToPx(6);
        button.setPadding(padH, padV, padH, padV);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.CENTER_HORIZONTAL;
        params.topMargin = ScreenUtil.getInstance().dpToPx(15);
        parent.addView(button, params);
        return button;
    }
}
