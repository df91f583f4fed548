/*
 * Thin wrappers over Glide that always use the application context, so requests follow the
 * application's lifecycle rather than a screen's.
 */
package app.tool.core.image;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.ralrivia.tool.application.ToolApplication;

/**
 * 图片加载 (Glide)
 */
public final class ImageLoader {

    public static RequestOptions defaultOptions() {
        // DiskCacheStrategy.ALL caches both the original data and the transformed image on disk.
        return new RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL);
    }

    public static void load(Object model, ImageView imageView, RequestOptions options) {
        Glide.with(ToolApplication.getIns()).load(model).apply(options).into(imageView);
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    public static void preload(Object model, RequestListener listener) {
        // Loads into Glide's caches without a target view; the raw RequestListener is told of
        // success or failure.
        Glide.with(ToolApplication.getIns()).load(model).listener(listener).preload();
    }
}
