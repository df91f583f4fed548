/*
 * Thumbnail holder that first preloads the image to learn its size, then sizes the view, shows it
 * and loads the thumbnail into it. bind hands a Glide RequestListener to ImageLoader.preload. When
 * the resource is ready, the sizing step is posted to itemView and runs from its message queue.
 */
package app.photo.list;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.annotation.Nullable;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.ralrivia.tool.bean.community.PhotoBean;

import app.tool.core.image.ImageLoader;
import app.tool.core.view.list.BaseHolder;
import app.tool.core.view.photo.PhotoThumbView;

public class PhotoThumbHolder extends BaseHolder<PhotoBean, PhotoThumbView> {
    public PhotoThumbHolder(View itemView) {
        super(itemView);
    }

    @Override
    public void bind(PhotoBean data, int position) {
        super.bind(data, position);

        RequestListener requestListener = new RequestListener() {
            private void applySize(Object resource, PhotoBean data) {
                // A late result for a photo this holder no longer shows changes nothing.
                if (data != PhotoThumbHolder.this.data) {
                    return;
                }
                // Width and height stay 0 for a resource that is neither a Drawable nor a Bitmap.
                // For a 640x480 Bitmap the view gets setImageSize(640, 480).
                int width = 0, height = 0;
                if (resource instanceof Drawable) {
                    Drawable drawable = (Drawable) resource;
                    // getIntrinsicWidth and getIntrinsicHeight return -1 for a drawable with no
                    // intrinsic size, and that value is passed on unchanged.
                    width = drawable.getIntrinsicWidth();
                    height = drawable.getIntrinsicHeight();
                } else if (resource instanceof Bitmap) {
                    Bitmap bitmap = (Bitmap) resource;
                    width = bitmap.getWidth();
                    height = bitmap.getHeight();
                }

                contentView.setImageSize(width, height);

                contentView.setVisibility(View.VISIBLE);
                // The full load into the view starts only after its size is set, using the same
                // thumbnail address as the preload.
                ImageLoader.load(data.thumbnail, contentView, ImageLoader.defaultOptions());
            }

            @Override
            public boolean onResourceReady(Object resource, Object model, Target target, DataSource dataSource, boolean isFirstResource) {
                // The sizing work runs through itemView.post. Returning false lets Glide go on and
                // deliver the resource to its target as usual.
                itemView.post(() -> applySize(resource, data));
                return false;
            }

            @Override
            public boolean onLoadFailed(@Nullable GlideException e, Object model, Target target, boolean isFirstResource) {
                // On failure nothing is posted, so the view's size and visibility stay as they
                // were.
                return false;
            }
        };

        ImageLoader.preload(data.thumbnail, requestListener);
    }
}
