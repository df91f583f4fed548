package app.tool.core.util;

import android.util.Log;

/**
 * Stand-in for the host's analytics service: events and pages are only logged.
 */
public class Analytics {

    private static final String TAG = "Analytics";

    public static void onEvent(String event) {
        Log.i(TAG, "event: " + event);
    }

    public static void trackPage(String page) {
        Log.i(TAG, "page: " + page);
    }
}
