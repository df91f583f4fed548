/*
 * Base for presenters: holds the view, the hosting Activity and an optional Handler, all set by
 * setters, plus empty lifecycle hooks for subclasses to override. loadData forwards to lazyLoad,
 * and runOnUiThread tries the handler first, then the activity.
 */
package app.base;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;

/**
 * presenter基类：持有view、Activity和主线程Handler
 **/
public class BasePresenter<V> {

    public V view;
    public Activity context;
    public Handler handler;

    public void attachView(V view) {
        this.view = view;
    }

    public void setHandler(Handler handler) {
        this.handler = handler;
    }

    public void setActivity(Activity activity) {
        this.context = activity;
    }

    public void onCreate() {
    }

    public void loadData() {
        lazyLoad();
    }

    public void lazyLoad() {
    }

    public void readArgs(Bundle bundle) {
    }

    public void onDestroy() {
    }

    /**
     * Prefers the injected Handler; with neither a handler nor an activity set, the runnable is
     * dropped without notice.
     */
    public void runOnUiThread(Runnable runnable) {
        if (handler != null) {
            handler.post(runnable);
        } else if (context != null) {
            context.runOnUiThread(runnable);
        }
    }

    /**
     * Loading is only allowed while an activity is attached and not finishing.
     */
    public boolean canLoad() {
        return context != null && !context.isFinishing();
    }

    /**
     * 请求某一页数据，列表presenter重写
     */
    public void requestData(int page) {
    }
}
