package app.tool.core.ui.panel;

import android.content.Context;
import android.widget.LinearLayout;

/**
 * Content column of a page; BasePage sets its orientation and padding.
 */
public class ContentLayout extends LinearLayout {
    public ContentLayout(Context context) {
        super(context);
    }
}
