/*
 * Callbacks with empty default bodies: DownloadManager calls onDownloadSuc after a successful
 * download, and ZipTaskQueue calls startGame after a successful apply.
 */
package app.tool.core.listener.action;

/**
 * 下载/使用存档完成回调
 */
public abstract class ActionCallback {

    public void startGame() {
    }

    public void onDownloadSuc() {
    }
}
