/*
 * Tests the archive and content upload forms. start(n) launches the game and registers a
 * MediaStore provider that lists the rows in media. It writes n small files under Pictures and
 * opens the main dialog. Forms open through openForm, where the first tap signs in. After
 * submitting, the tests query the server with mine and compare the fields, the pictures and the
 * stored archive file. Further tests cover the picture limit and name rule, leaving a filled form,
 * dismissed forms ignoring later photos, and a thumbnail holder bound twice.
 */
package app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.ralrivia.tool.bean.community.PhotoBean;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import javax.imageio.ImageIO;
import java.awt.image.BufferedImage;

import app.archive.item2.LocationView;
import app.archive.upload.ArchiveUploadView;
import app.archive.upload2.ArchiveUploadPage;
import app.core.user.LoginManager;
import app.dialog2.ContentUploadDialog;
import app.dialog2.ArchiveUploadDialog;
import app.dialog2.TipDialog;
import app.photo.list.PhotoThumbHolder;
import app.tool.core.image.ImageLoader;
import app.tool.core.service.upload.UploadManager;
import app.tool.core.view.photo.PhotoThumbView;
import app.ui.view.FullGridView;
import d.a.a.l.FloatWindowManager;
import host.GameActivity;

public class UploadTest extends ToolTest {

    /** The device's pictures as MediaStore lists them (name, path, size). */
    private final List<Object[]> media = new ArrayList<>();

    /**
     * The bytes written for each picture; assertPictures compares the served thumbnails with
     * these.
     */
    private final List<byte[]> pictureBytes = new ArrayList<>();

    /**
     * The main dialog opened by start; one test taps its 上传 again after closing a form.
     */
    private Dialog main;

    private GameActivity start(int pictures) throws Exception {
        GameActivity activity = launch();
        // The provider's query ignores selection and order and returns every media row.
        // MatrixCursor.addRow needs as many values as the projection has columns, which here is
        // three.
        ShadowContentResolver.registerProviderInternal(MediaStore.AUTHORITY, new ContentProvider() {
            public boolean onCreate() { return true; }
            public Cursor query(Uri u, String[] p, String s, String[] a, String o) {
                MatrixCursor cursor = new MatrixCursor(p);
                media.forEach(cursor::addRow);
                return cursor;
            }
            public String getType(Uri u) { return null; }
            public Uri insert(Uri u, ContentValues v) { return null; }
            public int delete(Uri u, String s, String[] a) { return 0; }
            public int update(Uri u, ContentValues v, String s, String[] a) { return 0; }
        });
        File dir = new File(Environment.getExternalStorageDirectory(), "Pictures");
        dir.mkdirs();
        for (int i = 0; i < pictures; i++) {
            File file = new File(dir, "pic" + i + ".png");
            // Picture 0 is pic0.png holding the 9 bytes of "picture 0".
            byte[] bytes = ("picture " + i).getBytes(StandardCharsets.UTF_8);
            Files.write(file.toPath(), bytes);
            pictureBytes.add(bytes);
            media.add(new Object[]{file.getName(), file.getAbsolutePath(), bytes.length});
        }
        FloatWindowManager.getInstance().ball.performClick();
        idle();
        main = latestDialog();
        return activity;
    }

    /** Opens a form from the tool bar or a page: the first tap signs in, the second opens it. */
    private <T extends Dialog> T openForm(Runnable open, Class<T> type) {
        open.run();
        idle();
        // After the first tap the user is signed in, and the form is not yet the latest dialog.
        assertTrue(LoginManager.getInstance().isLoggedIn());
        assertFalse(type.isInstance(latestDialog()));
        open.run();
        idle();
        // cast throws if the second tap opened some other dialog.
        return type.cast(latestDialog());
    }

