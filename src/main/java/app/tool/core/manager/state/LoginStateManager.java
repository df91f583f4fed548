/*
 * Keeps one shared list of DialogCallback listeners. When notifyChanged is called on a login or
 * logout, it asks each listener to close through onRequestClose. A listener is added only once.
 */
package app.tool.core.manager.state;

import java.util.ArrayList;
import java.util.List;

import app.tool.core.event.callback.DialogCallback;

/**
 * 登录状态变化 (登录 / 退出) 时请求相关窗口关闭
 */
public class LoginStateManager {

    private static final LoginStateManager INSTANCE = new LoginStateManager();

    private final List<DialogCallback> listeners = new ArrayList<>();

    public static LoginStateManager getInstance() {
        return INSTANCE;
    }

    public void addListener(DialogCallback callback) {
        if (!listeners.contains(callback))
            listeners.add(callback);
    }

    public void removeListener(DialogCallback callback) {
        listeners.remove(callback);
    }

    public void notifyChanged() {
        // Iterates a copy, so a callback that calls removeListener while closing does not break
        // the loop.
        for (DialogCallback callback : new ArrayList<>(listeners))
            callback.onRequestClose();
    }
}
