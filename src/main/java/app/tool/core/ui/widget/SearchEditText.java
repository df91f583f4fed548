/*
 * A single-line search field whose end shows a clear icon only while it holds text. A text watcher
 * adds or removes the icon after each change. onTouchEvent treats a finger lift over that icon as
 * a clear: it empties the text, which makes the watcher drop the icon, then runs the action set by
 * setOnSearchClearAction, if any.
 */
package app.tool.core.ui.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import app.tool.core.res.CornerBackground;
import app.tool.core.res.IconProvider;
import app.tool.core.text.SimpleTextWatcher;
import app.tool.core.util.ScreenUtil;

/**
 * 搜索框: 有文字时末尾显示清除图标, 点击清空并执行清除回调.
 */
public class SearchEditText extends EditText {
    private Runnable clearAction;

    public SearchEditText(Context context) {
        super(context);
        setSingleLine();
        setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        setGravity(Gravity.CENTER_VERTICAL);
        setTextSize(12);
        setTextColor(Color.WHITE);
        setHintTextColor(0xFFD5937B);
        int padding = ScreenUtil.getInstance().dpToPx(12);
        setPadding(padding, 0, padding, 0);
        setBackground(new CornerBackground(0xFF663726).rounded(true));
        addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                super.afterTextChanged(s);
                // Passing null as the end drawable removes the icon once the field is empty.
                Drawable clear = s.length() > 0 ? IconProvider.getInstance().getCloseDrawable() : null;
                setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, clear, null);
            }
        });
    }

    public void setOnSearchClearAction(Runnable action) {
        clearAction = action;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Index 2 of the relative compound drawables is the end slot, the one the watcher fills.
        Drawable clear = getCompoundDrawablesRelative()[2];
        // The hit area starts one icon width before the end padding: with width 300, end padding
        // 24 and icon width 36, lifts at x 240 or more clear the field.
        if (clear != null && event.getAction() == MotionEvent.ACTION_UP
                && event.getX() >= getWidth() - getPaddingEnd() - clear.getBounds().width()) {
            setText("");
            if (clearAction != null) {
                clearAction.run();
            }
            // Consuming the event keeps the EditText from also handling this lift.
            return true;
        }
        return super.onTouchEvent(event);
    }
}
