/*
 * UI tests of the signed-in side of the tool: signing in through 我的, logging out, the gates that
 * refuse while signed out, and the my-uploads and my-contents lists with their status tabs, row
 * reuse, delete, edit and red dot. The user is chosen through the tool.user system property before
 * launch. Each test then drives the real dialogs by tapping visible text and waiting for the
 * server's answers.
 */
package app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;

import com.ralrivia.tool.bean.archive.EntityArchiveBean;

import org.junit.Test;

import app.core.user.LoginManager;
import app.dialog2.ArchiveDialog;
import app.dialog2.DownloadDialog;
import app.dialog2.ContentUploadDialog;
import app.dialog2.ArchiveUploadDialog;
import app.dialog2.MyCenterDialog;
import app.dialog2.MyUploadDialog;
import app.dialog2.UploadDialog;
import app.tool.core.ui.content.archive.item.ArchiveInfoView;
import d.a.a.l.FloatWindowManager;

public class AccountTest extends ToolTest {

    /** Opens the main dialog, then signs the user in through the 我的 gate of the tool bar. */
    private void signIn(String user) {
        // The property must be set before launch(), and the other test sets it to an empty value
        // to start signed out.
        System.setProperty("tool.user", user);
        launch();
        FloatWindowManager.getInstance().ball.performClick();
        idle();
        tap("我的");
        // Sign-in finishes asynchronously, so the test goes on only once the user id matches.
        waitFor(() -> user.equals(LoginManager.getInstance().getUserId()));
    }

    private static boolean shows(Dialog dialog, String text) {
        // Searches only this dialog's window, not any other window.
        return findText(dialog.getWindow().getDecorView(), text) != null;
    }

    private static void tapIn(Dialog dialog, String text) {
        findText(dialog.getWindow().getDecorView(), text).performClick();
        idle();
    }

    private static void waitShows(Dialog dialog, String text) {
        waitFor(() -> shows(dialog, text));
    }

    private static View row(Dialog dialog, String name) {
        View view = findText(dialog.getWindow().getDecorView(), name);
        // The text must sit inside an ArchiveInfoView; otherwise the walk runs out of View parents
        // and the cast fails.
        while (!(view instanceof ArchiveInfoView)) {
            view = (View) view.getParent();
        }
        return view;
    }

    @Test
    public void gateSignsInThenOpensAndLogoutClears() {
        signIn("10002");
        assertTrue(latestDialog() instanceof ArchiveDialog);
        tap("我的");
        assertTrue(latestDialog() instanceof MyCenterDialog);
        // 退出账号 is tapped twice before the account counts as signed out.
        tap("退出账号");
        tap("退出账号");
        assertFalse(LoginManager.getInstance().isLoggedIn());
        // After logout the user id is the empty string, not null.
        assertEquals("", LoginManager.getInstance().getUserId());
    }

    @Test
    public void gatesRefuseWhileSignedOut() {
        System.setProperty("tool.user", "");
        launch();
        FloatWindowManager.getInstance().ball.performClick();
        idle();
        // Every gate that needs an account must leave the archive dialog on top instead of opening
        // its own dialog.
        for (String gate : new String[]{"我的", "我上传的", "我下载的", "上传"}) {
            tap(gate);
            assertTrue(gate, latestDialog() instanceof ArchiveDialog);
        }
        assertFalse(LoginManager.getInstance().isLoggedIn());
    }

    @Test
    public void myCentreRowsOpenTheirDialogs() {
        signIn("10001");
        tap("我的");
        Dialog centre = latestDialog();
        assertTrue(centre instanceof MyCenterDialog);
        tapIn(centre, "我上传的存档");
        assertTrue(latestDialog() instanceof MyUploadDialog);
        tapIn(centre, "我下载的存档");
        assertTrue(latestDialog() instanceof DownloadDialog);
        tapIn(centre, "我的攻略");
        assertTrue(latestDialog() instanceof UploadDialog);
    }

    @Test
    public void myUploadsListMineByStatus() {
        signIn("10002");
        tap("我上传的");
        MyUploadDialog mine = latestDialog();
        // This user's default tab starts empty, and the passed and rejected rows appear only after
        // switching tabs.
        waitShows(mine, "暂无数据");
        tapIn(mine, "通过");
        waitShows(mine, "全角色解锁");
        tapIn(mine, "不通过/下架");
        waitShows(mine, "下架原因：版本过旧");
        assertTrue(shows(mine, "已下架的存档"));
        ((ArchiveInfoView) row(mine, "已下架的存档")).bind(new EntityArchiveBean(), false, false);  // the row reused for a passed archive
        // Rebinding with a blank bean must clear the takedown reason, so a reused row keeps no
        // text from its earlier archive.
        assertFalse(shows(mine, "下架原因：版本过旧"));
        mine.contentView.uploadButton.performClick();
        idle();
        assertTrue(latestDialog() instanceof ArchiveUploadDialog);
    }

    @Test
    public void deleteAndEditMine() {
        signIn("10001");
        tap("我上传的");
        MyUploadDialog mine = latestDialog();
        waitShows(mine, "待审核的存档");
        // Delete and edit are reached through a row's long-press menu.
        row(mine, "待审核的存档").performLongClick();
        idle();
        tap("删除");
        tap("确定");
        // Deleting the only pending archive leaves the tab empty.
        waitShows(mine, "暂无数据");
        tapIn(mine, "通过");
        waitShows(mine, "新手开局满金币");
        row(mine, "新手开局满金币").performLongClick();
        idle();
        tap("编辑");
        assertTrue(latestDialog() instanceof ArchiveUploadDialog);
    }

    @Test
    public void rejectedTabRedDotShowsAndClears() {
        signIn("10001");
        tap("我上传的");
        MyUploadDialog mine = latestDialog();
        waitFor(() -> mine.contentView.redDot.isShown());
        tapIn(mine, "不通过/下架");
        // Opening the rejected tab hides the dot at once, before its rows have arrived.
        assertFalse(mine.contentView.redDot.isShown());
        waitShows(mine, "不通过原因：图片与存档内容不符");
        // the tip is cancelled on the server: reopened, the tab stays without a dot
        mine.dismiss();
        idle();
        tap("我上传的");
        MyUploadDialog again = latestDialog();
        tapIn(again, "通过");
        waitShows(again, "新手开局满金币");
        assertFalse(again.contentView.redDot.isShown());
    }

    @Test
    public void myContentsByPublishStatus() {
        signIn("10001");
        tap("我的");
        tap("我的攻略");
        UploadDialog contents = latestDialog();
        waitShows(contents, "草稿中的角色");
        tapIn(contents, "通过");
        waitShows(contents, "粉发魔法少女");
        // Each tab is filtered by status, and each assertFalse checks that an item of another
        // status stays out.
        assertFalse(shows(contents, "金币速刷攻略"));
        tapIn(contents, "不通过/下架");
        waitShows(contents, "已下架的攻略");
        assertFalse(shows(contents, "被驳回的角色"));
        contents.contentView.uploadButton.performClick();
        idle();
        assertTrue(latestDialog() instanceof ContentUploadDialog);
    }
}
