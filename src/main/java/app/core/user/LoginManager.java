/*
 * Keeps the signed-in user id in a private SharedPreferences file and exposes it through one
 * shared instance. Logged-in state comes only from whether that id is non-empty. login hands
 * sign-in to SignInStandIn and stores the id its callback returns. Both login and logout notify
 * LoginStateManager after the stored value changes, so listeners read the new state.
 */
package app.core.user;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.ralrivia.tool.application.ToolApplication;

import app.core.config.AppConfig;
import app.tool.core.manager.state.LoginStateManager;
import signin.SignInStandIn;

/**
 * 工具记录的登录用户 (保存在本地); 登录交给宿主的登录服务
 */
public class LoginManager {

    private static final LoginManager INSTANCE = new LoginManager();

    private static final String PREFS = "tool_login";
    private static final String KEY_USER_ID = "user_id";

    public static LoginManager getInstance() {
        return INSTANCE;
    }

    /**
     * 未登录时为 ""
     */
    public String getUserId() {
        return prefs().getString(KEY_USER_ID, "");
    }

    public boolean isLoggedIn() {
        return !TextUtils.isEmpty(getUserId());
    }

    public void login(Activity activity, int requestCode) {
        SignInStandIn.signIn(activity, requestCode, (code, userId) -> {
            // An empty or null id from sign-in changes nothing and sends no notification.
            if (TextUtils.isEmpty(userId))
                return;
            prefs().edit().putString(KEY_USER_ID, userId).apply();
            LoginStateManager.getInstance().notifyChanged();
            // 登录后查询该用户的审核不通过红点
            AppConfig.getInstance().refreshConfig();
        });
    }

    public void logout() {
        prefs().edit().remove(KEY_USER_ID).apply();
        LoginStateManager.getInstance().notifyChanged();
    }

    /**
     * Fetched on every call rather than cached, and always through the application context.
     */
    private SharedPreferences prefs() {
        return ToolApplication.getIns().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }
}
