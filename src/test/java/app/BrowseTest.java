/*
 * UI tests of the browsing side of the tool. They cover the archive list by category, sort,
 * keyword and page; its error, retry and empty states; the content pages and the detail dialogs in
 * three display modes; rebinding of reused detail and card views; toasts for missing items; and
 * copy blocked by the trial check. Each test launches the game Activity and taps the floating
 * button to reach the archive dialog, then drives dialogs by their visible text. Some tests point
 * tool.bus.api at a closed port to force failures, or change the server's held data or AppConfig,
 * and set them back afterwards.
 */
package app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.ralrivia.tool.bean.archive.EntityArchiveBean;
import com.ralrivia.tool.bean.community.PhotoBean;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.archive.category.search.SearchBar;
import app.archive.item.ArchiveDetailView;
import app.archive.item2.ArchiveItemView;
import app.archive.item2.LocationView;
import app.archive.list.ContentFeed;
import app.archive.list.SearchResultView;
import app.core.config.AppConfig;
import app.dialog2.ArchiveDetailDialog;
import app.dialog2.ArchiveDialog;
import app.dialog2.ContentDetailDialog;
import app.dialog2.ContentLocationDialog;
import app.dialog2.LoadingDialog;
import app.dialog2.WebDialog;
import app.tool.core.manager.ActivityRouter;
import app.ui.flow.TagFlowView;
import d.a.a.l.FloatWindowManager;
import host.GameActivity;

/**
 * Browse and search archives and contents, open a detail, copy a content. The game runs in
 * landscape, which gives the lists room for whole rows.
 */
@Config(qualifiers = "+land")
public class BrowseTest extends ToolTest {

    /**
     * Lists the titles of the beans the list holds, in order, whether or not their rows are on
     * screen.
     */
    private static List<String> titles(ContentFeed<?, EntityArchiveBean, ?> list) {
        List<String> titles = new ArrayList<>();
        for (EntityArchiveBean bean : list.items) {
            titles.add(bean.title);
        }
        return titles;
    }

    /** Waits until the list holds these rows, in this order. */
    private static void expect(ContentFeed<?, EntityArchiveBean, ?> list, String... rows) {
        List<String> want = Arrays.asList(rows);
        try {
            // If waiting times out with an AssertionError, the assertEquals reports the wanted
            // titles against the actual ones.
            waitFor(() -> want.equals(titles(list)));
        } catch (AssertionError e) {
            assertEquals(want, titles(list));
        }
    }

    /** Taps the view showing the text in any window (popups included). */
    private static void tapAnywhere(String text) {
        View found = null;
        // A match in a later window replaces an earlier one, so text in a popup window can be
        // found even when it lies outside the dialog.
        for (View root : WindowManagerGlobal.getInstance().getWindowViews()) {
            View v = findText(root, text);
            found = v != null ? v : found;
        }
        assertNotNull("no view shows " + text, found);
        found.performClick();
        idle();
    }

    private static void search(String keyword) {
        // Uses the first EditText in the top dialog's view tree, which is taken to be its search
        // box.
        EditText box = findFirst(latestDialog().getWindow().getDecorView(), EditText.class);
        box.setText(keyword);
        // Runs the editor's search action as if the keyboard's search key had been pressed.
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        idle();
    }

    @SuppressWarnings("unchecked")
    private static <V extends View> V findFirst(View root, Class<V> type) {
        // Searches in pre-order: when root itself matches, the loop never runs and root is
        // returned. When nothing in the tree matches, the result is null.
        for (int i = 0; !type.isInstance(root) && root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            V v = findFirst(((ViewGroup) root).getChildAt(i), type);
            if (v != null) {
                return v;
            }
        }
        return type.isInstance(root) ? (V) root : null;
    }

    /** The shown row of the list whose title is this text. */
    private static View row(ContentFeed<?, ?, ?> list, String title) {
        waitFor(() -> findText(list, title) != null);
        View v = findText(list, title);
        // Climbs up to the direct child of the RecyclerView, which is the row view itself.
        while (v.getParent() != list.listView) {
            v = (View) v.getParent();
        }
        return v;
    }

    private static <D extends Dialog> D waitDialog(Class<D> type) {
        waitFor(() -> type.isInstance(latestDialog()) && latestDialog().isShowing());
        return latestDialog();
    }

