/*
 * Callback receiving the clicked view, its position and the item of type T.
 */
package app.tool.core.callback;

import android.view.View;

public interface OnItemClickListener<T> {

    void onItemSelected(View view, int position, T item);
}