    /**
     * Depth-first search that also tests view itself and returns the first match.
     */
    private static <V extends View> V find(View view, Class<V> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                V found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Returns the EditTexts in tree order; the tests rely on that order, such as index 0 for the
     * name and 1 for the description.
     */
    private static List<EditText> edits(Dialog dialog) {
        List<EditText> list = new ArrayList<>();
        collect(dialog.getWindow().getDecorView(), list);
        return list;
    }

    private static void collect(View view, List<EditText> list) {
        if (view instanceof EditText) {
            list.add((EditText) view);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), list);
            }
        }
    }

    /**
     * Unlike tap, this targets the given dialog. It is used when the latest dialog is another one,
     * such as the picker or file chooser just confirmed.
     */
    private static void tapIn(Dialog dialog, String text) {
        findText(dialog.getWindow().getDecorView(), text).performClick();
        idle();
    }

    /** Picks pictures 0..count-1 in the photo picker and confirms. */
    private void pickPictures(int count) {
        tap("选择图片");
        Dialog picker = latestDialog();
        // RecyclerView creates no child views until it is measured and laid out, so the grid would
        // have no items to click.
        layout(picker);
        ViewGroup grid = find(picker.getWindow().getDecorView(), RecyclerView.class);
        for (int i = 0; i < count; i++) {
            // Clicks the first count items in order, so count can go past a selection limit.
            grid.getChildAt(i).performClick();
        }
        tap("确定");
    }

    /**
     * A fixed 1280 by 2400 px layout is large enough for the grid items and file rows these tests
     * tap.
     */
    private static void layout(Dialog dialog) {
        View root = dialog.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2400, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1280, 2400);
    }

    private static JSONObject api(String path, JSONObject body) throws Exception {
        HttpURLConnection conn = (HttpURLConnection) new URL(server.getBaseUrl() + path).openConnection();
        conn.setRequestMethod("POST");
        conn.setDoOutput(true);
        try (OutputStream out = conn.getOutputStream()) {
            out.write(body.toJSONString().getBytes(StandardCharsets.UTF_8));
        }
        return JSON.parseObject(new String(read(conn), StandardCharsets.UTF_8));
    }

    private static byte[] read(URLConnection conn) throws Exception {
        try (InputStream in = conn.getInputStream()) {
            return in.readAllBytes();
        }
    }

    /**
     * Asks only for the current user's own items with publishStatus "0", and requires exactly one
     * so the test reads the item it just uploaded.
     */
    private static JSONObject mine(String path) throws Exception {
        JSONObject req = new JSONObject();
        req.put("toolId", "1");
        req.put("userId", LoginManager.getInstance().getUserId());
        req.put("creatorId", LoginManager.getInstance().getUserId());
        req.put("publishStatus", "0");
        JSONArray list = api(path, req).getJSONObject("data").getJSONArray("list");
        assertEquals(1, list.size());
        return list.getJSONObject(0);
    }

    /** The pictures are on the server; unless compressed on the way, byte for byte. */
    private void assertPictures(JSONObject bean, int count, boolean exact) throws Exception {
        JSONArray pics = bean.getJSONArray("archivePicList");
        assertEquals(count, pics.size());
        for (int i = 0; i < count; i++) {
            // Each thumbnail URL is fetched. With exact set, it must equal one of the picked
            // pictures in any order.
            byte[] served = read(new URL(pics.getJSONObject(i).getString("thumbnail")).openConnection());
            assertTrue(served.length > 0 && (!exact || pictureBytes.stream().anyMatch(b -> Arrays.equals(b, served))));
        }
    }

    @Test
    public void uploadArchiveThroughTheForm() throws Exception {
        GameActivity activity = start(2);
        // The save file sits in the app's external Saves folder, so the file chooser can list
        // slot1.dat.
        File saves = new File(Environment.getExternalStorageDirectory(), "Android/data/" + activity.getPackageName() + "/files/Saves");
        saves.mkdirs();
        Files.write(new File(saves, "slot1.dat").toPath(), "save one".getBytes(StandardCharsets.UTF_8));

        ArchiveUploadDialog form = openForm(() -> tap("上传"), ArchiveUploadDialog.class);
        edits(form).get(0).setText("开局全角色存档");
        edits(form).get(1).setText("全部角色已解锁");
        tap("开局存档");
        tap("存档位1");
        pickPictures(2);
        tapIn(form, "选择文件");
        Dialog chooser = latestDialog();
        layout(chooser);
        tap("slot1.dat");
        tap("确认提交");
        // Confirming closes the chooser, but the chooser stays the latest dialog, hence tapIn on
        // the form.
        waitFor(() -> !chooser.isShowing());
        tapIn(form, "提交");
        // A tip dialog shows while the upload runs; the form then closes with a success toast and
        // the tip is gone.
        assertTrue(latestDialog() instanceof TipDialog);
        waitFor(() -> !form.isShowing());
        assertEquals("上传成功", ShadowToast.getTextOfLatestToast());
        assertFalse(latestDialog().isShowing());

        JSONObject archive = mine("v4.archiveShare.select4commonTool");
        assertEquals("开局全角色存档", archive.getString("archiveName"));
        assertEquals("全部角色已解锁", archive.getString("moduleDescription"));
        assertEquals("开局存档", archive.getJSONArray("categoryList").getJSONObject(0).getString("categoryName"));
        assertEquals("存档位1", archive.getJSONArray("positions").getJSONObject(0).getString("name"));
        assertEquals("1.1.0", archive.getString("versionName"));
        assertPictures(archive, 2, true);
        // Downloads the stored file and removes the 14-byte XOR key. The zip starts after the
        // 4-byte header, and its first entry must be the chosen save.
        byte[] file = read(new URL(server.getBaseUrl() + "game/archive/download/" + archive.getString("id")).openConnection());
        byte[] key = "normal_archive".getBytes(StandardCharsets.UTF_8);
        for (int i = 0; i < file.length; i++) {
            file[i] ^= key[i % key.length];
        }
        ZipInputStream zip = new ZipInputStream(new ByteArrayInputStream(file, 4, file.length - 4));
        ZipEntry entry = zip.getNextEntry();
        assertTrue(entry.getName(), entry.getName().endsWith("Saves/slot1.dat"));
        assertEquals("save one", new String(zip.readAllBytes(), StandardCharsets.UTF_8));
    }

    @Test
    public void uploadContentThroughTheForm() throws Exception {
        start(1);
        tap("内容");
        // The content page's own 上传 opens the content form, unlike the tool bar button used for
        // archives.
        View page = find(latestDialog().getWindow().getDecorView(), LocationView.class);
        ContentUploadDialog form = openForm(() -> findText(page, "上传").performClick(), ContentUploadDialog.class);
        edits(form).get(0).setText("小月的角色");
        edits(form).get(1).setText("粉色头发");
        // The content form has a third field for the code.
        edits(form).get(2).setText("CODE-1234");
        tap("角色代码");
        pickPictures(1);
        tapIn(form, "提交");
        TipDialog tip = latestDialog();
        assertTrue(tip.isShowing());
        waitFor(() -> !form.isShowing());
        assertEquals("上传成功", ShadowToast.getTextOfLatestToast());
        assertFalse(tip.isShowing());

        JSONObject content = mine("v4.content.list4commonTool");
        assertEquals("小月的角色", content.getString("title"));
        assertEquals("粉色头发", content.getString("moduleDescription"));
        assertEquals("CODE-1234", content.getString("code"));
        assertEquals("角色代码", content.getJSONArray("categoryList").getJSONObject(0).getString("categoryName"));
        // Content pictures are only checked for being served, not byte for byte.
        assertPictures(content, 1, false);
    }

    @Test
    public void leavingAFilledFormAsksFirst() throws Exception {
        start(0);
        ArchiveUploadDialog form = openForm(() -> tap("上传"), ArchiveUploadDialog.class);
        // An empty form closes at once on "<" without asking.
        tapIn(form, "<");
        assertFalse(form.isShowing());

        // Already signed in, so one tap opens the form.
        tapIn(main, "上传");
        ArchiveUploadDialog filled = latestDialog();
        edits(filled).get(0).setText("存档");
        // A filled form asks first: 继续填写 keeps it open, and 退出 closes it.
        tapIn(filled, "<");
        tap("继续填写");
        assertTrue(filled.isShowing());
        tapIn(filled, "<");
        tap("退出");
        assertFalse(filled.isShowing());
    }

    @Test
    public void pictureLimitAndAFailingRuleSendNothing() throws Exception {
        // Uploads as another user, so the server can be checked for nothing sent. The property is
        // cleared in finally so later tests use the default user.
        System.setProperty("tool.user", "player-3003");
        try {
            start(7);
            ArchiveUploadDialog form = openForm(() -> tap("上传"), ArchiveUploadDialog.class);
            // Seven picks keep six and show the limit toast.
            pickPictures(7);
            assertEquals("最多选择6张图片", ShadowToast.getTextOfLatestToast());
            assertEquals(6, find(form.getWindow().getDecorView(), FullGridView.class).getAdapter().getCount());

            // The name is too short for the rule, so submit only shows the toast and keeps the
            // form open.
            edits(form).get(0).setText("  ab  ");
            tapIn(form, "提交");
            assertEquals("存档名称请输入至少4个字~", ShadowToast.getTextOfLatestToast());
            assertTrue(form.isShowing());
            JSONObject req = new JSONObject();
            req.put("toolId", "1");
            req.put("userId", "player-3003");
            // That user has no archives on the server, so the failed submit uploaded nothing.
            assertEquals(0, api("v4.archiveShare.select4commonTool", req).getJSONObject("data").getIntValue("total"));
        } finally {
            System.clearProperty("tool.user");
        }
    }

    @Test
    public void closedFormsTakeNoMorePictures() {
        // Both forms are built and shown directly, with no sign-in. Both are dismissed before
        // photos are set, so their presenters must stay empty.
        GameActivity activity = launch();
        ContentUploadDialog content = new ContentUploadDialog(activity);
        ArchiveUploadDialog archive = new ArchiveUploadDialog(activity);
        content.show();
        archive.show();
        idle();
        ArchiveUploadView contentPage = find(content.getWindow().getDecorView(), ArchiveUploadView.class);
        ArchiveUploadPage archivePage = find(archive.getWindow().getDecorView(), ArchiveUploadPage.class);
        content.dismiss();
        archive.dismiss();
        UploadManager.getInstance().setPhotos(new PhotoBean());
        assertTrue(contentPage.presenter.getPhotos().isEmpty());
        assertTrue(archivePage.presenter.getPhotoBeans().isEmpty());
    }

    private static PhotoBean picture(int width, int height) throws Exception {
        File file = new File(Environment.getExternalStorageDirectory(), width + "x" + height + ".png");
        // Writes a real PNG of that size through ImageIO, so Glide can decode it and report its
        // shape.
        ImageIO.write(new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB), "png", file);
        PhotoBean photo = new PhotoBean();
        photo.thumbnail = file.getAbsolutePath();
        return photo;
    }

    private static RequestListener<Object> done(boolean[] flag) {
        return new RequestListener<Object>() {
            public boolean onLoadFailed(GlideException e, Object m, Target<Object> t, boolean f) { return false; }
            // Returning false lets Glide finish its normal handling after the flag is set.
            public boolean onResourceReady(Object r, Object m, Target<Object> t, DataSource d, boolean f) { flag[0] = true; return false; }
        };
    }

    /** A holder bound again while its first photo still loads shows the photo it is bound to last. */
    @Test
    public void aReboundThumbKeepsItsOwnPhoto() throws Exception {
        GameActivity activity = launch();
        PhotoBean wide = picture(200, 100), square = picture(100, 100);
        boolean[] cached = new boolean[1], loaded = new boolean[1];
        // The square picture is cached first, so its bind can complete before the wide one, which
        // starts loading only at the first bind.
        ImageLoader.preload(square.thumbnail, done(cached));
        waitFor(() -> cached[0]);
        PhotoThumbView view = new PhotoThumbView(activity);
        activity.addContentView(view, new ViewGroup.LayoutParams(100, 100));
        PhotoThumbHolder holder = new PhotoThumbHolder(view);
        holder.bind(wide, 0);
        holder.bind(square, 0);
        // Waits until the wide picture has loaded too, so a late result for the first bind would
        // already have reached the view.
        ImageLoader.preload(wide.thumbnail, done(loaded));
        waitFor(() -> loaded[0]);
        idle();
        // Width is fixed at 100 and height is left open. A view sized to the wide 200 by 100
        // picture would measure 50, while the square gives 100.
        view.measure(View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        assertEquals(100, view.getMeasuredHeight());
    }
}
