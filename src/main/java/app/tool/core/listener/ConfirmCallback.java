/*
 * Single-method click callback receiving the clicked view and a dialog of type T.
 */
package app.tool.core.listener;

import android.view.View;

@FunctionalInterface
public interface ConfirmCallback<T> {

    void onClick(View view, T dialog);
}
