/*
 * Passes a click to onSafeClick only when at least 500 ms of elapsed realtime have gone by since
 * the last accepted click.
 */
package app.listener;

import android.os.SystemClock;
import android.view.View;

/**
 * 忽略 500ms 内的重复点击
 */
public abstract class SafeClickListener implements View.OnClickListener {

    private long lastClickTime;

    @Override
    public void onClick(View view) {
        long now = SystemClock.elapsedRealtime();
        // A zero time means no click yet, so the first click passes. Rejected clicks return before
        // the time is updated, so they do not extend the wait.
        if (lastClickTime != 0 && now - lastClickTime < 500) {
            return;
        }
        lastClickTime = now;
        onSafeClick(view);
    }

    public abstract void onSafeClick(View view);
}
