/*
 * Shows a photo list as a horizontally scrolling row of fixed-size thumbnails. A tap on any
 * thumbnail opens the full-screen viewer on the whole list, starting at that photo. setEntityData
 * rebuilds the row, and findActivity supplies the Activity the viewer is opened on.
 */
package app.tool.core.ui.gallery;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.ralrivia.tool.bean.community.PhotoBean;

import java.util.List;

import app.tool.core.image.ImageLoader;
import app.tool.core.media.viewer.ImageViewer;
import app.tool.core.util.ScreenUtil;

/**
 * 横向缩略图列表, 点击打开全屏看图.
 */
public class PicListView extends HorizontalScrollView {
    private final LinearLayout row;

    public PicListView(Context context) {
        super(context);
        setHorizontalScrollBarEnabled(false);
        row = new LinearLayout(context);
        addView(row);
    }

    public void setEntityData(List<PhotoBean> photos) {
        // Clearing first makes each call replace the thumbnails rather than add to them.
        row.removeAllViews();
        // Sizes are in dp, converted on each call; at density 2 a thumbnail is 240 x 180 px with a
        // 16 px end margin.
        int width = ScreenUtil.getInstance().dpToPx(120);
        int height = ScreenUtil.getInstance().dpToPx(90);
        for (int i = 0; i < photos.size(); i++) {
            // Captured by the click listener so each thumbnail opens the viewer at its own
            // position.
            final int index = i;
            ImageView imageView = new ImageView(getContext());
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            ImageLoader.load(photos.get(i).thumbnail, imageView, ImageLoader.defaultOptions());
            imageView.setOnClickListener(v -> ImageViewer.show(findActivity(), photos, index));
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, height);
            params.setMarginEnd(ScreenUtil.getInstance().dpToPx(8));
            row.addView(imageView, params);
        }
    }

    /**
     * Dialog pages run in a wrapped context; the viewer needs the Activity under it.
     */
    private Activity findActivity() {
        Context context = getContext();
        // Stops at the first Activity in the wrapper chain; the cast below assumes one is found
        // there.
        while (!(context instanceof Activity) && context instanceof ContextWrapper) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        return (Activity) context;
    }
}
