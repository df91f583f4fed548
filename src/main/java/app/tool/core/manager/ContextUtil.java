/*
 * Static helpers: wrap returns a Context themed with the platform's device-default dialog style
 * without an action bar, and setSpan attaches a span to a range of a builder.
 */
package app.tool.core.manager;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.view.ContextThemeWrapper;

public final class ContextUtil {

    /**
     * 对话框主题的 Context
     */
    public static Context wrap(Context context) {
        return new ContextThemeWrapper(context, android.R.style.Theme_DeviceDefault_Dialog_NoActionBar);
    }

    public static void setSpan(SpannableStringBuilder builder, Object what, int start, int end) {
        // Exclusive-exclusive: text inserted at either edge of the start..end range is not covered
        // by the span.
        builder.setSpan(what, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
    }
}
