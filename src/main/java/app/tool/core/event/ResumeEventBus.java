/*
 * Singleton whose fold method takes the Activity held by FloatWindowManager, dismisses every
 * dialog ActivityRouter tracks for it (newest first), then has the manager show its window again.
 */
package app.tool.core.event;

import android.app.Activity;

import app.tool.core.manager.ActivityRouter;
import d.a.a.l.FloatWindowManager;

/**
 * 收起工具: 关闭当前游戏界面上的所有窗口, 恢复悬浮球
 */
public class ResumeEventBus {

    private static final ResumeEventBus INSTANCE = new ResumeEventBus();

    public static ResumeEventBus getInstance() {
        return INSTANCE;
    }

    public void fold() {
        Activity activity = FloatWindowManager.getInstance().getActivity();
        // With no current Activity, nothing is dismissed or shown.
        if (activity == null)
            return;
        ActivityRouter.getInstance().dismissAll(activity);
        FloatWindowManager.getInstance().showWindow(activity);
    }
}
