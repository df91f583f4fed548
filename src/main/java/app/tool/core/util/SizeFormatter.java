/*
 * Holds small file helpers: a byte-count formatter, a stream copier, a close that swallows errors,
 * and a bitmap saver that picks PNG or JPEG from the path.
 */
package app.tool.core.util;

import android.graphics.Bitmap;

import java.io.Closeable;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Locale;

/**
 * 文件大小格式化与流工具
 */
public final class SizeFormatter {

    /**
     * 例: 512 → "512B", 1536 → "1.5KB", 10485760 → "10.0MB"
     */
    public static String formatSize(long size) {
        if (size < 1024) {
            return size + "B";
        }
        if (size < 1024 * 1024) {
            // Locale.US keeps the decimal point as a dot; just below the limit, 1048575 rounds up
            // to "1024.0KB".
            return String.format(Locale.US, "%.1fKB", size / 1024f);
        }
        return String.format(Locale.US, "%.1fMB", size / (1024f * 1024f));
    }

    public static void copy(InputStream in, OutputStream out, byte[] buffer) throws IOException {
        int length;
        // read returns -1 only at the end of the stream, and only the bytes actually read are
        // written. Neither stream is closed here.
        while ((length = in.read(buffer)) != -1) {
            out.write(buffer, 0, length);
        }
        out.flush();
    }

    public static void closeQuietly(Closeable closeable) {
        if (closeable == null) {
            return;
        }
        try {
            closeable.close();
        } catch (IOException ignored) {
        }
    }

    public static void saveBitmap(String path, Bitmap bitmap) {
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(path);
            // The extension check ignores case, so ".PNG" also saves as PNG; any other path gets
            // JPEG at quality 90.
            Bitmap.CompressFormat format = path.toLowerCase(Locale.US).endsWith(".png") ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG;
            bitmap.compress(format, 90, out);
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            closeQuietly(out);
        }
    }
}
