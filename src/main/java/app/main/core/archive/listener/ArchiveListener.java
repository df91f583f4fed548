/*
 * Callback for archive list requests. Every method has an empty default body, so an implementer
 * overrides only the stages it handles: request start, loaded, refreshed or appended data.
 */
package app.main.core.archive.listener;

import com.ralrivia.tool.bean.archive.EntityArchiveBean;
import com.ralrivia.tool.bean.response.base.ArrayDataBean;
import com.ralrivia.tool.bean.response.base.ResponseBean;

public interface ArchiveListener {

    default void onRequestStart() {
    }

    default void onDataLoaded(ResponseBean<ArrayDataBean<EntityArchiveBean>> response) {
    }

    default void onDataRefreshed(ResponseBean<ArrayDataBean<EntityArchiveBean>> response) {
    }

    default void onDataAppended(ResponseBean<ArrayDataBean<EntityArchiveBean>> response, boolean isAppend) {
    }
}
