/*
 * In a landscape configuration of 800 by 480 dp, checks that the floating ball is attached after
 * launch. Clicking it shows ArchiveDialog, which ActivityRouter returns for the activity. The
 * content view must be visible at its full layout width.
 */
package app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.graphics.Rect;
import android.view.View;

import org.junit.Test;
import org.robolectric.annotation.Config;

import app.dialog2.ArchiveDialog;
import app.tool.core.manager.ActivityRouter;
import d.a.a.l.FloatWindowManager;
import host.GameActivity;

public class StartTest extends ToolTest {

    /** In landscape the tool bar and its fold button leave the content the width the dialog gives it. */
    @Test
    @Config(qualifiers = "w800dp-h480dp-land")
    public void floatingButtonOpensMainDialogWithToolBar() {
        GameActivity activity = launch();
        View ball = FloatWindowManager.getInstance().ball;
        assertNotNull(ball.getParent());
        ball.performClick();
        idle();
        Dialog dialog = latestDialog();
        assertTrue(dialog instanceof ArchiveDialog);
        assertTrue(dialog.isShowing());
        assertEquals(dialog, ActivityRouter.getInstance().getDialog(activity, ArchiveDialog.class));
        View content = ((ArchiveDialog) dialog).contentView;
        Rect shown = new Rect();
        content.getGlobalVisibleRect(shown);
        // A tool bar that covered or clipped the content would make the visible width smaller than
        // the layout width.
        assertEquals(content.getLayoutParams().width, shown.width());
    }
}
