/*
 * Packs app data into an XOR-masked ZIP archive and, on the reverse path, uses such an archive as
 * a list of local files to delete, plus helpers that clear or list a game's Mods and Saves
 * folders. createArchive walks plain files and storage-access-framework tree URIs through
 * addToZip, then writes a 4-byte size header and masks the whole buffer with xorWithKey.
 * restoreArchiveWithConfirm or restoreArchiveList lead into extractArchiveFiles, which unmasks the
 * file, maps each entry name onto the target package's data or sdcard directory and deletes that
 * path through deleteFileTree. The config-driven removals work the same way, taking include
 * patterns from ArchiveRepository. Completion is always reported back on the UI thread, through
 * ArchiveManager and an optional ArchiveCallback.
 */
package app.archive2;

import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import com.ralrivia.tool.application.ToolApplication;
import com.ralrivia.tool.bean.archive.ArchiveConfigMainBean;
import com.ralrivia.tool.bean.archive.ArchiveDownloadFileBean;
import com.ralrivia.tool.bean.archive.ArchiveUploadBean;
import com.ralrivia.tool.bean.archive.FileBean;
import com.ralrivia.tool.bean.archive.NormalArchiveUploadBean;
import com.ralrivia.tool.bean.config.ConfigBean;

import app.dialog2.ConfirmDialog;
import app.tool.core.util.Analytics;
import app.util.DeviceUtils;
import app.tool.core.util.SizeFormatter;
import app.tool.core.util.Toaster;
import app.base.core.document.DocumentNode;
import app.base.core.document.FileSystemProvider;
import app.base.core.common.DebugLog;
import app.tool.core.manager.TaskExecutor;
import app.core.config.AppConfig;
import app.tool.core.module.config.ConfigManager;
import app.base.core.request.listener.ArchiveResultListener;
import app.base.core.privacy.PrivacyManager;
import app.tool.core.db.archive.DownloadRecords;
import app.base.core.manager.archive.ArchiveManager;
import app.tool.core.res.StringConfig;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

public class ArchiveHelper {

    /**
     * Tree-URI prefix for the primary external volume; addToZip uses it both to tell content URIs
     * from file paths and to strip it when building entry names.
     */
    private static final String documentTreePrefix = "content://com.android.externalstorage.documents/tree/primary%3A";
    /**
     * Still-encoded document segment that addToZip swaps for "sdcard/" when
     * DeviceUtils.usePackageDocumentPath() is false.
     */
    private static final String dataDocumentPrefix = "Android%2Fdata/document/primary%3A";
    private static final String androidDataPrefix = "Android%2Fdata%2F";
    private static final String documentPrimaryPrefix = "/document/primary%3A";

    public static final String normalArchiveType = "normal_archive";

    /**
     * Mask used by xorWithKey: the 14 bytes of normalArchiveType, repeated over the buffer by byte
     * position.
     */
    public static final byte[] xorKey = normalArchiveType.getBytes();
    public static final int xorKeyLength = xorKey.length;

    /**
     * Computed once at class load; addToZip skips plain files outside this root and rewrites the
     * root to "sdcard" in entry names.
     */
    private static final String externalStorageRoot = Environment.getExternalStorageDirectory().getAbsolutePath();

    public static void initialize(Context context) {
    }

