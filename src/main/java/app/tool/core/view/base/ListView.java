/*
 * Callbacks a presenter can invoke on a paged-list view. Each has an empty default body, so an
 * implementer overrides only what it uses.
 */
package app.tool.core.view.base;

import com.ralrivia.tool.bean.response.base.ArrayDataBean;
import com.ralrivia.tool.bean.response.base.ResponseBean;

/**
 * 分页列表view
 */
public interface ListView<T> extends ActivityAware {

    default void onRequestStart() {
    }

    default void onLoadSuccess(ResponseBean<ArrayDataBean<T>> responseBean, boolean isRefresh) {
    }

    default void onLoadError(ResponseBean<ArrayDataBean<T>> responseBean) {
    }

    default void onLoadComplete(ResponseBean<ArrayDataBean<T>> responseBean) {
    }

    default void loadNextPage() {
    }
}
