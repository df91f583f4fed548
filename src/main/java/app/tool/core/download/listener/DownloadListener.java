/*
 * Callbacks for download and unzip events keyed by primaryKey; every method defaults to a no-op,
 * so implementers override only the events they need.
 */
package app.tool.core.download.listener;

/**
 * 下载/解压任务的状态，key 为存档的 primaryKey
 */
public interface DownloadListener {

    default void onDownloadProgress(String key, long current, long total) {
    }

    default void onDownloadComplete(String key) {
    }

    default void onDownloadFailed(String key) {
    }

    default void onDownloadPaused(String key) {
    }

    default void onDownloadStateChanged(String key) {
    }
}