    /**
     * Builds the ZIP in memory, so the whole archive must fit in the heap. Any failure, including
     * a RuntimeException thrown from addToZip, ends in the catch, which returns false.
     */
    public static boolean createArchive(Context context, List<String> paths, File toFile) {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        ZipOutputStream zipOutputStream = new ZipOutputStream(bos);
        try {
            byte[] data = new byte[8192];
            long totalSize = 0L;
            byte[] byteSize = new byte[4];
            // Reserves bytes 0-3 before the ZipOutputStream writes anything, so the ZIP data
            // starts at offset 4 and the header can be patched in afterwards.
            bos.write(byteSize);//占位符
            for (String path : paths) {
                String filePath = path.replace("\\", File.separator);
                totalSize += addToZip(context, zipOutputStream, filePath, data);
            }
            zipOutputStream.close();
            byte[] zipByteData = bos.toByteArray();
            FileOutputStream fileOutputStream = new FileOutputStream(toFile);
            //前4字节写入总大小,再整体异或
            zipByteData[0] = (byte) (totalSize >> 24);
            zipByteData[1] = (byte) (totalSize >> 16);
            zipByteData[2] = (byte) (totalSize >> 8);
            zipByteData[3] = (byte) (totalSize);
            // Masks header and ZIP data together from index 0, which is why extractArchiveFiles
            // unmasks the whole file before skipping the 4 header bytes.
            xorWithKey(zipByteData);
            fileOutputStream.write(zipByteData);
            fileOutputStream.close();
            return true;
        } catch (Exception err) {
            err.printStackTrace();
            return false;
        }
    }

