package app.ui.status;

import android.content.Context;
import android.widget.LinearLayout;

import app.tool.core.callback.OnItemClickListener;

/**
 * 标签行: 第 i 个子 View 选中, 其余取消; 点击子 View 回调 (view, index, view).
 */
public class TabRow extends LinearLayout {
    public TabRow(Context context) {
        super(context);
    }

    public void setSelectView(int index) {
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setSelected(i == index);
        }
    }

    /**
     * Covers the children added so far, so it is set after the tabs.
     */
    public void setOnItemClickListener(OnItemClickListener<Object> listener) {
        for (int i = 0; i < getChildCount(); i++) {
            final int index = i;
            getChildAt(i).setOnClickListener(v -> {
                setSelectView(index);
                listener.onItemSelected(v, index, v);
            });
        }
    }
}