    @SuppressWarnings("unchecked")
    private static List<JSONObject> held(String name) throws Exception {
        // Reads the server's private list through reflection; the test edits the list returned
        // here, and later answers from the server reflect those edits.
        Field field = server.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return (List<JSONObject>) field.get(server);
    }

    /**
     * Set by openArchives and used by the tests that open dialogs or check which Activity was
     * started.
     */
    private GameActivity activity;

    private SearchResultView openArchives() {
        activity = launch();
        FloatWindowManager.getInstance().ball.performClick();
        idle();
        // Clicking the floating button opens ArchiveDialog, and its result view is the archive
        // list.
        return ((ArchiveDialog) latestDialog()).contentView.resultView;
    }

    private static String deadApi() throws Exception {
        // Port 0 picks a free port, and the socket is closed on return, so requests to this URL
        // should find nothing listening.
        try (ServerSocket socket = new ServerSocket(0)) {
            return "http://localhost:" + socket.getLocalPort() + "/";
        }
    }

    @Test
    public void archivesByCategoryAndSort() {
        SearchResultView list = openArchives();
        SearchBar bar = ((ArchiveDialog) latestDialog()).contentView;
        expect(list, "新手开局满金币");  // 推荐: top-flagged only
        tap("全部");
        expect(list, "全角色解锁", "服装收藏存档", "新手开局满金币");  // newest first
        tap("最新排序");
        // The sort choices appear in a popup outside the dialog's window, so tapAnywhere is needed
        // to reach them.
        tapAnywhere("最热排序");
        expect(list, "全角色解锁", "新手开局满金币", "服装收藏存档");  // most downloaded first
        assertEquals("最热排序", bar.categoryList.sortButton.getText().toString());
        tap("服装");
        // Switching category keeps the hot sort chosen above, and 新手开局满金币 drops out of this
        // category.
        expect(list, "全角色解锁", "服装收藏存档");  // category 3, still hot
    }

    @Test
    public void archivesPageToTheLastPageAndRetryAFailedPage() throws Exception {
        List<JSONObject> archives = held("archives");
        List<JSONObject> added = new ArrayList<>();
        for (int i = 0; i < 25; i++) {
            // A JSON round trip gives each copy its own object, so the held first archive is left
            // unchanged.
            JSONObject a = JSONObject.parseObject(archives.get(0).toJSONString());
            a.put("id", String.valueOf(900 + i));
            a.put("archiveName", "批量存档" + i);
            a.put("topFlag", 0);
            // The copies get distinct small times, so under newest first 批量存档0, with the smallest
            // time, ends up last.
            a.put("time", 1000L + i);
            added.add(a);
        }
        archives.addAll(added);
        String api = System.getProperty("tool.bus.api");
        try {
            SearchResultView list = openArchives();
            tap("全部");
            // Pages hold ten rows: 3 originals plus 25 copies make 28, which load as 10, then 20,
            // then all 28.
            waitFor(() -> list.items.size() == 10);
            assertTrue(list.hasMore);
            assertEquals("加载中…", list.footerView.getText().toString());
            list.listView.scrollToPosition(list.adapter.getItemCount() - 1);
            waitFor(() -> list.items.size() == 20);
            // The third page goes to a dead port, so the list stays at 20 rows and the footer
            // turns into a retry.
            System.setProperty("tool.bus.api", deadApi());
            list.listView.scrollToPosition(list.adapter.getItemCount() - 1);
            waitFor(() -> "加载失败，点击重试".contentEquals(list.footerView.getText()));
            assertEquals(20, list.items.size());
            System.setProperty("tool.bus.api", api);
            // Tapping the footer retries the failed page against the restored address.
            list.footerView.performClick();
            waitFor(() -> list.items.size() == 28);
            assertFalse(list.hasMore);
            assertEquals(View.GONE, list.footerView.getVisibility());
            assertEquals("批量存档0", list.items.get(27).title);
        } finally {
            System.setProperty("tool.bus.api", api);
            archives.removeAll(added);
        }
    }

