/*
 * Accumulates how long the tool window has been shown across sessions, stores the total in
 * milliseconds in private SharedPreferences, and compares it with the configured trial length.
 * onShow marks the start of a showing, and onHide adds its elapsed time to the stored total.
 * hasTrialTimeLeft also counts a showing still in progress. A repeated onShow while shown, or
 * onHide while hidden, is ignored.
 */
package app.tool.core.manager.config;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.SystemClock;

import com.ralrivia.tool.application.ToolApplication;

import app.tool.core.module.config.ConfigManager;

/**
 * 统计工具窗口显示的累计时长 (保存在本地), 用于试用时长限制
 */
public class StatsTracker {

    private static final StatsTracker INSTANCE = new StatsTracker();

    private static final String PREFS = "tool_stats";
    private static final String KEY_USED_MILLIS = "used_millis";

    /**
     * 本次显示开始的时间, 0 表示未显示
     */
    private long shownAt;

    public static StatsTracker getInstance() {
        return INSTANCE;
    }

    public void onShow() {
        // Only the first onShow of a showing records its start. elapsedRealtime keeps counting
        // through deep sleep and is unaffected by wall-clock changes.
        if (shownAt == 0)
            shownAt = SystemClock.elapsedRealtime();
    }

    public void onHide() {
        if (shownAt == 0)
            return;
        // For example, 50,000 ms stored, shown at 1,000,000 and hidden at 1,030,000 saves 80,000.
        // Resetting shownAt means a second onHide adds nothing.
        long used = getUsedMillis() + SystemClock.elapsedRealtime() - shownAt;
        shownAt = 0;
        prefs().edit().putLong(KEY_USED_MILLIS, used).apply();
    }

    /**
     * 已用时长 (含本次显示) 少于配置的试用时长 (秒)
     */
    public boolean hasTrialTimeLeft() {
        long used = getUsedMillis() + (shownAt == 0 ? 0 : SystemClock.elapsedRealtime() - shownAt);
        // Seconds are multiplied as a long to avoid int overflow. With trialDuration 300 the limit
        // is 300,000 ms, so 80,000 used returns true and exactly 300,000 returns false.
        return used < ConfigManager.getInstance().getConfig().trialDuration * 1000L;
    }

    private long getUsedMillis() {
        return prefs().getLong(KEY_USED_MILLIS, 0);
    }

    private SharedPreferences prefs() {
        return ToolApplication.getIns().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }
}
