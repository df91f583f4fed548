/*
 * Single-method failure callback for archive actions, separate from the list-row interface of the
 * same name.
 */
package app.core.listener.archive;

/**
 * 存档操作失败的回调
 */
public interface ArchiveActionListener {

    void onFail();
}
