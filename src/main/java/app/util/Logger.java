package app.util;

import android.util.Log;

/**
 * 日志
 */
public final class Logger {

    /**
     * 各部分以空格连接, 例: e("Tag", "lazyLoad", "mHasLoad", true) → "lazyLoad mHasLoad true"
     */
    public static void e(String tag, Object... parts) {
        StringBuilder builder = new StringBuilder();
        for (Object part : parts) {
            if (builder.length() > 0) {
                builder.append(' ');
            }
            builder.append(part);
        }
        Log.e(tag, builder.toString());
    }
}
