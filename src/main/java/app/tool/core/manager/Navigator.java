/*
 * Opens a URL in whichever app handles ACTION_VIEW, showing a toast when none does, and copies
 * plain text to the system clipboard through the application context.
 */
package app.tool.core.manager;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.ralrivia.tool.application.ToolApplication;

import app.tool.core.util.Toaster;

/**
 * 打开链接、复制文本
 */
public class Navigator {

    private static final Navigator INSTANCE = new Navigator();

    public static Navigator getInstance() {
        return INSTANCE;
    }

    public static void openUrl(Context context, String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        // Starting an activity from a non-Activity Context requires a new task; an Activity
        // context keeps it in its own task.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Toaster.getInstance().show("无法打开链接");
        }
    }

    public void copyText(String text) {
        ClipboardManager clipboard = (ClipboardManager) ToolApplication.getIns().getSystemService(Context.CLIPBOARD_SERVICE);
        // Replaces the current primary clip, under the label "text".
        clipboard.setPrimaryClip(ClipData.newPlainText("text", text));
    }
}
