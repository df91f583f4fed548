/*
 * Passes GridView a very large AT_MOST height so it grows to fit all its rows. The shift keeps the
 * size within the bits a MeasureSpec can hold.
 */
package app.ui.view;

import android.content.Context;
import android.widget.GridView;

/**
 * 在 ScrollView 中显示全部行的 GridView
 */
public class FullGridView extends GridView {
    public FullGridView(Context context) {
        super(context);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
    }
}
