/*
 * One no-argument callback, onRequestClose, for a close request.
 */
package app.tool.core.event.callback;

/**
 * 请求打开的窗口关闭
 */
public interface DialogCallback {
    void onRequestClose();
}
