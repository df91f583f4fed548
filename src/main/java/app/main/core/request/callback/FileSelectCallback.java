/*
 * Callback for the file-selection page. All methods have empty defaults, so an implementer
 * overrides only what it needs. FileListPresenter reports packing results through onFileChosen and
 * onError.
 */
package app.main.core.request.callback;

import com.ralrivia.tool.bean.archive.FileBean;
import com.ralrivia.tool.bean.response.base.ArrayDataBean;
import com.ralrivia.tool.bean.response.base.ResponseBean;

/**
 * 选择文件页的回调
 */
public interface FileSelectCallback {

    default void onRequestStart() {
    }

    default void onRequestEnd(ResponseBean<ArrayDataBean<FileBean>> response) {
    }

    default void onRequestFail(ResponseBean<ArrayDataBean<FileBean>> response) {
    }

    default void onRequestSuccess(ResponseBean<ArrayDataBean<FileBean>> response, boolean isEmpty) {
    }

    default void onError(int code, String msg) {
    }

    default void onFileChosen(int type, String path) {
    }
}
