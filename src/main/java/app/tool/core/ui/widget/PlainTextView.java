/*
 * A TextView that adds nothing, built from a Context alone.
 */
package app.tool.core.ui.widget;

import android.content.Context;
import android.widget.TextView;

/**
 * 普通文本
 */
public class PlainTextView extends TextView {
    public PlainTextView(Context context) {
        super(context);
    }
}
