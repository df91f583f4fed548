/*
 * Adds paging state (current page, total pages, total count) on top of the title presenter.
 * pageCallback handles responses that already carry paging data, and listCallback handles bare
 * lists with page numbers on the response. Both update the state and route to onLoadSuccess or
 * onLoadError. Those forward to the view only while the activity is alive, then call
 * onLoadComplete, which clears the refresh flag. lazyLoad cancels tracked requests and reloads
 * page 1, and loadNextPage asks for currentPage + 1. Both go through loadPage, which requests data
 * only when canLoad() allows it.
 */
package app.base;

import com.ralrivia.tool.bean.response.base.ArrayDataBean;
import com.ralrivia.tool.bean.response.base.ResponseBean;

import app.tool.core.net.base.ResponseCallback;
import app.util.Logger;
import app.tool.core.view.base.ListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 带分页功能的presenter基类
 **/
public class PagedListPresenter<IModelImp extends ListView, T> extends BaseTitlePresenter<IModelImp> implements ListView<T> {

    private static final String TAG = PagedListPresenter.class.getSimpleName();

    public int currentPage = 1;
    public int totalPages = 1;
    public int totalCount = 0;

    public boolean autoLoad = true;

    public int getCurrentPage() {
        return currentPage;
    }

    /**
     * A zero page count is normalised to one and stored. For example, total_page 0 from the server
     * makes this return 1.
     */
    public int getTotalPages() {
        if (totalPages == 0) {
            totalPages = 1;
        }
        return totalPages;
    }

    public int getTotalCount() {
        return totalCount;
    }

    public boolean isAutoLoad() {
        return autoLoad;
    }

    /**
     * Wraps a local list in a response and feeds it through pageCallback.onSuccess, so it updates
     * paging state exactly like a network result. Only the list is set on the builder, so the page
     * fields are whatever the builder produces by default.
     */
    public void loadList(List<T> data) {
        ResponseBean.Builder<ArrayDataBean<T>> builder = new ResponseBean.Builder<>();
        ResponseBean<ArrayDataBean<T>> responseBean = builder.setList(data).build();
        pageCallback.onSuccess(responseBean);
    }

    /**
     * pageCallback.onError fills in the current paging state, so a local error reaches the view
     * through the same path as a network error.
     */
    public void loadError(String msg) {
        ResponseBean<ArrayDataBean<T>> responseBean = new ResponseBean<>();
        responseBean.msg = msg;
        pageCallback.onError(responseBean);
    }

    /**
     * For example, page 2 of 3 gives true, and page 3 of 3 gives false.
     */
    public boolean hasNextPage() {
        return currentPage < totalPages;
    }

    public void loadPage(int page) {
        if (canLoad()) {
            requestData(page);
        }
    }

    @Override
    public void onLoadComplete(ResponseBean<ArrayDataBean<T>> responseBean) {
        // Nothing is forwarded once the activity is gone or finishing. In that case pageCallback
        // and listCallback still clear refreshing in onFinish.
        if (context != null && !context.isFinishing()) {
            view.onLoadComplete(responseBean);
            refreshing = false;
        }
    }

    @Override
    public void loadNextPage() {
        loadPage(currentPage + 1);
    }

    @Override
    public void onLoadError(ResponseBean<ArrayDataBean<T>> responseBean) {
        if (context != null && !context.isFinishing()) {
            // The view receives a new data object whose only set field is curr_page, which holds
            // the presenter's current page.
            responseBean.data = new ArrayDataBean<>();
            responseBean.data.curr_page = currentPage;
            view.onLoadError(responseBean);
            // Error handling also runs the completion step, so the view gets both callbacks and
            // refreshing is cleared.
            onLoadComplete(responseBean);
        }
    }

    @Override
    public void onLoadSuccess(ResponseBean<ArrayDataBean<T>> responseBean, boolean isRefresh) {
        if (context != null && !context.isFinishing()) {
            view.onLoadSuccess(responseBean, isRefresh);
            onLoadComplete(responseBean);
        }
    }

