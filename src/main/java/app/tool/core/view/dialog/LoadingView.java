/*
 * Centres a running 32 dp ProgressDrawable in a dark, rounded square.
 */
package app.tool.core.view.dialog;

import android.content.Context;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;

import app.tool.core.res.CornerBackground;
import app.tool.core.ui.drawable.ProgressDrawable;
import app.tool.core.util.ScreenUtil;

/**
 * Spinner centred in the loading dialog.
 */
public class LoadingView extends FrameLayout {
    public LoadingView(Context context) {
        super(context);
        int size = ScreenUtil.getInstance().dpToPx(32);
        int padding = ScreenUtil.getInstance().dpToPx(14);
        ImageView spinner = new ImageView(context);
        ProgressDrawable drawable = new ProgressDrawable();
        drawable.setSize(size);
        spinner.setImageDrawable(drawable);
        // Started once the ImageView holds the drawable, so its invalidations reach the view.
        drawable.setRunning(true);
        spinner.setPadding(padding, padding, padding, padding);
        spinner.setBackground(new CornerBackground(0xCC000000).withRadius(ScreenUtil.getInstance().dpToPx(8)));
        // The box side is the icon plus both paddings, 32 + 2 * 14 = 60 dp, which leaves the
        // drawable exactly its 32 dp.
        addView(spinner, new LayoutParams(size + 2 * padding, size + 2 * padding, Gravity.CENTER));
    }
}