    /**
     * Recursively adds one path to the stream and returns the bytes of file content it added.
     * Empty or unreadable directories and plain files outside externalStorageRoot add nothing and
     * return 0, and an empty directory produces no entry. A read or write error becomes a
     * RuntimeException that aborts the whole createArchive call.
     */
    private static long addToZip(Context context, ZipOutputStream zipOutput, String path, byte[] buffer) {
        long totalSize = 0L;
        File file = null;
        boolean content = path.startsWith(documentTreePrefix);
        if (!content) {
            file = new File(path);
        }
        // file stays null for content URIs, so only the URI branch may be used for them.
        boolean isDirectory = content ? isDirectoryPath(context, path) : file.isDirectory();
        if (isDirectory) {
            DebugLog.i("isDirectory");
            if (content) {
                DocumentNode dirDoc = DocumentNode.fromTreeUri(context, Uri.parse(path));
                DocumentNode[] children = dirDoc.listFiles();
                if (children == null || children.length == 0) {
                    return 0L;
                }
                for (DocumentNode documentNode : children) {
                    totalSize += addToZip(context, zipOutput, documentNode.getUri().toString(), buffer);
                }
            } else {
                File[] listFiles = file.listFiles();
                if (listFiles == null || listFiles.length == 0) {
                    return 0L;
                }
                for (File file2 : listFiles) {
                    totalSize += addToZip(context, zipOutput, file2.getAbsolutePath(), buffer);
                }
            }
        } else {
            DebugLog.i("isFile");
            InputStream inputStream = null;
            try {
                String filePath;
                long entrySize;
                if (content) {
                    DebugLog.i("isDocumentFile");
                    DocumentNode documentNode = DocumentNode.fromSingleUri(context, Uri.parse(path));
                    inputStream = context.getContentResolver().openInputStream(documentNode.getUri());
                    // Entry names are derived from the URI text. For example, with the non-package
                    // layout,
                    // "…primary%3AAndroid%2Fdata/document/primary%3AAndroid%2Fdata%2Fcom.x%2Ffiles%2Fa"
                    // becomes "sdcard/Android%2Fdata%2Fcom.x%2Ffiles%2Fa" and, after URL decoding,
                    // "sdcard/Android/data/com.x/files/a".
                    filePath = path.replace(documentTreePrefix, "");
                    // The prefix to strip depends on whether the device exposes the document path
                    // under this app's package or under the plain Android/data segment.
                    if (DeviceUtils.usePackageDocumentPath()) {
                        if (filePath.startsWith(androidDataPrefix + ToolApplication.getIns().getPackageName() + documentPrimaryPrefix)) {
                            filePath = filePath.replace(androidDataPrefix + ToolApplication.getIns().getPackageName() + documentPrimaryPrefix, "sdcard/");
                        }
                    } else {
                        if (filePath.startsWith(dataDocumentPrefix)) {
                            filePath = filePath.replace(dataDocumentPrefix, "sdcard/");
                        }
                    }
                    filePath = URLDecoder.decode(filePath);
                    entrySize = documentNode.length();
                } else {
                    if (path.startsWith(externalStorageRoot)) {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                            inputStream = Files.newInputStream(file.toPath());
                        } else {
                            inputStream = new FileInputStream(file);
                        }
                    } else {
                        DebugLog.i("return " + path);
                        return 0L;
                    }
                    entrySize = file.length();
                    // For example, if the root is /storage/emulated/0, then
                    // "/storage/emulated/0/Android/data/com.x/a" becomes
                    // "sdcard/Android/data/com.x/a", the same shape as content-URI entries, which
                    // normalizeEntryPath later strips.
                    filePath = path.replace(externalStorageRoot, "sdcard");
                    DebugLog.i("SDCARD_FILE_PRE " + filePath);
                }
                totalSize += entrySize;
                // ZIP entry names are kept relative; a leading slash is removed so that every
                // entry starts with sdcard/.
                if (filePath.startsWith("/")) {//去掉路径开头的/
                    filePath = filePath.substring(1);
                }
                DebugLog.i("totalSize " + totalSize);
                DebugLog.i("filePath " + filePath);
                ZipEntry zipEntry = new ZipEntry(filePath);
                zipOutput.putNextEntry(zipEntry);
                int length;
                while ((length = inputStream.read(buffer)) != -1) {
                    zipOutput.write(buffer, 0, length);
                }
                // The size is set only after the data has been written, from the length reported
                // before reading, and it is not checked against the bytes actually copied.
                zipEntry.setSize(entrySize);
                inputStream.close();
                zipOutput.closeEntry();
            } catch (Exception e) {
                e.printStackTrace();
                throw new RuntimeException(e);
            } finally {
                SizeFormatter.closeQuietly(inputStream);
            }
        }
        return totalSize;
    }

    /**
     * Result hook for the delete and restore operations; the shown callers invoke it from
     * runOnUiThread, and every caller null-checks it.
     */
    public interface ArchiveCallback {
        void onSuccess();

        void onFail();
    }

    /**
     * Goes through deleteFileTree, so the download-info database and the default
     * shared-preferences file survive inside the deleted tree.
     */
    public static void deletePath(File file) {
        deleteFileTree(file);
    }

    /**
     * Clears download records and the queued archive files right away, then deletes the package's
     * configured include paths once ArchiveRepository answers. The loop at the end runs before the
     * listener has necessarily fired, so the archive files may already be gone when the deletion
     * completes.
     */
    public static void deleteArchiveFiles(ArrayList<ArchiveDownloadFileBean> loadingFileBeans,
                                          String packageName, ArchiveCallback callback) {
        DownloadRecords.removePackage(packageName);
        ArchiveRepository.getInstance().loadForDownload(packageName, new ArchiveResultListener<ArchiveUploadBean>() {
            @Override
            public void onFail() {
                ToolApplication.getIns().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ArchiveManager.getInstance().refresh();
                        if (callback != null) {
                            callback.onFail();
                        }
                    }
                });
            }

            @Override
            public void onSuccess(ArchiveConfigMainBean archiveConfigMainBean, ArchiveUploadBean normalArchiveUploadBean) {
                NormalArchiveUploadBean archiveUploadBean = (NormalArchiveUploadBean) normalArchiveUploadBean;

                NormalArchiveUploadBean.ConfigItemBean data = archiveUploadBean.data;
                if (data != null) {
                    for (String include : data.include) {
                        // Drops the first 10 characters, the length of "/data/data"; e.g.
                        // "/data/data/%s/files/x" with package com.a gives "/com.a/files/x", then
                        // the package check below leaves "/files/x", which is resolved under
                        // getDataDir.
                        String filePath = String.format(include, packageName).substring(10);
                        if (filePath.startsWith(packageName) || filePath.startsWith("/" + packageName)) {
                            filePath = filePath.substring(packageName.length() + 1);
                        }
                        File itemPath = new File(ConfigManager.getInstance().getDataDir(packageName),
                                filePath);
                        deletePath(itemPath);
                    }
                }

                NormalArchiveUploadBean.ConfigItemBean sdcard = archiveUploadBean.sdcard;

                if (sdcard != null) {
                    // Sdcard patterns are only formatted with the package name and resolved under
                    // getSdcardDir, with no prefix stripping.
                    for (String include : sdcard.include) {
                        File itemPath = new File(ConfigManager.getInstance().getSdcardDir(packageName), String.format(include,
                                packageName));
                        deletePath(itemPath);
                    }
                }
                // Flags PrivacyManager as changed; of the removal paths shown, only this one sets
                // the flag.
                PrivacyManager.getInstance().setChanged(true);

                ToolApplication.getIns().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ArchiveManager.getInstance().refresh();
                        if (callback != null) {
                            callback.onSuccess();
                        }
                    }
                });
            }
        });

        for (ArchiveDownloadFileBean loadingFileBean : loadingFileBeans) {
            if (loadingFileBean.archiveFile.exists()) {
                loadingFileBean.archiveFile.delete();
            }
        }
    }


    /**
     * Same include-path deletion as deleteArchiveFiles, but it keeps download records and archive
     * files and leaves the privacy flag untouched. On success it skips the ArchiveManager refresh
     * that the failure path performs.
     */
    public static void removeArchiveFiles(String packageName, ArchiveCallback callback) {
        ArchiveRepository.getInstance().loadForRemove(packageName, new ArchiveResultListener<ArchiveUploadBean>() {
            @Override
            public void onFail() {
                ToolApplication.getIns().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ArchiveManager.getInstance().refresh();
                        if (callback != null) {
                            callback.onFail();
                        }
                    }
                });

            }

            @Override
            public void onSuccess(ArchiveConfigMainBean archiveConfigMainBean, ArchiveUploadBean normalArchiveUploadBean) {
                NormalArchiveUploadBean archiveUploadBean = (NormalArchiveUploadBean) normalArchiveUploadBean;

                NormalArchiveUploadBean.ConfigItemBean data = archiveUploadBean.data;
                if (data != null) {
                    for (String include : data.include) {
                        String filePath = String.format(include, packageName).substring(10);
                        if (filePath.startsWith(packageName) || filePath.startsWith("/" + packageName)) {
                            filePath = filePath.substring(packageName.length() + 1);
                        }
                        File itemPath = new File(ConfigManager.getInstance().getDataDir(packageName),
                                filePath);
                        deletePath(itemPath);
                    }
                }

                NormalArchiveUploadBean.ConfigItemBean sdcard = archiveUploadBean.sdcard;

                if (sdcard != null) {
                    for (String include : sdcard.include) {
                        File itemPath = new File(ConfigManager.getInstance().getSdcardDir(packageName), String.format(include, packageName));
                        deletePath(itemPath);
                    }
                }

                ToolApplication.getIns().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (callback != null) {
                            callback.onSuccess();
                        }
                    }
                });
            }
        });


    }

    /**
     * Document-tree counterpart of deleteLocalArchiveDirs. Deletion runs on a new thread; if the
     * files folder is missing or unlistable, nothing is deleted and no refresh is posted.
     */
    private static void deleteArchiveDirsAsync(Context context, String pkgName) {
        DocumentNode rootDoc = FileSystemProvider.getPackageDocument(context, pkgName).findFile("files");
        if (rootDoc != null && rootDoc.exists() && rootDoc.listFiles() != null) {
            Runnable runnable = new Runnable() {
                @Override
                public void run() {
                    // Lists the folder again on the worker thread, so it sees the contents at
                    // deletion time rather than at the check above.
                    for (DocumentNode documentNode : rootDoc.listFiles()) {
                        if (TextUtils.equals("Mods", documentNode.getName()) ||
                                TextUtils.equals("Saves", documentNode.getName())) {
                            deleteDocumentTree(documentNode);
                        }
                    }
                    ToolApplication.getIns().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            ArchiveManager.getInstance().refresh();
                        }
                    });
                }
            };
            new Thread(runnable).start();
        }
    }

    /**
     * Deletes only the Mods and Saves children of Android/data/<pkg>/files and leaves other
     * entries in that folder. The "删除完成" toast appears on both paths: after the background
     * deletion, or at once when there is nothing to delete.
     */
    private static void deleteLocalArchiveDirs(Context context, String pkgName) {
        File rootDir = new File(ConfigManager.getInstance().getSdcardDir(pkgName),
                "Android/data/" + pkgName + "/files");
        if (useCustomStorage(context)) {
            // Under custom storage the resolved path may contain this app's package name, so it is
            // rewritten to pkgName.
            rootDir = new File(rootDir.getAbsolutePath().replace(context.getPackageName(), pkgName));
        }
        if (rootDir.exists() && rootDir.listFiles() != null) {
            final File filesDir = rootDir;
            Runnable runnable = new Runnable() {
                @Override
                public void run() {
                    for (File arc : filesDir.listFiles()) {
                        if (TextUtils.equals("Mods", arc.getName()) ||
                                TextUtils.equals("Saves", arc.getName())) {
                            deleteFileTree(arc);
                        }
                    }
                    ToolApplication.getIns().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            ArchiveManager.getInstance().refresh();
                            Toaster.getInstance().show("删除完成");
                        }
                    });
                }
            };
            new Thread(runnable).start();
        } else {
            Toaster.getInstance().show("删除完成");
        }
    }

    /**
     * Chooses plain File access when document trees are not in use or custom storage is set, and
     * DocumentNode access otherwise.
     */
    public static void deleteCurrentAppArchive(Context context) {
        String currentPackageName = ToolApplication.getIns().getPackageName();
        DownloadRecords.removePackage(currentPackageName);
        if (!DeviceUtils.useDocumentTree() || ConfigManager.getInstance().isCustomStorage()) {
            deleteLocalArchiveDirs(context, currentPackageName);
        } else {
            deleteArchiveDirsAsync(context, currentPackageName);
        }
    }

    public static void restoreArchiveWithConfirm(final Context context, final String entry_key,
                                                 final String localZipPath, final String archiveExtractedAppPkg,
                                                 final String correctAppPkg, final ArchiveCallback callback) {
        startRestore(context, true, entry_key, localZipPath, archiveExtractedAppPkg,
                correctAppPkg, callback);
    }


    /**
     * Despite the name, reads the archive only to learn which paths it holds and deletes those
     * paths for correctAppPkg. The download record is removed before the argument check, so even a
     * call with missing arguments clears it. When needDeleteArchiveFile() is false, the archive
     * file is simply deleted and success is reported.
     */
    private static void extractArchiveFiles(final Context context, final String entry_key,
                                            final String localZipPath, final String archiveExtractedAppPkg,
                                            final String correctAppPkg, final ArchiveCallback callback) {
        DownloadRecords.removeEntry(correctAppPkg, entry_key);
        if (TextUtils.isEmpty(localZipPath)
                || TextUtils.isEmpty(archiveExtractedAppPkg)
                || TextUtils.isEmpty(correctAppPkg)) {
            ArchiveManager.getInstance().finishRestore(entry_key);
            return;
        }
        TaskExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                ZipInputStream zipIn = null;
                ByteArrayOutputStream bos = null;
                FileInputStream fis = null;
                try {
                    File archiveFile = new File(localZipPath);
                    if (AppConfig.getInstance().getConfig().needDeleteArchiveFile()) {
                        //解密
                        fis = new FileInputStream(archiveFile);
                        bos = new ByteArrayOutputStream();
                        SizeFormatter.copy(fis, bos, new byte[8192]);
                        byte[] file_data = bos.toByteArray();
                        boolean isXor = true;
                        // Bytes 50 4B 03 04 are the ZIP local file header signature; an unmasked
                        // ZIP with no size header is read as is. A file shorter than 4 bytes
                        // throws here and ends in onFail.
                        if (file_data[0] == 0x50 && file_data[1] == 0x4b && file_data[2] == 0x03 && file_data[3] == 0x04)//检测zip头元数据
                            isXor = false;
                        if (isXor) {
                            xorWithKey(file_data);
                        }
                        ByteArrayInputStream bais = new ByteArrayInputStream(file_data);
                        //不是zip头时跳过前4字节的总大小
                        if (file_data[0] != 0x50 || file_data[1] != 0x4b || file_data[2] != 0x03 || file_data[3] != 0x04)
                            bais.skip(4);
                        zipIn = new ZipInputStream(bais);
                        ZipEntry zipEntry;
                        while ((zipEntry = zipIn.getNextEntry()) != null) {
                            String zipPath = zipEntry.getName();
                            if (zipEntry.isDirectory()) {
                                continue;
                            }
                            // For example, with pkg com.a extracted into com.b,
                            // "sdcard/Android/data/com.a/files/Saves/s1" becomes
                            // "Android/data/com.b/files/Saves/s1" and is resolved under
                            // getSdcardDir(com.b).
                            String archiveFilePath = normalizeEntryPath(context, zipPath, archiveExtractedAppPkg, correctAppPkg);
                            // These paths are kept: the il2cpp folder, the download-info database
                            // and this app's default preferences file, whose name lookup is only
                            // available from API 24 (N).
                            if (archiveFilePath.contains("/il2cpp/") || archiveFilePath.contains("/databases/archive_down_info") ||
                                    (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N && archiveFilePath.contains("/shared_prefs/" + PreferenceManager.getDefaultSharedPreferencesName(ToolApplication.getIns())))) {
                                //跳过不需要删除的文件
                                continue;
                            }
                            File destFile;
                            File baseDir;
                            if (archiveFilePath.startsWith("data/data") || archiveFilePath.startsWith("/data/data")) {
                                // Removes "data/data/" or "/data/data" (10 characters). Because
                                // normalizeEntryPath has already renamed the package,
                                // "data/data/com.b/files/x" usually takes the correctAppPkg branch
                                // and leaves "files/x".
                                String nFilePath = archiveFilePath.substring(10);
                                if (nFilePath.startsWith(archiveExtractedAppPkg) || nFilePath.startsWith("/" + archiveExtractedAppPkg)) {
                                    nFilePath = nFilePath.substring(archiveExtractedAppPkg.length() + 1);
                                } else {
                                    if (nFilePath.startsWith(correctAppPkg) || nFilePath.startsWith("/" + correctAppPkg)) {
                                        nFilePath = nFilePath.substring(correctAppPkg.length() + 1);
                                    }
                                }
                                destFile = new File(ConfigManager.getInstance().getDataDir(correctAppPkg),
                                        nFilePath);
                                baseDir = new File(ConfigManager.getInstance().getDataDir(correctAppPkg), "");

                            } else {
                                destFile = new File(ConfigManager.getInstance().getSdcardDir(correctAppPkg),
                                        archiveFilePath);
                                baseDir = new File(ConfigManager.getInstance().getSdcardDir(correctAppPkg), "");
                            }
                            // Canonical containment check; entry names using ".." or links to
                            // reach outside the target directory are skipped instead of deleted.
                            if (!isWithinDir(baseDir, destFile)) {
                                continue;
                            }
                            deleteFileTree(destFile);
                        }
                    }
                    // Deleted whether or not entries were processed, so a restore can only be
                    // attempted once for each downloaded file.
                    archiveFile.delete();
                    ToolApplication.getIns().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            ArchiveManager.getInstance().finishRestore(entry_key);
                            if (callback != null)
                                callback.onSuccess();
                        }
                    });

                } catch (Exception e) {
                    e.printStackTrace();
                    ToolApplication.getIns().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            ArchiveManager.getInstance().finishRestore(entry_key);
                            if (callback != null)
                                callback.onFail();
                        }
                    });
                } finally {
                    SizeFormatter.closeQuietly(bos);
                    SizeFormatter.closeQuietly(fis);
                    SizeFormatter.closeQuietly(zipIn);
                }

            }
        });

    }

    /**
     * Runs each download without confirmation or callback; a bean with no archiveFile gets an
     * empty path, which the guard in extractArchiveFiles turns into finishRestore alone.
     */
    public static void restoreArchiveList(Context context, final List<ArchiveDownloadFileBean> fileBeanList) {

        if (fileBeanList != null && !fileBeanList.isEmpty()) {
            for (ArchiveDownloadFileBean fileBean : fileBeanList) {

                String entry_key = fileBean.primaryKey;
                File localZipPath = fileBean.archiveFile;
                String localFilePath = (localZipPath == null) ? "" : localZipPath.getAbsolutePath();
                String archiveExtractedAppPkg = fileBean.archiveBean.packageName;
                String gamePackageName = fileBean.pkgName;

                extractArchiveFiles(context, entry_key, localFilePath, archiveExtractedAppPkg, gamePackageName, null);
            }
        }
    }

    public static void startRestore(Context context, boolean needConfirmDialog, String entryKey,
                                    String filePath, String zipPackageName, String packageName,
                                    ArchiveCallback callback) {
        if (needConfirmDialog) {
            confirmDelete(context, new Runnable() {
                @Override
                public void run() {
                    extractArchiveFiles(context, entryKey, filePath, zipPackageName, packageName, callback);
                }
            });

        } else {
            extractArchiveFiles(context, entryKey, filePath, zipPackageName, packageName, callback);
        }

    }

    /**
     * The dialog's negative button carries the confirm label and the positive one the cancel
     * label, so only the negative listener runs the task; dismissing the dialog otherwise does
     * nothing.
     */
    private static void confirmDelete(Context context, final Runnable restoreTask) {
        ConfigBean configBean = AppConfig.getInstance().getConfig();
        String message;
        if (configBean.needDeleteArchiveFile()) {
            message = StringConfig.getInstance().getStrings().mTextNoticeArchiveFileDel;
        } else {
            message = StringConfig.getInstance().getStrings().mTextNoticeArchiveDel;
        }
        // Replaces every occurrence of the generic word in the notice with the configured module
        // name.
        message = message.replace("存档", configBean.mArchiveModuleName);
        new ConfirmDialog(context)
                .setTitle(StringConfig.getInstance().getStrings().mTextDlgTitle)
                .setMessage(message)
                .setNegativeText(StringConfig.getInstance().getStrings().mTextConfirm)
                .setPositiveText(StringConfig.getInstance().getStrings().mTextCancel)
                .setNegativeListener((view, dialog) -> {
                    Analytics.onEvent("存档删除");
                    restoreTask.run();
                }).show();

    }

    /**
     * Deletes children before their parent so that a directory is emptied before its own delete
     * call.
     */
    private static void deleteDocumentTree(DocumentNode node) {
        if (!node.exists()) {
            return;
        }
        if (node.isDirectory()) {
            DocumentNode[] children = node.listFiles();

            for (DocumentNode child : children) {
                deleteDocumentTree(child);
            }
            node.delete();
        } else {
            node.delete();
        }
    }

    /**
     * Recursive delete that keeps the download-info database and the default preferences file. A
     * directory holding one of them stays behind because File.delete fails on a non-empty
     * directory.
     */
    private static void deleteFileTree(File file) {
        if (!file.exists()) {
            return;
        }
        if (file.isDirectory()) {
            File[] children = file.listFiles();
            if (children != null) {
                for (File child : children) {
                    deleteFileTree(child);
                }
            }
            file.delete();
        } else {
            String path = file.getAbsolutePath();
            if (path.contains("/databases/archive_down_info")) {//跳过archive_down_info文件
                return;
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N && path.contains("/shared_prefs/" + PreferenceManager.getDefaultSharedPreferencesName(ToolApplication.getIns())))
                return;
            file.delete();
        }
    }

    private static boolean useCustomStorage(Context context) {
        return ConfigManager.getInstance().isCustomStorage();
    }

    /**
     * Canonical paths resolve ".." and symbolic links before comparison. The trailing separator
     * stops "/a/b" from matching "/a/bc", and the base directory itself counts as outside. Any
     * IOException counts as outside as well.
     */
    public static boolean isWithinDir(File baseDir, File target) {
        try {
            String basePath = baseDir.getCanonicalPath();
            String targetPath = target.getCanonicalPath();
            String prefix = basePath.endsWith(File.separator) ? basePath : basePath + File.separator;
            return targetPath.startsWith(prefix);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Content URIs are examined as single documents, not as trees, even though they carry the tree
     * prefix.
     */
    private static boolean isDirectoryPath(Context context, String path) {
        if (path.startsWith(documentTreePrefix)) {
            return DocumentNode.fromSingleUri(context, Uri.parse(path)).isDirectory();
        } else {
            return new File(path).isDirectory();
        }
    }

    /**
     * Renames every occurrence of the source package to the target package, then strips one
     * leading storage marker. String.replace removes every occurrence of the matched marker, not
     * only the leading one, and "/Android/" loses its slash so the path resolves relative to the
     * sdcard directory.
     */
    private static String normalizeEntryPath(Context context, String zipPath, String archiveExtractedAppPkg, String correctAppPkg) {
        String nFilePath = zipPath.replace(archiveExtractedAppPkg, correctAppPkg);
        if (nFilePath.startsWith("/sdcard/")) {
            nFilePath = nFilePath.replace("/sdcard/", "");
        } else if (nFilePath.startsWith("sdcard/")) {
            nFilePath = nFilePath.replace("sdcard/", "");
        } else if (nFilePath.startsWith("/Android/")) {
            nFilePath = nFilePath.replace("/Android/", "Android/");
        }
        return nFilePath;
    }

    /**
     * Masks in place using the byte's absolute index, e.g. index 15 uses key byte 1 (15 % 14).
     * Applying it twice restores the input, so the same call masks in createArchive and unmasks in
     * extractArchiveFiles.
     */
    public static void xorWithKey(byte[] cipher) {
        for (int i = 0; i < cipher.length; i++) {
            cipher[i] = (byte) (cipher[i] ^ xorKey[i % xorKeyLength]);
        }
    }

    /**
     * Returns true for every input, so listArchiveFiles takes its File branch.
     */
    private static boolean usesScopedStorage(Context context) {
        return true;
    }

    /**
     * Returns the direct children of Mods followed by those of Saves, without recursing into them.
     * An empty package name or missing folders give an empty list, never null.
     */
    public static List<FileBean> listArchiveFiles(Context context, String packageName) {

        List<FileBean> fileBeans = new ArrayList<>();

        if (TextUtils.isEmpty(packageName)) {
            return fileBeans;
        }

        if (usesScopedStorage(context)) {
            String app_data_file = packageName + "/files";
            File filesDir = new File(ConfigManager.getInstance().getSdcardDir(packageName),
                    "Android/data/" + app_data_file);
            if (filesDir.exists() && filesDir.listFiles() != null) {
                File mods = new File(filesDir, "Mods");
                File saves = new File(filesDir, "Saves");

                if (mods.exists() && mods.listFiles() != null) {
                    for (File item : mods.listFiles()) {
                        fileBeans.add(FileBean.buildFileBean(item));
                    }
                }
                if (saves.exists() && saves.listFiles() != null) {
                    for (File item : saves.listFiles()) {
                        fileBeans.add(FileBean.buildFileBean(item));
                    }
                }
            }
        } else {

            // Looks up "files" under the provider's root document rather than under a per-package
            // document.
            DocumentNode files = FileSystemProvider.getInstance().getRootDocument().findFile("files");

            if (files != null && files.exists() && files.listFiles() != null) {

                DocumentNode mods = files.findFile("Mods");
                DocumentNode saves = files.findFile("Saves");

                if (mods != null && mods.exists() && mods.listFiles() != null) {
                    for (DocumentNode item : mods.listFiles()) {
                        fileBeans.add(FileBean.buildFileBean(item));

                    }
                }
                if (saves != null && saves.exists() && saves.listFiles() != null) {
                    for (DocumentNode item : saves.listFiles()) {
                        fileBeans.add(FileBean.buildFileBean(item));
                    }
                }
            }

        }
        return fileBeans;

    }

}
