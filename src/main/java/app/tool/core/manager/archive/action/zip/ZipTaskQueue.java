/*
 * Applies a previously downloaded archive to a game. start looks up the stored download record,
 * shows a progress dialog and optionally clears the game's cache first. It then reads the archive
 * file on the shared background executor, decodes it if needed, and extracts its entries into the
 * game's data and sdcard directories. The zipping set keeps one run per primaryKey, and outcomes
 * reach ArchiveStorage listeners, the EventBus and the ActionCallback on the UI thread. It
 * requires a DownloadRecords entry for the key, written by DownloadManager.
 */
package app.tool.core.manager.archive.action.zip;

import android.content.Context;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import com.ralrivia.tool.application.ToolApplication;
import com.ralrivia.tool.bean.archive.ArchiveDownloadFileBean;
import com.ralrivia.tool.bean.archive.EntityArchiveBean;

import app.archive2.ArchiveHelper;
import app.base.core.privacy.PrivacyManager;
import app.core.archive.listener.ArchiveStatusListener;
import app.dialog2.ProgressTextDialog;
import app.tool.core.db.archive.DownloadRecords;
import app.tool.core.event.bus.EventBus;
import app.tool.core.listener.action.ActionCallback;
import app.tool.core.manager.TaskExecutor;
import app.tool.core.manager.archive.ActionType;
import app.tool.core.module.archive.ArchiveStorage;
import app.tool.core.module.config.ConfigManager;
import app.tool.core.res.StringConfig;
import app.tool.core.util.Toaster;
import app.util.PackageUtils;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * 使用已下载的存档：解密解压到游戏目录，任务串行执行
 */
public class ZipTaskQueue {

    private static final ZipTaskQueue instance = new ZipTaskQueue();

    /**
     * Keys of archives being applied; added in start and removed only on the UI thread after the
     * task ends, so isZipping also covers the wait for cache clearing.
     */
    private final Set<String> zipping = Collections.synchronizedSet(new HashSet<>());

    public static ZipTaskQueue getInstance() {
        return instance;
    }

    public boolean isZipping(String primaryKey) {
        return zipping.contains(primaryKey);
    }

    public void start(Context context, String pkg, EntityArchiveBean bean, ActionType type, ActionCallback cb) {
        String key = bean.getPrimaryKey();
        ArchiveDownloadFileBean record = DownloadRecords.getRecord(key);
        // Nothing starts without a stored record, and a second start for a key already being
        // applied is ignored; the record is checked first, so a missing record never leaves the
        // key in zipping.
        if (record == null || !zipping.add(key)) {
            return;
        }
        // Built and shown on the calling thread before any background work, and dismissed in the
        // UI-thread completion on both success and failure.
        ProgressTextDialog dialog = new ProgressTextDialog(context);
        dialog.setText(StringConfig.getInstance().getStrings().mTextZipping);
        dialog.show();
        ArchiveStorage.getInstance().fireStatus(bean, ArchiveStatusListener::onArchiveUnzipStart);
        EventBus.getInstance().postStateChanged(key);
        // 存档内的包名，替换为当前游戏包名
        String archivePkg = TextUtils.isEmpty(bean.packageName) ? pkg : bean.packageName;
        // Deferred so it can run at once or after the cache-clearing callback; the unzip runs on
        // the single TaskExecutor thread, queued behind other background tasks.
        Runnable apply = () -> TaskExecutor.getInstance().execute(() -> {
            boolean success = unzip(record.archiveFile, archivePkg, pkg, dialog);
            ToolApplication.getIns().runOnUiThread(() -> {
                // The key is released and the dialog closed before listeners are notified, so
                // isZipping is already false when they check state.
                zipping.remove(key);
                dialog.dismiss();
                if (success) {
                    // Only on success is PrivacyManager marked as changed; then unzip success, use
                    // success and the state change are announced in that order before the game is
                    // started.
                    PrivacyManager.getInstance().setChanged(true);
                    ArchiveStorage.getInstance().fireStatus(bean, ArchiveStatusListener::onArchiveUnzipSuccess);
                    ArchiveStorage.getInstance().fireStatus(bean, ArchiveStatusListener::onArchiveUseSuccess);
                    EventBus.getInstance().postStateChanged(key);
                    cb.startGame();
                } else {
                    ArchiveStorage.getInstance().fireStatus(bean, ArchiveStatusListener::onArchiveUnzipFailed);
                    EventBus.getInstance().postFailed(key);
                    Toaster.getInstance().show("使用失败");
                }
            });
        });
        // The game's version name decides whether its cache is cleared first; apply runs whether
        // clearing succeeds or fails, so a failed clear never blocks using the archive.
        if (ConfigManager.getInstance().getConfig().isClearCacheBeforeUseArchive(versionName(pkg))) {
            // 使用前先清除游戏缓存
            ArchiveHelper.removeArchiveFiles(pkg, new ArchiveHelper.ArchiveCallback() {
                @Override
                public void onSuccess() {
                    apply.run();
                }

                @Override
                public void onFail() {
                    apply.run();
                }
            });
        } else {
            apply.run();
        }
    }

