/*
 * Base presenter that keeps title, loading and footer switches read from the launch arguments. It
 * tracks every request started through executeRequest so that cancelRequests, which also runs on
 * destroy, can stop them. startRefresh marks a refresh and then calls lazyLoad, which subclasses
 * override to do the actual load.
 */
package app.base;

import android.content.res.Resources;
import android.os.Bundle;
import android.os.Message;

import app.tool.core.net.base.Request;
import app.tool.core.net.base.ResponseHandler;
import app.tool.core.view.base.ActivityAware;

import java.util.ArrayList;
import java.util.List;

/**
 * 带刷新、标题和加载配置的presenter基类
 **/
public class BaseTitlePresenter<IModelImp extends ActivityAware> extends BasePresenter<IModelImp> implements ActivityAware {
    public static final int MAX_SELECT_COUNT = 8;
    public static final int FLAG_16 = 16;
    public static final int SINGLE_MODE = 1;
    public static final int GRID_COLUMNS = 3;
    public static final int FLAG_32 = 32;
    public static final int FLAG_64 = 64;
    public static final String CAMERA_PICTURE_TAG = "picture_camera";

    /**
     * Set by startRefresh and cleared by subclasses such as PagedListPresenter once a load
     * finishes.
     */
    public boolean refreshing = false;
    public boolean pending = false;
    /**
     * Holds each request passed to executeRequest until cancelRequests empties it.
     */
    public List<Request> requests = new ArrayList<>();
    public boolean flagA = false;
    public boolean flagB = false;
    public boolean hasTitle = true;
    public boolean titleLinear = true;
    public boolean hasFooter = false;
    public boolean hasLoading = true;


    @Override
    public void readArgs(Bundle bundle) {
        super.readArgs(bundle);
        // The title can only be switched off here. A missing "has_title" key reads as false, so
        // true &= false turns the title off unless the caller passes the key as true.
        hasTitle &= bundle.getBoolean("has_title", false);
        // Missing keys default to true for both the linear title layout and the loading view.
        titleLinear = bundle.getBoolean("title_linear", true);
        hasLoading = bundle.getBoolean("has_loading", true);
    }

    /**
     * Each tracked request is cancelled with cancel(true). The list is then cleared so it only
     * holds requests started afterwards.
     */
    public void cancelRequests() {
        if (requests != null) {
            for (Request load : requests) {
                load.cancel(true);
            }
            requests.clear();
        }
    }

    /**
     * The flag is set before lazyLoad so the load's success callback can report this load as a
     * refresh.
     */
    public void startRefresh() {
        refreshing = true;
        lazyLoad();
    }

    public Resources getAppResources() {
        return context.getResources();
    }

    public boolean isLoadingEnabled() {
        return hasLoading;
    }

    public boolean isFooterEnabled() {
        return hasFooter;
    }

    public boolean isRefreshing() {
        return refreshing;
    }

    public boolean isTitleLinear() {
        return titleLinear;
    }

    public void executeRequest(Request request, ResponseHandler callback) {
        request.attach(context);
        request.setCallback(callback);
        // The request is tracked before execute(), so cancelRequests() can cancel it even while it
        // is still running.
        requests.add(request);
        request.execute();
    }

    public void setPending(boolean p) {
        pending = p;
    }

    public void setLoadingEnabled(boolean enabled) {
        hasLoading = enabled;
    }

    public void setTitleEnabled(boolean enabled) {
        hasTitle = enabled;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Outstanding requests are cancelled after the base teardown, so their callbacks do not
        // run against a destroyed screen.
        cancelRequests();
    }

    public void handleMessage(Message msg) {

    }
}
