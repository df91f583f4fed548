/*
 * LinearLayout subclass that only adds a constructor taking a context.
 */
package app.ui.view;

import android.content.Context;
import android.widget.LinearLayout;

/**
 * 内容列
 */
public class ContentLinearLayout extends LinearLayout {
    public ContentLinearLayout(Context context) {
        super(context);
    }
}
