/*
 * Horizontally scrolling container that adds nothing to HorizontalScrollView.
 */
package app.ui.status;

import android.content.Context;
import android.widget.HorizontalScrollView;

/**
 * 标签栏滚动容器
 */
public class TabScrollView extends HorizontalScrollView {
    public TabScrollView(Context context) {
        super(context);
    }
}
