/*
 * Shared instance that hides the soft keyboard for the window holding the given view. It uses the
 * input method service from the view's context and does nothing if that service is missing.
 */
package app.tool.core.util;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * 软键盘
 */
public class KeyboardUtil {

    private static final KeyboardUtil INSTANCE = new KeyboardUtil();

    public static KeyboardUtil getInstance() {
        return INSTANCE;
    }

    public void hideKeyboard(View view) {
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }
}
