package app.tool.core.ui.widget;

import android.content.Context;
import android.widget.TextView;

/**
 * 普通文本
 */
public class CategoryTextView extends TextView {
    public CategoryTextView(Context context) {
        super(context);
    }
}
