/*
 * Persists download records as one JSON array string in private SharedPreferences. Every public
 * method loads the whole array into a LinkedHashMap keyed by primaryKey and reads or changes it;
 * methods that change it write the whole array back. The methods are synchronized on the class, so
 * these read-modify-write steps never interleave within the process. DownloadManager writes a
 * record after a successful download, and ZipTaskQueue reads it before applying an archive.
 */
package app.tool.core.db.archive;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.ralrivia.tool.application.ToolApplication;
import com.ralrivia.tool.bean.archive.ArchiveDownloadFileBean;

import java.util.ArrayList;
import java.util.LinkedHashMap;

/**
 * 本地下载记录，以JSON保存在SharedPreferences中
 */
public class DownloadRecords {

    private static final String PREFS_NAME = "archive_download_records";
    private static final String KEY_RECORDS = "records";

    private static SharedPreferences prefs() {
        return ToolApplication.getIns().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    /**
     * A missing or empty stored string gives an empty map. If the stored array holds the same
     * primaryKey twice, the later entry wins and keeps the position of the first.
     */
    private static LinkedHashMap<String, ArchiveDownloadFileBean> load() {
        LinkedHashMap<String, ArchiveDownloadFileBean> records = new LinkedHashMap<>();
        String json = prefs().getString(KEY_RECORDS, null);
        if (!TextUtils.isEmpty(json)) {
            for (ArchiveDownloadFileBean bean : JSON.parseArray(json, ArchiveDownloadFileBean.class)) {
                records.put(bean.primaryKey, bean);
            }
        }
        return records;
    }

    private static void save(LinkedHashMap<String, ArchiveDownloadFileBean> records) {
        // apply writes to disk asynchronously but updates the in-memory preferences at once, so
        // the next load already sees the change.
        prefs().edit().putString(KEY_RECORDS, JSON.toJSONString(new ArrayList<>(records.values()))).apply();
    }

    public static synchronized ArchiveDownloadFileBean getRecord(String primaryKey) {
        // Null when no record has that key.
        return load().get(primaryKey);
    }

    public static synchronized ArrayList<ArchiveDownloadFileBean> getRecords() {
        return new ArrayList<>(load().values());
    }

    public static synchronized void put(ArchiveDownloadFileBean bean) {
        LinkedHashMap<String, ArchiveDownloadFileBean> records = load();
        // Replaces any record with the same key; a replaced record keeps its original position in
        // the order getRecords returns.
        records.put(bean.primaryKey, bean);
        save(records);
    }

    /**
     * 删除该包的全部记录
     */
    public static synchronized void removePackage(String pkg) {
        LinkedHashMap<String, ArchiveDownloadFileBean> records = load();
        // TextUtils.equals treats two nulls as equal, so a null pkg removes records whose pkgName
        // is null.
        records.values().removeIf(bean -> TextUtils.equals(bean.pkgName, pkg));
        save(records);
    }

    /**
     * 删除一条记录（还原存档）
     */
    public static synchronized void removeEntry(String pkg, String key) {
        LinkedHashMap<String, ArchiveDownloadFileBean> records = load();
        // Removes by primaryKey; a key that is not present leaves the records as they were, but
        // they are still written back.
        records.remove(key);
        save(records);
    }
}
