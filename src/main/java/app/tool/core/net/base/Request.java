/*
 * Base for one API call. It holds an optional Context and the response handler, and cancel only
 * raises a volatile flag that subclasses check before calling back.
 */
package app.tool.core.net.base;

import android.content.Context;

/**
 * 一次接口调用；取消后不再回调。
 */
public abstract class Request {

    protected Context context;
    protected ResponseHandler callback;
    protected volatile boolean cancelled;

    public void attach(Context context) {
        this.context = context;
    }

    public void setCallback(ResponseHandler callback) {
        this.callback = callback;
    }

    public abstract void execute();

    public void cancel(boolean mayInterrupt) {
        cancelled = true;
    }
}
