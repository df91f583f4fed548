/*
 * A plain TextView subclass with only the context constructor; it adds no behaviour.
 */
package app.main.core.ui.widget;

import android.content.Context;
import android.widget.TextView;

/**
 * 标题/操作文本
 */
public class ActionTextView extends TextView {
    public ActionTextView(Context context) {
        super(context);
    }
}
