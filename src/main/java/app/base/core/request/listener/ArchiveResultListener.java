/*
 * Callback pair for config loads: onSuccess gets the whole main bean plus the chosen part of type
 * T.
 */
package app.base.core.request.listener;

import com.ralrivia.tool.bean.archive.ArchiveConfigMainBean;

public interface ArchiveResultListener<T> {
    void onFail();

    void onSuccess(ArchiveConfigMainBean mainBean, T bean);
}
