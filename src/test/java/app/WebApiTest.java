package app;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;

import app.tool.core.module.config.ConfigManager;
import d.a.a.l.FloatWindowManager;
import host.GameActivity;

public class WebApiTest extends ToolTest {

    static void dump(View v, String ind) {
        if (!v.isShown()) return;
        String t = v instanceof TextView ? " '" + ((TextView) v).getText() + "'" : "";
        System.out.println(ind + v.getClass().getSimpleName() + t);
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) dump(((ViewGroup) v).getChildAt(i), ind + " ");
    }

    @Test
    public void explore() {
        GameActivity activity = launch();
        waitFor(() -> !ConfigManager.getInstance().getCategories().isEmpty());
        FloatWindowManager.getInstance().ball.performClick();
        try { waitFor(() -> findText(latestDialog().getWindow().getDecorView(), "服装收藏存档") != null);} catch (AssertionError e) {System.out.println("NOT FOUND");}
        dump(latestDialog().getWindow().getDecorView(), "");
    }
}
