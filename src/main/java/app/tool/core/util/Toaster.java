/*
 * Shows a short toast through the application context and ignores empty or null messages. Off the
 * main thread, the call goes to the application's runOnUiThread and show runs again there.
 */
package app.tool.core.util;

import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

import com.ralrivia.tool.application.ToolApplication;

/**
 * Toast 提示, 任意线程可调用
 */
public class Toaster {

    private static final Toaster INSTANCE = new Toaster();

    public static Toaster getInstance() {
        return INSTANCE;
    }

    public void show(String message) {
        if (TextUtils.isEmpty(message)) {
            return;
        }
        if (Looper.myLooper() == Looper.getMainLooper()) {
            Toast.makeText(ToolApplication.getIns(), message, Toast.LENGTH_SHORT).show();
        } else {
            ToolApplication.getIns().runOnUiThread(() -> show(message));
        }
    }
}
