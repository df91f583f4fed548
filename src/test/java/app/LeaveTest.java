/*
 * Covers the feedback dialog, the help web page and closing dialogs. openTool launches the game
 * and waits until the server config has filled helpCenterUrl. It then opens the main dialog from
 * the floating ball. The tests tap texts in the latest dialog and read Robolectric shadows for the
 * clipboard, toast and WebView state. The last test checks that back closes one dialog at a time,
 * and that folding closes them all and brings the ball back.
 */
package app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebViewClient;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import app.core.config.AppConfig;
import app.dialog.base.BaseDialog;
import app.dialog2.ArchiveDialog;
import app.dialog2.FeedbackDialog;
import app.dialog2.WebDialog;
import app.tool.core.manager.ActivityRouter;
import app.ui.detail.WebPageView;
import d.a.a.l.FloatWindowManager;
import host.GameActivity;

/** Feedback, help page, and leaving the dialogs. */
public class LeaveTest extends ToolTest {

    private GameActivity openTool() {
        GameActivity activity = launch();
        // The help page test expects the server's help URL, so the config request must finish
        // before the tool opens.
        waitFor(() -> AppConfig.getInstance().getConfig().helpCenterUrl != null);
        FloatWindowManager.getInstance().ball.performClick();
        idle();
        return activity;
    }

    @Test
    public void feedbackShowsTipsAndCopiesAddress() {
        openTool();
        tap("反馈");
        FeedbackDialog dialog = latestDialog();
        assertTrue(dialog.isShowing());
        assertNotNull(findText(dialog.getWindow().getDecorView(), "存档有问题？请发邮件告诉我们，附上存档名称和问题描述。"));
        // Tapping 领取存档 copies the feedback address to the clipboard and shows a toast.
        tap("领取存档");
        ClipboardManager clipboard = (ClipboardManager) dialog.getContext().getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("feedback@example.com", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("复制成功，快来联系我们吧~", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void helpPageLoadsHelpUrlWithLoadingAndFailureStates() {
        openTool();
        tap("如何使用");
        WebPageView page = this.<WebDialog>latestDialog().contentView;
        // The page loads the help URL given by the server config.
        assertEquals(server.getBaseUrl() + "help", shadowOf(page.wv).getLastLoadedUrl());
        assertNotNull(findText(page, "使用教程"));
        // The loading indicator is the second child of the WebView's parent.
        View progress = ((ViewGroup) page.wv.getParent()).getChildAt(1);
        assertEquals(View.VISIBLE, progress.getVisibility());
        WebViewClient client = shadowOf(page.wv).getWebViewClient();
        // The load is failed by calling the WebViewClient directly. A finish after an error hides
        // the progress view and shows the retry text.
        client.onReceivedError(page.wv, -2, "down", server.getBaseUrl() + "help");
        client.onPageFinished(page.wv, server.getBaseUrl() + "help");
        assertNotEquals(View.VISIBLE, progress.getVisibility());
        // Retrying shows progress again. A finish without an error then hides it and removes the
        // retry text.
        tap("加载失败，点击重试");
        assertEquals(View.VISIBLE, progress.getVisibility());
        client.onPageFinished(page.wv, server.getBaseUrl() + "help");
        assertNotEquals(View.VISIBLE, progress.getVisibility());
        assertNull(findText(page, "加载失败，点击重试"));

        // 教程 in the tool bar opens the same help URL in a new web dialog.
        tap("教程");
        assertEquals(server.getBaseUrl() + "help", shadowOf(this.<WebDialog>latestDialog().contentView.wv).getLastLoadedUrl());
    }

    @Test
    public void backClosesOneDialogAndFoldBringsBallBack() {
        GameActivity activity = openTool();
        ActivityRouter router = ActivityRouter.getInstance();
        ArchiveDialog main = latestDialog();
        // While the dialog is open, the floating ball is detached from any window.
        assertNull(FloatWindowManager.getInstance().ball.getParent());
        tap("教程");
        WebDialog web = latestDialog();
        // Back closes only the web dialog, destroys its WebView and removes it from
        // ActivityRouter; the main dialog stays.
        web.contentView.backView.performClick();
        idle();
        assertFalse(web.isShowing());
        assertTrue(shadowOf(web.contentView.wv).wasDestroyCalled());
        assertNull(router.getDialog(activity, WebDialog.class));

        findText(main.getWindow().getDecorView(), "反馈").performClick();
        idle();
        FeedbackDialog feedback = latestDialog();
        feedback.contentView.backView.performClick();
        idle();
        assertFalse(feedback.isShowing());
        assertNull(router.getDialog(activity, FeedbackDialog.class));
        assertTrue(main.isShowing());

        findText(main.getWindow().getDecorView(), "反馈").performClick();
        idle();
        BaseDialog<?> top = latestDialog();
        // The fold row is the tool bar's last child, and the fold button is that row's first
        // child.
        ViewGroup foldRow = (ViewGroup) top.toolBar.getChildAt(top.toolBar.getChildCount() - 1);
        foldRow.getChildAt(0).performClick();
        idle();
        // Folding from the feedback dialog closes it and the main dialog, leaves ActivityRouter
        // with no dialog and attaches the ball again.
        assertFalse(top.isShowing());
        assertFalse(main.isShowing());
        assertNull(router.getDialog(activity, BaseDialog.class));
        assertNotNull(FloatWindowManager.getInstance().ball.getParent());
    }
}
