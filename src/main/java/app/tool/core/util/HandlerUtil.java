/*
 * Forwards posts and callback removal to a Handler only when the handler, and for posts also the
 * runnable, is non-null; otherwise the call does nothing.
 */
package app.tool.core.util;

import android.os.Handler;

/**
 * Handler 空安全封装
 */
public final class HandlerUtil {

    public static void post(Handler handler, Runnable runnable) {
        if (handler != null && runnable != null) {
            handler.post(runnable);
        }
    }

    public static void postDelayed(Handler handler, Runnable runnable, long delay) {
        if (handler != null && runnable != null) {
            handler.postDelayed(runnable, delay);
        }
    }

    public static void removeCallbacks(Handler handler) {
        if (handler != null) {
            // A null token removes every pending callback and message of this handler, not only
            // those posted here.
            handler.removeCallbacksAndMessages(null);
        }
    }
}
