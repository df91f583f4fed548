/*
 * EditText whose setMaxLength replaces all existing input filters with a single LengthFilter, so
 * earlier filters are dropped.
 */
package app.ui.widget;

import android.content.Context;
import android.text.InputFilter;
import android.widget.EditText;

/**
 * 限制长度的输入框
 */
public class LimitEditText extends EditText {
    public LimitEditText(Context context) {
        super(context);
    }

    public void setMaxLength(int maxLength) {
        setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});
    }
}
