/*
 * Builds a flow of 40 dp photo chips, each toggled by a tap, and reports every toggle through a
 * Binder, which also supplies each image path. The view keeps no list of checked photos and sets
 * no limit; the caller tracks the selection from the callbacks.
 */
package app.ui.category;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.GradientDrawable;
import android.widget.ImageView;

import com.ralrivia.tool.bean.community.PhotoBean;

import java.util.List;

import app.tool.core.image.ImageLoader;
import app.tool.core.res.ColorConstants;
import app.tool.core.util.ScreenUtil;
import app.ui.flow.TagFlowView;

/**
 * 图片多选: 可切换的图片标签, 选中时显示边框.
 */
public class PhotoCheckView extends TagFlowView {
    public interface Binder<T> {
        String getImagePath(T item);

        void onCheckedChanged(T item, boolean checked);
    }

    public PhotoCheckView(Context context) {
        super(context);
    }

    public void setData(Context context, List<PhotoBean> photos, Binder<PhotoBean> binder) {
        removeAllViews();
        int size = ScreenUtil.getInstance().dpToPx(40);
        int border = ScreenUtil.getInstance().dpToPx(2);
        for (PhotoBean photo : photos) {
            ImageView chip = new ImageView(context);
            chip.setScaleType(ImageView.ScaleType.CENTER_CROP);
            // Cropping to the padding keeps the image out of the 2 dp padding, so the background
            // color, which follows the selected state, shows only in that ring.
            chip.setCropToPadding(true);
            chip.setPadding(border, border, border, border);
            GradientDrawable background = new GradientDrawable();
            background.setColor(new ColorStateList(ColorConstants.selectedStates, new int[]{0xFFF57E50, 0x00000000}));
            chip.setBackground(background);
            ImageLoader.load(binder.getImagePath(photo), chip, ImageLoader.defaultOptions());
            chip.setOnClickListener(v -> {
                v.setSelected(!v.isSelected());
                // The callback receives the state after the toggle.
                binder.onCheckedChanged(photo, v.isSelected());
            });
            addView(chip, new LayoutParams(size, size));
        }
    }
}
