/*
 * Downloads an archive over HTTP on a dedicated thread into the file ArchiveStorage chooses,
 * reporting progress through ArchiveStorage and the EventBus as bytes arrive. On success it stores
 * a DownloadRecords entry, which ZipTaskQueue needs before it can apply the archive; on failure
 * the partial file is deleted. A key stays in the downloading set from start until the UI-thread
 * completion handler runs, and outcomes reach ArchiveStorage listeners, the EventBus and the
 * callback from there.
 */
package app.tool.core.manager.archive.action.download;

import android.content.Context;

import com.ralrivia.tool.application.ToolApplication;
import com.ralrivia.tool.bean.archive.ArchiveDownloadFileBean;
import com.ralrivia.tool.bean.archive.EntityArchiveBean;

import app.core.archive.listener.ArchiveStatusListener;
import app.tool.core.db.archive.DownloadRecords;
import app.tool.core.event.bus.EventBus;
import app.tool.core.listener.action.ActionCallback;
import app.tool.core.manager.archive.ActionType;
import app.tool.core.module.archive.ArchiveStorage;
import app.tool.core.util.Toaster;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/**
 * 存档下载：每个primaryKey同时只有一个任务
 */
public class DownloadManager {

    private static final DownloadManager instance = new DownloadManager();

    /**
     * Synchronized because start adds from the caller's thread, completion removes on the UI
     * thread, and isDownloading may read from either.
     */
    private final Set<String> downloading = Collections.synchronizedSet(new HashSet<>());

    public static DownloadManager getInstance() {
        return instance;
    }

    public boolean isDownloading(String primaryKey) {
        return downloading.contains(primaryKey);
    }

    public void start(Context context, String pkg, EntityArchiveBean bean, ActionType type, ActionCallback cb) {
        String key = bean.getPrimaryKey();
        // Set.add returns false for a key already present, so a repeated start during a running
        // download is ignored without any callback.
        if (!downloading.add(key)) {
            return;
        }
        // Start is announced before the worker thread exists, so listeners see it before any
        // progress event.
        ArchiveStorage.getInstance().fireStatus(bean, ArchiveStatusListener::onArchiveDownloadStart);
        EventBus.getInstance().postStateChanged(key);
        // A new thread per download rather than TaskExecutor, so downloads run in parallel and
        // don't queue behind unzip or compression tasks.
        new Thread(() -> {
            File file = ArchiveStorage.getInstance().getSaveFile(bean);
            boolean success = download(bean, file);
            if (success) {
                ArchiveDownloadFileBean record = new ArchiveDownloadFileBean();
                record.primaryKey = key;
                record.pkgName = pkg;
                record.archiveFile = file;
                record.archiveBean = bean;
                // The record's progress is the final file size on disk.
                record.progress = file.length();
                DownloadRecords.put(record);
            } else {
                // A failed or incomplete download leaves no file behind.
                file.delete();
            }
            // The record is written on the worker thread before this hop, so ZipTaskQueue can
            // already find it when listeners hear of success.
            ToolApplication.getIns().runOnUiThread(() -> {
                // Removed before notifying, so isDownloading is already false inside the
                // callbacks.
                downloading.remove(key);
                if (success) {
                    ArchiveStorage.getInstance().fireStatus(bean, ArchiveStatusListener::onArchiveDownloadSuccess);
                    EventBus.getInstance().postComplete(key);
                    cb.onDownloadSuc();
                } else {
                    ArchiveStorage.getInstance().fireStatus(bean, ArchiveStatusListener::onArchiveDownloadFailed);
                    EventBus.getInstance().postFailed(key);
                    Toaster.getInstance().show("下载失败");
                }
            });
        }).start();
    }

    private boolean download(EntityArchiveBean bean, File file) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(bean.getDownUrl()).openConnection();
            // 15 s to connect and 30 s between reads; a timeout throws and ends as a failed
            // download.
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(30000);
            // Any status other than 200 becomes an exception, which the catch below turns into
            // failure.
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new IOException("HTTP " + connection.getResponseCode());
            }
            long contentLength = connection.getContentLengthLong();
            // When the server sends no length (-1, as in a chunked response), progress uses the
            // bean's archiveSize as the total.
            long total = contentLength > 0 ? contentLength : bean.archiveSize;
            long current = 0;
            long reported = 0;
            try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(file)) {
                byte[] buffer = new byte[8192];
                int length;
                while ((length = in.read(buffer)) != -1) {
                    out.write(buffer, 0, length);
                    current += length;
                    // Progress is reported at most once per 64 KiB. With full 8192-byte reads, a
                    // 200,000-byte file reports at 65,536, 131,072 and 196,608, then once more at
                    // 200,000 after the loop.
                    if (current - reported >= 64 * 1024) {
                        reported = current;
                        onProgress(bean, current, total);
                    }
                }
            }
            onProgress(bean, current, total);
            // With a known length, the byte count must match exactly, so a stream that ends early
            // fails; with no length, any read that completes counts as success.
            return contentLength <= 0 || current == contentLength;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    private void onProgress(EntityArchiveBean bean, long current, long total) {
        // Runs on the download thread; the bean's progress is set before listeners are told, so
        // they can read it from the bean.
        bean.progress = current;
        ArchiveStorage.getInstance().fireStatus(bean, ArchiveStatusListener::onArchiveDownloadProgress);
        ArchiveStorage.getInstance().fireProgress(bean.getPrimaryKey(), current, total);
        EventBus.getInstance().postProgress(bean.getPrimaryKey(), current, total);
    }
}
