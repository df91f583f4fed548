/*
 * Keeps a list of exit listeners and, on finishAll, calls onExit on each in registration order;
 * registering the same listener twice has no extra effect.
 */
package app.tool.core.event.exit;

import java.util.ArrayList;
import java.util.List;

/**
 * 上传完成后关闭所有已注册的上传页
 */
public class ExitRegistry {

    private static final ExitRegistry INSTANCE = new ExitRegistry();

    private final List<ExitListener> listeners = new ArrayList<>();

    public static ExitRegistry getInstance() {
        return INSTANCE;
    }

    public void register(ExitListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void unregister(ExitListener listener) {
        listeners.remove(listener);
    }

    public void finishAll() {
        // Iterates a copy, so a listener may unregister itself inside onExit.
        for (ExitListener listener : new ArrayList<>(listeners)) {
            listener.onExit();
        }
    }

    public interface ExitListener {
        void onExit();
    }
}
