/*
 * Returns the absolute path of an upload folder under the cache, creating it if it is missing.
 * external picks the external cache only when one exists; otherwise the internal cache is used.
 */
package app.tool.core.util;

import android.content.Context;

import java.io.File;

/**
 * 缓存路径
 */
public final class PathUtil {

    /**
     * 缓存目录下的 upload 目录 (不存在则创建); external 且外部缓存可用时用外部缓存目录
     */
    public static String getCachePath(Context context, boolean external) {
        File root = external && context.getExternalCacheDir() != null ? context.getExternalCacheDir() : context.getCacheDir();
        File dir = new File(root, "upload");
        dir.mkdirs();
        return dir.getAbsolutePath();
    }
}