    /**
     * Any exception from the lookup yields an empty string instead of propagating.
     */
    private static String versionName(String pkg) {
        try {
            return PackageUtils.getPackageInfo(pkg).versionName;
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * 文件格式同ArchiveHelper.createArchive：4字节总大小 + zip，整体异或normal_archive
     */
    private boolean unzip(File archiveFile, String archivePkg, String pkg, ProgressTextDialog dialog) {
        try {
            byte[] data = Files.readAllBytes(archiveFile.toPath());
            // A plain ZIP, whose first four bytes are the ZIP local file header signature, is used
            // as it is; anything else is XOR-decoded in place by ArchiveHelper.
            if (!isZipHeader(data)) {
                ArchiveHelper.xorWithKey(data);
            }
            ByteArrayInputStream bais = new ByteArrayInputStream(data);
            // Checked again after decoding. The decoded form starts with the 4-byte size prefix,
            // not the signature, so those bytes are skipped. A plain ZIP still begins with the
            // signature and is read from offset 0.
            if (!isZipHeader(data)) {
                bais.skip(4);
            }
            File dataDir = ConfigManager.getInstance().getDataDir(pkg);
            File sdcardDir = ConfigManager.getInstance().getSdcardDir(pkg);
            // Path of this app's own default SharedPreferences file; any entry containing it is
            // skipped below.
            String prefsName = "/shared_prefs/" + PreferenceManager.getDefaultSharedPreferencesName(ToolApplication.getIns());
            byte[] buffer = new byte[8192];
            try (ZipInputStream zipIn = new ZipInputStream(bais)) {
                ZipEntry entry;
                while ((entry = zipIn.getNextEntry()) != null) {
                    // Every occurrence of the archive's package name becomes the target package:
                    // with archivePkg com.a and pkg com.b, data/data/com.a/files/x becomes
                    // data/data/com.b/files/x.
                    String path = entry.getName().replace(archivePkg, pkg);
                    if (path.startsWith("/")) {
                        path = path.substring(1);
                    }
                    // Directory entries carry no data, and paths containing /il2cpp/,
                    // /databases/archive_down_info or the prefs file above are left out of the
                    // restore.
                    if (entry.isDirectory() || path.contains("/il2cpp/") || path.contains("/databases/archive_down_info") || path.contains(prefsName)) {
                        continue;
                    }
                    File baseDir;
                    // The data/data/ prefix (10 characters) and then pkg plus a slash are
                    // stripped, so data/data/com.b/files/x with pkg com.b becomes files/x under
                    // the data dir. Other paths lose a leading sdcard/ (7 characters) and go under
                    // the sdcard dir.
                    if (path.startsWith("data/data/")) {
                        path = path.substring(10);
                        if (path.startsWith(pkg + "/")) {
                            path = path.substring(pkg.length() + 1);
                        }
                        baseDir = dataDir;
                    } else {
                        if (path.startsWith("sdcard/")) {
                            path = path.substring(7);
                        }
                        baseDir = sdcardDir;
                    }
                    File destFile = new File(baseDir, path);
                    // 不写出目标目录之外的文件
                    if (!ArchiveHelper.isWithinDir(baseDir, destFile)) {
                        continue;
                    }
                    // Parents are created per entry because directory entries are skipped above.
                    destFile.getParentFile().mkdirs();
                    try (OutputStream out = new FileOutputStream(destFile)) {
                        int length;
                        while ((length = zipIn.read(buffer)) != -1) {
                            out.write(buffer, 0, length);
                        }
                    }
                    // Progress is the number of bytes of the in-memory archive the ZipInputStream
                    // has consumed: 1000 bytes with 250 still available gives 750 of 1000.
                    // Read-ahead in the stream makes this approximate.
                    long done = data.length - bais.available();
                    ToolApplication.getIns().runOnUiThread(() -> dialog.setProgress(done, data.length));
                }
            }
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    private static boolean isZipHeader(byte[] data) {
        // Matches the ZIP local file header signature 50 4B 03 04; arrays shorter than 4 bytes
        // never match.
        return data.length >= 4 && data[0] == 0x50 && data[1] == 0x4b && data[2] == 0x03 && data[3] == 0x04;
    }
}
