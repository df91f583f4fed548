/*
 * Sets up the application when it starts: stores itself in a static field, initialises
 * ArchiveHelper and loads the shared configuration, then shows the floating window whenever any
 * activity resumes. Other code reaches the application through getIns, which returns null until
 * onCreate has assigned it. runOnUiThread always posts to the main looper, even when called on the
 * main thread, so the runnable runs later in posting order rather than immediately.
 */
package com.ralrivia.tool.application;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import app.archive2.ArchiveHelper;
import app.tool.core.module.config.ConfigManager;
import d.a.a.l.FloatWindowManager;

/**
 * 工具的 Application: 初始化存档与配置, 游戏界面恢复时显示悬浮球
 */
public class ToolApplication extends Application {

    private static ToolApplication ins;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static ToolApplication getIns() {
        return ins;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Assigned before the helpers start, so any helper that calls getIns while initialising
        // gets this instance.
        ins = this;
        ArchiveHelper.initialize(this);
        ConfigManager.getInstance().load();
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            // Runs on every resume, including a return to an activity already shown, so showWindow
            // can be called many times for the same activity.
            @Override
            public void onActivityResumed(Activity activity) {
                FloatWindowManager.getInstance().showWindow(activity);
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
            }
        });
    }

    /**
     * 投递到主线程执行 (按投递顺序)
     */
    public void runOnUiThread(Runnable runnable) {
        mainHandler.post(runnable);
    }

    public boolean isRtl() {
        // Reads the current configuration on each call, so it follows layout-direction changes.
        return getResources().getConfiguration().getLayoutDirection() == View.LAYOUT_DIRECTION_RTL;
    }
}
