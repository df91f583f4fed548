/*
 * Writes info-level messages to logcat under the single tag "DebugLog".
 */
package app.base.core.common;

import android.util.Log;

/**
 * 调试日志
 */
public final class DebugLog {

    public static void i(String msg) {
        Log.i("DebugLog", msg);
    }
}
