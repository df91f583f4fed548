package app;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;

import com.ralrivia.tool.bean.response.base.ResponseBean;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import app.core.user.LoginManager;
import app.dialog2.ArchiveDetailDialog;
import app.dialog2.LoadingDialog;
import app.tool.core.manager.ActivityRouter;
import app.tool.core.module.config.ConfigManager;
import app.tool.core.net.base.ResponseCallback;
import app.tool.request.DeleteArchiveShareRequest;
import app.tool.request.InsertContentRequest;
import d.a.a.l.FloatWindowManager;
import host.GameActivity;

/**
 * The web API as the dialogs use it: requests round trips to the stand-in server, its error codes,
 * and the config and categories loaded at start.
 */
@Config(qualifiers = "w1280dp-h1280dp")
public class WebApiTest extends ToolTest {

    private static View shown() {
        return latestDialog().getWindow().getDecorView();
    }

    private static void waitForText(String text) {
        waitFor(() -> findText(shown(), text) != null);
    }

    /** Taps the list row (the clickable view) that shows the text. */
    private static void tapRow(String text) {
        View view = findText(shown(), text);
        while (!view.hasOnClickListeners()) {
            view = (View) view.getParent();
        }
        view.performClick();
        idle();
    }

    /** Opens the main dialog once the start-up config and categories have come back. */
    private GameActivity openMain() {
        GameActivity activity = launch();
        waitFor(() -> !ConfigManager.getInstance().getCategories().isEmpty());
        FloatWindowManager.getInstance().ball.performClick();
        idle();
        return activity;
    }

    @Test
    public void configAndCategoriesLoadedAtStartShowInTheDialogs() {
        openMain();
        // archive categories and the tool name from the config
        for (String tab : new String[]{"推荐", "全部", "开局存档", "全角色", "服装", "云存档助手"}) {
            assertNotNull(tab, findText(shown(), tab));
        }
        // content categories
        tap("内容");
        waitForText("角色代码");
    }

    @Test
    public void listPageShowsOnlyPublishedArchives() {
        openMain();
        tap("全部");
        waitForText("服装收藏存档");
        assertNotNull(findText(shown(), "新手开局满金币"));
        assertNull(findText(shown(), "待审核的存档"));
        assertNull(findText(shown(), "已下架的存档"));
        // a category tab asks the server for that category only
        tap("服装");
        waitFor(() -> findText(shown(), "新手开局满金币") == null && findText(shown(), "服装收藏存档") != null);
    }

    @Test
    public void rowOpensTheArchiveFetchedById() {
        openMain();
        waitForText("新手开局满金币");
        tapRow("新手开局满金币");
        waitFor(() -> latestDialog() instanceof ArchiveDetailDialog);
        waitForText("开局即有3400金币，解锁全部背景");
    }

    @Test
    public void insertedContentShowsInMyDrafts() {
        GameActivity activity = openMain();
        LoginManager.getInstance().login(activity, 1001);
        idle();
        String[] id = new String[1];
        InsertContentRequest request = new InsertContentRequest();
        request.setContentTitle("新写的角色代码");
        request.setCategoryIds("11");
        request.setCode("GC-NEW");
        request.setCallback(new ResponseCallback<String>() {
            @Override
            public void onSuccess(ResponseBean<String> responseBean) {
                id[0] = responseBean.data;
            }
        });
        request.execute();
        waitFor(() -> id[0] != null);
        tap("我的");
        tap("我的攻略");
        waitForText("新写的角色代码");
    }

    @Test
    public void serverErrorReachesOnErrorAndToasts() {
        GameActivity activity = openMain();
        tap("全部");
        waitForText("全角色解锁");
        // its owner deletes it elsewhere while the list still shows it
        boolean[] deleted = new boolean[1];
        DeleteArchiveShareRequest delete = new DeleteArchiveShareRequest();
        delete.setId("102");
        delete.setUserId("10002");
        delete.setCallback(new ResponseCallback<String>() {
            @Override
            public void onSuccess(ResponseBean<String> responseBean) {
                deleted[0] = true;
            }
        });
        delete.execute();
        waitFor(() -> deleted[0]);
        Dialog main = latestDialog();
        tapRow("全角色解锁");
        waitFor(() -> "该存档不存在或已删除".equals(ShadowToast.getTextOfLatestToast()));
        idle();
        assertNull(ActivityRouter.getInstance().getDialog(activity, LoadingDialog.class));
        assertNull(ActivityRouter.getInstance().getDialog(activity, ArchiveDetailDialog.class));
        assertTrue(main.isShowing());
    }
}
