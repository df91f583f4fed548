package app;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import host.GameActivity;
import server.StubServer;

/**
 * Base of the tests: the stand-in server runs in-process on a free port before the application starts,
 * and the host stand-in Activity is launched as the game would be.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class ToolTest {

    protected static StubServer server;

    /** One sdcard for the whole run, as a device has: ArchiveHelper keeps the root it first sees. */
    private static Path sdcard;

    private final List<GameActivity> launched = new ArrayList<>();

    @BeforeClass
    public static void startServer() throws Exception {
        if (sdcard == null) {
            sdcard = Files.createTempDirectory("sdcard");
        }
        ShadowEnvironment.setExternalStorageDirectory(sdcard);
        server = StubServer.start(0);
        System.setProperty("tool.bus.api", server.getBaseUrl());
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    /** Each test starts with an empty sdcard. */
    @Before
    public void emptySdcard() {
        ShadowEnvironment.setExternalStorageDirectory(sdcard);
        for (File file : sdcard.toFile().listFiles()) {
            delete(file);
        }
    }

    private static void delete(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                delete(child);
            }
        }
        file.delete();
    }

    protected GameActivity launch() {
        GameActivity activity = Robolectric.buildActivity(GameActivity.class).setup().get();
        launched.add(activity);
        idle();
        return activity;
    }

    /** The game goes at the end of a test, so that work still running from it can't bring the tool back to it. */
    @After
    public void finishGame() {
        for (GameActivity activity : launched) {
            activity.finish();
        }
    }

    /** Runs the main looper until the condition holds (background requests post back to it). */
    protected static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 30000;
        while (true) {
            ShadowLooper.idleMainLooper();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("condition not met in time");
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    protected static void idle() {
        ShadowLooper.idleMainLooper();
    }

    /** The first shown TextView under root whose text is the given text, or null. */
    protected static TextView findText(View root, String text) {
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText()) && root.isShown()) {
            return (TextView) root;
        }
        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                TextView found = findText(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Taps the shown view with that text in the latest dialog, then runs the main looper. */
    protected static void tap(String text) {
        TextView view = findText(latestDialog().getWindow().getDecorView(), text);
        if (view == null) {
            throw new AssertionError("no view shows " + text);
        }
        view.performClick();
        idle();
    }

    @SuppressWarnings("unchecked")
    protected static <T extends Dialog> T latestDialog() {
        return (T) ShadowDialog.getLatestDialog();
    }
}
