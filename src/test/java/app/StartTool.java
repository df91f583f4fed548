/*
 * Runs as a Robolectric test with native graphics in the same landscape configuration. It launches
 * the game, clicks the floating ball and pumps the main looper for three seconds so that
 * background loads can show. It then draws the activity and the dialog into one bitmap and writes
 * it to target/start.png.
 */
package app;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

import d.a.a.l.FloatWindowManager;
import host.GameActivity;

/**
 * The start command (not a test): starts the stand-in server, launches the host stand-in Activity,
 * taps the floating button and saves a picture of the screen to target/start.png.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w800dp-h480dp-land")
public class StartTool extends ToolTest {

    @Test
    public void start() throws Exception {
        GameActivity activity = launch();
        FloatWindowManager.getInstance().ball.performClick();
        Dialog dialog = latestDialog();
        long end = System.currentTimeMillis() + 3000;
        // Idles every 50 ms instead of once, so responses from the server that arrive later are
        // also posted and drawn.
        while (System.currentTimeMillis() < end) {
            idle();
            Thread.sleep(50);
        }
        View screen = activity.getWindow().getDecorView();
        View window = dialog.getWindow().getDecorView();
        Bitmap picture = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(picture);
        screen.draw(canvas);
        // The dialog is a separate window, not in the activity's view tree, so it is drawn
        // centred. A 1600 px screen and a 1200 px window give an offset of 200.
        canvas.translate((screen.getWidth() - window.getWidth()) / 2f, (screen.getHeight() - window.getHeight()) / 2f);
        window.draw(canvas);
        try (FileOutputStream out = new FileOutputStream("target/start.png")) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
