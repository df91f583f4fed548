/*
 * Per-key task events for lists; every method has an empty default, so implementers override only
 * what they need.
 */
package app.core.event;

/**
 * 列表按 key 接收的任务事件
 */
public interface ListEventListener {

    default void onProgress(String key, long progress, long total) {
    }

    default void onKeyUpdated(String key) {
    }

    default void onKeyRemoved(String key) {
    }

    default void scheduleRefresh(String key) {
    }
}
