/*
 * One shared registry that passes red-dot show and hide calls on to each registered
 * RedDotHideable.
 */
package app.main.core.event.bus;

import app.main.core.notice.listener.RedDotHideable;

import java.util.ArrayList;
import java.util.List;

/**
 * 红点显示/隐藏的分发
 */
public class MenuEventBus {

    private static final MenuEventBus INSTANCE = new MenuEventBus();

    private final List<RedDotHideable> listeners = new ArrayList<>();

    public static MenuEventBus getInstance() {
        return INSTANCE;
    }

    public void register(RedDotHideable listener) {
        // A repeated registration is ignored, so each listener is called once per broadcast.
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void unregister(RedDotHideable listener) {
        listeners.remove(listener);
    }

    public void showDot() {
        // Iterates over a copy, so a listener may register or unregister during the call without a
        // ConcurrentModificationException.
        for (RedDotHideable listener : new ArrayList<>(listeners)) {
            listener.showDot();
        }
    }

    public void hideDot() {
        for (RedDotHideable listener : new ArrayList<>(listeners)) {
            listener.hideDot();
        }
    }
}
