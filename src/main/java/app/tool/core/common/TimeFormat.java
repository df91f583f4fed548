/*
 * Formats epoch milliseconds as a yyyy-MM-dd string in the device's default locale and time zone.
 */
package app.tool.core.common;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 日期格式化
 */
public final class TimeFormat {

    /**
     * 例: 1700000000000 → "2023-11-15" (本地时区)
     */
    public static String formatDate(long millis) {
        // A new formatter on each call, because a shared SimpleDateFormat instance is not
        // thread-safe.
        return new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new Date(millis));
    }
}