    @Test
    public void archivesShowErrorAndEmptyStates() throws Exception {
        SearchResultView list = openArchives();
        expect(list, "新手开局满金币");
        String api = System.getProperty("tool.bus.api");
        System.setProperty("tool.bus.api", deadApi());
        tap("全角色");
        // The new tab's first page fails and leaves retry text in the list; tapping it after
        // restoring the address loads the tab.
        waitFor(() -> findText(list, "加载失败，点击重试") != null);
        System.setProperty("tool.bus.api", api);
        tap("加载失败，点击重试");
        expect(list, "全角色解锁");
        search("不存在的存档");
        // A keyword with no match shows the empty text and leaves the list with no items.
        waitFor(() -> findText(list, "暂无数据") != null);
        assertTrue(list.items.isEmpty());
    }

    @Test
    public void archivesSearchByKeyword() {
        SearchResultView list = openArchives();
        SearchBar bar = ((ArchiveDialog) latestDialog()).contentView;
        expect(list, "新手开局满金币");
        search("服装");
        expect(list, "全角色解锁", "服装收藏存档");  // title or description, in 全部
        // The search selects child 1 of the tab row.
        assertTrue(bar.categoryList.tabRow.getChildAt(1).isSelected());
        EditText box = findFirst(latestDialog().getWindow().getDecorView(), EditText.class);
        // A single ACTION_UP at x = width - 1 and y = 1 is enough to trigger the box's clear
        // handler.
        box.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, box.getWidth() - 1, 1, 0));
        idle();  // the clear icon: empty keyword
        assertEquals("", box.getText().toString());
        // Once the keyword is cleared, all three archives return, newest first.
        expect(list, "全角色解锁", "服装收藏存档", "新手开局满金币");
    }

    @Test
    public void contentsBrowseSearchAndHowToUse() {
        openArchives();
        tap("内容");
        LocationView page = waitDialog(ContentLocationDialog.class).contentView;
        expect(page.contentList, "粉发魔法少女", "黑衣剑士");  // recommended
        tap("攻略");
        expect(page.contentList, "金币速刷攻略");
        search("角色");
        expect(page.contentList, "粉发魔法少女", "黑衣剑士");
        tap("如何使用");
        Dialog viewer = latestDialog();
        assertTrue(viewer.isShowing());
        // The viewer opened by 如何使用 holds exactly one item.
        assertEquals(1, findFirst(viewer.getWindow().getDecorView(), RecyclerView.class).getAdapter().getItemCount());
    }

    @Test
    public void rowsOpenTheirDetail() {
        SearchResultView list = openArchives();
        expect(list, "新手开局满金币");
        // Clicking an archive row opens ArchiveDetailDialog, and its back view closes it while the
        // main dialog stays usable.
        row(list, "新手开局满金币").performClick();
        Dialog main = latestDialog();
        ArchiveDetailDialog archive = waitDialog(ArchiveDetailDialog.class);
        assertNotNull(findText(archive.getWindow().getDecorView(), "新手开局满金币"));
        archive.contentView.backView.performClick();
        assertFalse(archive.isShowing());

        findText(main.getWindow().getDecorView(), "内容").performClick();
        LocationView page = waitDialog(ContentLocationDialog.class).contentView;
        expect(page.contentList, "粉发魔法少女", "黑衣剑士");
        row(page.contentList, "黑衣剑士").performClick();
        ContentDetailDialog detail = waitDialog(ContentDetailDialog.class);
        assertNotNull(findText(detail.getWindow().getDecorView(), "帅气的黑衣角色代码"));
        detail.dismiss();

        // contentDetailType chooses how a content row opens: the detail dialog above, a WebDialog
        // on the content's URL for type 2, or an external ACTION_VIEW Intent for type 3.
        AppConfig.getInstance().getConfig().contentDetailType = 2;
        row(page.contentList, "黑衣剑士").performClick();
        WebDialog web = waitDialog(WebDialog.class);
        assertTrue(shadowOf(web.contentView.wv).getLastLoadedUrl().endsWith("content/205"));
        web.dismiss();

        AppConfig.getInstance().getConfig().contentDetailType = 3;
        row(page.contentList, "黑衣剑士").performClick();
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertTrue(intent.getDataString().endsWith("205"));
        // AppConfig is shared, so type 1 is set again for later tests.
        AppConfig.getInstance().getConfig().contentDetailType = 1;
    }

    @Test
    public void reboundDetailAndCardDropTheEarlierArchive() {
        SearchResultView list = openArchives();
        expect(list, "新手开局满金币");
        EntityArchiveBean shown = list.items.get(0);
        Dialog main = latestDialog();
        row(list, "新手开局满金币").performClick();
        ArchiveDetailView detail = waitDialog(ArchiveDetailDialog.class).contentView;
        assertNull(findText(detail, "存档位置："));  // 101 has no standby value: the row is hidden
        // A JSON copy of the shown bean, made unpublished and given to user 10002.
        EntityArchiveBean other = JSON.parseObject(JSON.toJSONString(shown), EntityArchiveBean.class);
        other.status = "unpublished";
        other.userId = "10002";
        detail.setEntityData(other);
        // Binding that copy hides the download action.
        assertNull(findText(detail, "下载"));
        PhotoBean position = new PhotoBean();
        position.filePath = server.getBaseUrl() + "files/howto_use";
        // Giving the original bean a position image makes the next bind show the download action,
        // the position row and the tag flow.
        shown.positions.add(position);
        detail.setEntityData(shown);
        assertNotNull(findText(detail, "下载"));
        View standbyRow = (View) findText(detail, "存档位置：").getParent();
        ViewGroup column = (ViewGroup) standbyRow.getParent();
        // The view just above the position row must be visible after this bind.
        assertEquals(View.VISIBLE, column.getChildAt(column.indexOfChild(standbyRow) - 1).getVisibility());
        assertTrue(findFirst(detail, TagFlowView.class).isShown());
        other.status = "published";
        other.standbyVals = "存档位2";
        detail.setEntityData(other);
        assertNotNull(findText(detail, "存档位置：存档位2"));
        // The copy was taken before any position was added, so binding it hides the tag flow while
        // the row shows its standby value.
        assertFalse(findFirst(detail, TagFlowView.class).isShown());
        detail.backView.performClick();

        findText(main.getWindow().getDecorView(), "内容").performClick();
        LocationView page = waitDialog(ContentLocationDialog.class).contentView;
        expect(page.contentList, "粉发魔法少女", "黑衣剑士");
        ArchiveItemView card = (ArchiveItemView) row(page.contentList, "粉发魔法少女");
        ImageView cover = findFirst(card, ImageView.class);
        // The cover image loads asynchronously, so the test waits for it before rebinding the
        // card.
        waitFor(() -> cover.getDrawable() != null);
        EntityArchiveBean bare = page.contentList.items.get(1);
        bare.archivePicList.clear();
        card.setContentItemBean(bare);
        // A bean with no pictures must clear the cover, so the earlier image does not stay on a
        // reused card.
        assertNull(cover.getDrawable());
    }

    @Test
    public void missingOrForbiddenItemsOfOthersOnlyToast() {
        openArchives();
        ArchiveDetailDialog.showArchive(activity, "999");  // the server answers an error
        waitFor(() -> "该存档不存在或已删除".equals(ShadowToast.getTextOfLatestToast()));
        // No loading dialog is left open after the error.
        assertNull(ActivityRouter.getInstance().getDialog(activity, LoadingDialog.class));
        ShadowToast.reset();
        // Archive 104 and content 204 get the same toast, and no detail dialog opens for either.
        ArchiveDetailDialog.showArchive(activity, "104");
        waitFor(() -> "该存档不存在或已删除".equals(ShadowToast.getTextOfLatestToast()));
        ShadowToast.reset();
        ContentDetailDialog.showDetail(activity, "204");
        waitFor(() -> "该存档不存在或已删除".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(ActivityRouter.getInstance().getDialog(activity, ArchiveDetailDialog.class));
        assertNull(ActivityRouter.getInstance().getDialog(activity, ContentDetailDialog.class));
    }

    @Test
    public void copyStaysBehindTheTrialCheck() {
        openArchives();
        tap("内容");
        LocationView page = waitDialog(ContentLocationDialog.class).contentView;
        expect(page.contentList, "粉发魔法少女", "黑衣剑士");
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        // Copy from the list row is blocked by the trial check, and the detail dialog's copy is
        // checked the same way below.
        tap("复制");
        assertEquals("试用次数已用完", ShadowToast.getTextOfLatestToast());
        ShadowToast.reset();
        row(page.contentList, "粉发魔法少女").performClick();
        waitDialog(ContentDetailDialog.class);
        tap("复制");
        assertEquals("试用次数已用完", ShadowToast.getTextOfLatestToast());
        // Neither tap put anything on the clipboard.
        assertFalse(clipboard.hasPrimaryClip());
    }
}
