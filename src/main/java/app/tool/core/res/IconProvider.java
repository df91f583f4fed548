/*
 * Hands out drawable resources as icons through one shared instance. Every getter loads its
 * resource through the application's Resources, so icons can be fetched without an Activity.
 */
package app.tool.core.res;

import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.ralrivia.tool.R;
import com.ralrivia.tool.application.ToolApplication;

/**
 * 图标 (res/drawable 占位图); 每次返回新的 Drawable, 各视图的 bounds 互不影响
 */
public class IconProvider {

    private static final IconProvider INSTANCE = new IconProvider();

    public static IconProvider getInstance() {
        return INSTANCE;
    }

    private Drawable get(int id) {
        // A null theme means theme attributes inside the drawable are not resolved. Instances from
        // the same resource share constant state, so changing shared state such as alpha needs
        // mutate() first to stay local.
        return ToolApplication.getIns().getResources().getDrawable(id, null);
    }

    public Drawable getLoadFailDrawable() {
        return get(R.drawable.ic_load_fail);
    }

    public Drawable getEmptyDrawable() {
        return get(R.drawable.ic_empty);
    }

    public Drawable getVerticalFoldDrawable() {
        return get(R.drawable.ic_fold_vertical);
    }

    public Drawable getHorizontalFoldDrawable() {
        return get(R.drawable.ic_fold_horizontal);
    }

    public Drawable getActionIconDrawable() {
        return get(R.drawable.ic_action);
    }

    public Drawable getCloseDrawable() {
        return get(R.drawable.ic_close);
    }

    public Drawable getCornerTagDrawable() {
        return get(R.drawable.ic_corner_tag);
    }

    public Drawable getSelectedIcon() {
        return get(R.drawable.ic_selected);
    }

    public Drawable getUnselectedIcon() {
        return get(R.drawable.ic_unselected);
    }

    public Drawable getWarningIcon() {
        return get(R.drawable.ic_warning);
    }

    public Drawable getHelpIcon() {
        return get(R.drawable.ic_help);
    }

    public Drawable getPictureIcon() {
        // Also serves as the camera entry icon in the photo picker grid.
        return get(R.drawable.ic_picture);
    }

    public Drawable getExpandedArrow() {
        return get(R.drawable.ic_arrow_expanded);
    }

    public Drawable getCollapsedArrow() {
        return get(R.drawable.ic_arrow_collapsed);
    }

    public Drawable arrow() {
        return get(R.drawable.ic_arrow_right);
    }

    public BitmapDrawable getWatermarkIcon() {
        // The cast requires ic_watermark to be a bitmap resource; a vector or any other drawable
        // type throws ClassCastException.
        return (BitmapDrawable) get(R.drawable.ic_watermark);
    }
}