    public ResponseCallback<ArrayDataBean<T>> pageCallback = new ResponseCallback<ArrayDataBean<T>>() {
        @Override
        public void onStart() {
            super.onStart();
            onRequestStart();
        }

        @Override
        public void onError(ResponseBean<ArrayDataBean<T>> responseBean) {
            // The error response gets a data object holding the presenter's current paging. For
            // example, a failed load while on page 3 still reports curr_page 3 to the view.
            ArrayDataBean<T> data = new ArrayDataBean<>();
            responseBean.data = data;
            data.curr_page = currentPage;
            data.total_page = totalPages;
            data.total = totalCount;
            onLoadError(responseBean);
        }

        @Override
        public void onSuccess(ResponseBean<ArrayDataBean<T>> responseBean) {
            super.onSuccess(responseBean);
            ArrayDataBean<T> pageData = responseBean.data;
            // The server's paging replaces local state before the view is notified. refreshing is
            // true only for loads started by startRefresh, which tells the view whether this is a
            // refresh.
            currentPage = pageData.curr_page;
            totalPages = pageData.total_page;
            totalCount = pageData.total;
            onLoadSuccess(responseBean, refreshing);
        }

        @Override
        public void onFinish(ResponseBean<ArrayDataBean<T>> result) {
            super.onFinish(result);
            // Runs after success or error, clearing the refresh flag even when the activity guard
            // skipped onLoadComplete.
            refreshing = false;
        }
    };

    @Override
    public void onRequestStart() {
        view.onRequestStart();
    }

    @Override
    public void lazyLoad() {
        // In-flight requests are cancelled before page 1 is requested, so late responses from an
        // older load are not tracked any more. Any exception becomes an empty-message error
        // through loadError.
        try {
            Logger.e(TAG, "lazyLoad", "loadData");
            cancelRequests();
            loadPage(1);
        } catch (Exception e) {
            loadError("");
        }
    }

    /**
     * Used for endpoints that return a bare list, with curPage and totalPages on the response
     * itself rather than inside an ArrayDataBean.
     */
    public ResponseCallback<List<T>> listCallback = new ResponseCallback<List<T>>() {
        @Override
        public void onStart() {
            super.onStart();
            onRequestStart();
        }

        @Override
        public void onError(ResponseBean<List<T>> responseBean) {
            // An error resets paging to page 1 of 1 with no items. onLoadError then replaces the
            // data object, so only curr_page 1 reaches the view.
            currentPage = 1;
            totalPages = 1;
            totalCount = 0;
            onLoadError(new ResponseBean.Builder<ArrayDataBean<T>>().setList(responseBean.data)
                    .setCurrentPage(currentPage)
                    .setTotalCount(totalCount)
                    .setTotalPage(totalPages).build());
        }

        @Override
        public void onSuccess(ResponseBean<List<T>> responseBean) {
            super.onSuccess(responseBean);
            List<T> list = responseBean.data;
            currentPage = responseBean.curPage;
            totalPages = responseBean.totalPages;

            // A null list becomes an empty list, so size() works and the view never receives null.
            if (list == null) {
                list = new ArrayList<>();
                responseBean.data = list;
            }
            totalPages = responseBean.totalPages;
            // The count is the size of this page's list, not a server-wide total. For example, a
            // page of 20 items sets totalCount to 20.
            totalCount = list.size();
            onLoadSuccess(new ResponseBean.Builder<ArrayDataBean<T>>().setList(list)
                    .setCurrentPage(currentPage)
                    .setTotalCount(totalCount)
                    .setTotalPage(totalPages).build(), refreshing);

        }

        @Override
        public void onFinish(ResponseBean<List<T>> result) {
            super.onFinish(result);
            refreshing = false;
        }


    };


}
