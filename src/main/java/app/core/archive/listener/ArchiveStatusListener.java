/*
 * Callback set for the archive lifecycle, one method per state, grouped into download, unzip, use
 * and upload phases with start, progress, success, failure, pause and cancel style events. Every
 * callback receives the archive bean the event concerns.
 */
package app.core.archive.listener;

import com.ralrivia.tool.bean.archive.EntityArchiveBean;

/**
 * 存档下载、解压、使用、上传的状态
 */
public interface ArchiveStatusListener {

    void onArchiveDownloadWaiting(EntityArchiveBean bean);

    void onArchiveDownloadStart(EntityArchiveBean bean);

    void onArchiveDownloadProgress(EntityArchiveBean bean);

    void onArchiveDownloadSuccess(EntityArchiveBean bean);

    void onArchiveDownloadPaused(EntityArchiveBean bean);

    void onArchiveDownloadFailed(EntityArchiveBean bean);

    void onArchiveDownloadCanceled(EntityArchiveBean bean);

    void onArchiveUnzipStart(EntityArchiveBean bean);

    void onArchiveUnzipSuccess(EntityArchiveBean bean);

    void onArchiveUnzipFailed(EntityArchiveBean bean);

    void onArchiveUseStart(EntityArchiveBean bean);

    void onArchiveUseSuccess(EntityArchiveBean bean);

    void onArchiveUseFailed(EntityArchiveBean bean);

    void onArchiveUploadSuccess(EntityArchiveBean bean);

    void onArchiveUploadFailed(EntityArchiveBean bean);
}
