/*
 * Downscales and re-encodes a list of images off the main thread. compress queues one task on the
 * shared TaskExecutor, which passes each path in turn through compressOne and then posts the
 * collected paths to the UI thread. The output has one path per input, in input order: either a
 * new JPEG in outDir, or the original path when that image could not be processed.
 */
package app.tool.core.manager;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.ralrivia.tool.application.ToolApplication;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import app.tool.core.util.SizeFormatter;

/**
 * 图片压缩: 后台按采样率缩到最长边不超过 1080, JPEG 质量 80 写入输出目录, 主线程按输入顺序回调
 */
public class ImageCompressor {

    private static final int MAX_SIDE = 1080;

    private final List<String> paths;
    private final String outDir;
    /**
     * Checked on the UI thread at delivery time; when it is null, the results are dropped.
     */
    private OnCompressed onCompressed;

    public interface OnCompressed {
        void onCompressed(List<String> out);
    }

    public ImageCompressor(List<String> paths, String outDir) {
        this.paths = paths;
        this.outDir = outDir;
    }

    public ImageCompressor setOnCompressed(OnCompressed onCompressed) {
        this.onCompressed = onCompressed;
        return this;
    }

    public void compress(Context context) {
        TaskExecutor.getInstance().execute(() -> {
            List<String> out = new ArrayList<>();
            // Runs one image at a time on a single background thread; the index keeps output file
            // names distinct.
            for (int i = 0; i < paths.size(); i++) {
                out.add(compressOne(paths.get(i), i));
            }
            ToolApplication.getIns().runOnUiThread(() -> {
                if (onCompressed != null) {
                    onCompressed.onCompressed(out);
                }
            });
        });
    }

    /**
     * 解码失败时返回原路径
     */
    private String compressOne(String path, int index) {
        // This first pass reads only the dimensions and allocates no pixels. If the file cannot be
        // decoded, both sizes stay negative, the loop below is skipped, and the full decode then
        // returns null.
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int sampleSize = 1;
        // Doubles the sample size until the longest side fits. For a 4000x3000 image the longest
        // side gives 4000, then 2000, then 1000 at size 4, so the decode is about 1000x750.
        while (Math.max(options.outWidth, options.outHeight) / sampleSize > MAX_SIDE) {
            sampleSize *= 2;
        }
        // Fresh options, so inJustDecodeBounds is false and the second decode returns pixels.
        options = new BitmapFactory.Options();
        options.inSampleSize = sampleSize;
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        if (bitmap == null) {
            return path;
        }
        // The name keeps the index and the original file name: index 0 of photo.png becomes
        // compress_0_photo.png.jpg, so same-named inputs from different folders don't overwrite
        // each other.
        File outFile = new File(outDir, "compress_" + index + "_" + new File(path).getName() + ".jpg");
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(outFile);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 80, fos);
            return outFile.getAbsolutePath();
        } catch (IOException e) {
            e.printStackTrace();
            return path;
        } finally {
            // Runs on both success and error paths, closing the stream and freeing the bitmap's
            // pixel memory.
            SizeFormatter.closeQuietly(fos);
            bitmap.recycle();
        }
    }
}
