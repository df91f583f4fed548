/*
 * Drives the archive download flow end to end through the tool's dialogs. Each test launches the
 * game activity and signs in as user 1001. Most then open the archive list from the floating ball
 * and tap a row's pill. They check the files written under the app's external files folder and its
 * data folder, the download records, and the texts the dialogs show. The helpers find views by
 * their shown text and climb from a label to its row view to reach the pill or the row. waitFor
 * pumps the main looper because downloads and file writes finish in the background. Some tests
 * post straight to the in-process server to remove or upload an archive, or call ArchiveHelper's
 * delete methods directly.
 */
package app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.Environment;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.ralrivia.tool.bean.archive.EntityArchiveBean;

import org.junit.Before;
import org.junit.Test;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import app.archive.item2.ArchiveItemView;
import app.archive2.ArchiveHelper;
import app.core.user.LoginManager;
import app.dialog.base.BaseDialog;
import app.dialog2.ArchiveDetailDialog;
import app.dialog2.ArchiveDialog;
import app.dialog2.DownloadDialog;
import app.dialog2.ProgressTextDialog;
import app.tool.core.db.archive.DownloadRecords;
import app.tool.core.manager.ActivityRouter;
import app.tool.core.manager.archive.action.download.DownloadManager;
import app.tool.core.module.archive.ArchiveStorage;
import app.tool.core.ui.content.archive.item.ArchiveInfoView;
import app.tool.core.ui.widget.SearchEditText;
import d.a.a.l.FloatWindowManager;
import host.GameActivity;

/**
 * Download and apply an archive, my downloads, use again, remove, delete all.
 * Seed archive 101 holds Saves/slot1.sav (sdcard) and Saves/profile.txt (data); 102 holds Saves/slot2.sav and Mods/outfit_pack.txt.
 */
public class DownloadTest extends ToolTest {

    /**
     * The game activity launched fresh for each test; dialogs are looked up per activity through
     * ActivityRouter.
     */
    private GameActivity activity;
    /**
     * The app-specific external files folder, where an archive's sdcard entries land, such as
     * Saves/slot1.sav of archive 101.
     */
    private File sdcard;
    /**
     * The files folder under the app's data directory, where an archive's data entries land, such
     * as Saves/profile.txt.
     */
    private File data;

    @Before
    public void freshStart() throws Exception {
        activity = launch();
        // Signs in before any dialog opens; idle then drains whatever the login posted to the main
        // looper.
        LoginManager.getInstance().login(activity, 1001);
        idle();
        // Built from the activity's package name, so it matches the sdcard prefix of the archive
        // entries.
        sdcard = new File(Environment.getExternalStorageDirectory(), "Android/data/" + activity.getPackageName() + "/files");
        data = new File(activity.getDataDir(), "files");
    }

    @Test
    public void downloadAppliesArchiveIntoGameFolders() throws Exception {
        // Archive 101 writes one file on each side, so both folders are checked.
        downloadAndApply("新手开局满金币");
        assertEquals("level=12\ngold=3400\n", read(new File(sdcard, "Saves/slot1.sav")));
        assertEquals("name=Luna\n", read(new File(data, "Saves/profile.txt")));
        // The last dialog shown was the progress dialog, even though downloadAndApply already
        // waited until ActivityRouter no longer holds it.
        assertTrue(latestDialog() instanceof ProgressTextDialog);
    }

    @Test
    public void myDownloadsListsDownloadedArchives() {
        downloadAndApply("新手开局满金币");
        openMyDownloads();
        assertNotNull(findText(root(DownloadDialog.class), "新手开局满金币"));
        // Archive 102 was never downloaded, so its name must be absent from my downloads.
        assertNull(findText(root(DownloadDialog.class), "全角色解锁"));
    }

    @Test
    public void useAgainRewritesTheArchiveFiles() throws Exception {
        downloadAndApply("新手开局满金币");
        File slot = new File(sdcard, "Saves/slot1.sav");
        // Overwrites one applied file and deletes the other, so using the archive again must
        // restore both of them.
        Files.write(slot.toPath(), "level=1\n".getBytes(StandardCharsets.UTF_8));
        new File(data, "Saves/profile.txt").delete();
        openMyDownloads();
        row("新手开局满金币").performClick();
        // The rewrite finishes in the background, so the test waits for the restored data file and
        // for the progress dialog to close before reading.
        waitFor(() -> new File(data, "Saves/profile.txt").exists() && root(ProgressTextDialog.class) == null);
        assertEquals("level=12\ngold=3400\n", read(slot));
    }

    @Test
    public void removeDeletesOnlyThatArchivesFiles() {
        downloadAndApply("新手开局满金币");
        click(ArchiveDialog.class, "全部");
        downloadAndApply("全角色解锁");
        // Keeps the stored file's path now, because the record is gone after removal and the file
        // must still be checked.
        File zip = DownloadRecords.getRecord("101").archiveFile;
        openMyDownloads();
        // A long click asks for confirmation first; 确定 then confirms the removal.
        row("新手开局满金币").performLongClick();
        idle();
        tap("确定");
        waitFor(() -> findText(root(DownloadDialog.class), "新手开局满金币") == null);
        // Only archive 101's files, stored zip and record go; archive 102's slot2.sav and its row
        // must stay.
        assertFalse(new File(sdcard, "Saves/slot1.sav").exists());
        assertFalse(new File(data, "Saves/profile.txt").exists());
        assertFalse(zip.exists());
        assertNull(DownloadRecords.getRecord("101"));
        assertTrue(new File(sdcard, "Saves/slot2.sav").exists());
        assertNotNull(findText(root(DownloadDialog.class), "全角色解锁"));
    }

    @Test
    public void deleteAllClearsGameFoldersAndList() {
        downloadAndApply("新手开局满金币");
        openMyDownloads();
        // Delete-all takes two taps: 全部删除 and then 确定删除.
        tap("全部删除");
        tap("确定删除");
        // Waits for the Saves folder itself to be gone, not just its files.
        waitFor(() -> !new File(sdcard, "Saves").exists() && findText(root(DownloadDialog.class), "新手开局满金币") == null);
        assertFalse(new File(data, "Saves").exists());
        assertTrue(DownloadRecords.getRecords().isEmpty());
    }

    @Test
    public void failedDownloadLeavesNoRecord() throws Exception {
        FloatWindowManager.getInstance().ball.performClick();
        idle();
        // The search runs only after the first list has loaded, so the result list replaces it.
        waitFor(() -> findText(root(ArchiveDialog.class), "新手开局满金币") != null);
        SearchEditText box = (SearchEditText) findText(root(ArchiveDialog.class), "");
        box.setText("限定");
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        waitFor(() -> findText(root(ArchiveDialog.class), "服装收藏存档") != null);
        // the archive goes from the server after the list showed it: its download answers 404
        post("v4.archiveShare.delete4commonTool", "{\"toolId\":\"1\",\"id\":\"105\",\"userId\":\"10002\"}");
        // The pill is taken before the click so its text can still be checked after the failed
        // download.
        TextView pill = pill("服装收藏存档");
        pill.performClick();
        // Waits until DownloadManager no longer reports 105 as downloading, which is true whether
        // the download ends in success or failure.
        waitFor(() -> !DownloadManager.getInstance().isDownloading("105"));
        // Lets callbacks posted at the end of the download run before the asserts.
        idle();
        assertNull(DownloadRecords.getRecord("105"));
        // A bean with only the id set is enough to ask ArchiveStorage where archive 105 would be
        // saved.
        EntityArchiveBean bean = new EntityArchiveBean();
        bean.id = "105";
        assertFalse(ArchiveStorage.getInstance().getSaveFile(bean).exists());
        // After the failure the pill goes back to 下载.
        assertEquals("下载", pill.getText().toString());
    }

    @Test
    public void entryLeavingGameFoldersIsNotWritten() throws Exception {
        String game = app.tool.core.AppConfig.PACKAGE_NAME;
        byte[] archive = archive("sdcard/Android/data/" + game + "/files/Saves/ok.sav", "sdcard/../evil.txt",
                "data/data/" + game + "/../evil2.txt");
        // The upload request must carry a token from the server in its header.
        String token = post("v3.cdn.getFileUploadToken", "{\"toolId\":\"1\",\"modulePath\":\"archive\"}").getJSONObject("data").getString("token");
        HttpURLConnection upload = (HttpURLConnection) new URL(server.getBaseUrl() + "upload").openConnection();
        upload.setDoOutput(true);
        upload.setRequestProperty("token", token);
        upload.setRequestProperty("fileName", "bad.zip");
        upload.getOutputStream().write(archive);
        // The file id from the upload response becomes the archiveUrl of the share registered
        // next; that response's data is the new archive id.
        String fileId = JSON.parseObject(new String(upload.getInputStream().readAllBytes(), StandardCharsets.UTF_8)).getJSONObject("data").getString("id");
        String id = post("v4.archiveShare.addArchiveShareFromTool", "{\"toolId\":\"1\",\"userId\":\"player-1001\",\"archiveName\":\"坏存档\",\"archiveUrl\":\""
                + fileId + "\",\"archiveSize\":\"" + archive.length + "\",\"packageName\":\"" + game + "\"}").getString("data");
        // Opens the detail dialog for the new id directly, without going through the list.
        ArchiveDetailDialog.showArchive(activity, id);
        waitFor(() -> latestDialog() instanceof ArchiveDetailDialog);
        tap("下载");
        waitFor(() -> new File(sdcard, "Saves/ok.sav").exists() && root(ProgressTextDialog.class) == null);
        // The detail dialog shows 使用, so the download counts as applied even though two entries
        // were skipped.
        assertNotNull(findText(root(ArchiveDetailDialog.class), "使用"));
        assertFalse(new File(Environment.getExternalStorageDirectory().getParentFile(), "evil.txt").exists());
        assertFalse(new File(activity.getDataDir().getParentFile(), "evil2.txt").exists());
    }

    @Test
    public void gameWithoutArchiveConfigGetsOnlyFail() {
        List<String> calls = new ArrayList<>();
        // Records each callback in order, so the final check also catches an onSuccess.
        ArchiveHelper.ArchiveCallback callback = new ArchiveHelper.ArchiveCallback() {
            @Override
            public void onSuccess() {
                calls.add("success");
            }

            @Override
            public void onFail() {
                calls.add("fail");
            }
        };
        ArchiveHelper.deleteArchiveFiles(new ArrayList<>(), "game.without.config", callback);
        ArchiveHelper.removeArchiveFiles("game.without.config", callback);
        // Both calls may answer in the background; once two answers are in, the list must be
        // exactly two fails.
        waitFor(() -> calls.size() >= 2);
        assertEquals(Arrays.asList("fail", "fail"), calls);
    }

    /** Robolectric has no documents provider, so the app's document tree shows no files folder. */
    @Test
    public void deleteCurrentArchiveWithoutFilesFolder() {
        // Passes if nothing throws; idle runs whatever work the call posted.
        ArchiveHelper.deleteCurrentAppArchive(activity);
        idle();
    }

    // ------------------------------------------------------------------ helpers

    /** Taps the archive row's 下载 pill and waits until the archive is applied and the pill shows 使用. */
    private void downloadAndApply(String name) {
        // Opens the archive dialog only when it is not already open, so a second download reuses
        // the same list.
        if (root(ArchiveDialog.class) == null) {
            FloatWindowManager.getInstance().ball.performClick();
        }
        waitFor(() -> findText(root(ArchiveDialog.class), name) != null);
        TextView pill = pill(name);
        // The pill must start at 下载, so a name that is already downloaded fails here.
        assertEquals("下载", pill.getText().toString());
        pill.performClick();
        // contentEquals is used because getText returns a CharSequence, not a String.
        waitFor(() -> "使用".contentEquals(pill.getText()) && root(ProgressTextDialog.class) == null);
    }

    private void openMyDownloads() {
        click(ArchiveDialog.class, "我下载的");
        // Confirms that the tap opened my downloads as the newest dialog.
        assertTrue(latestDialog() instanceof DownloadDialog);
    }

    /** The window of the open dialog of that class, or null. */
    private View root(Class<? extends BaseDialog> type) {
        // A null here lets conditions such as root(ProgressTextDialog.class) == null mean that the
        // dialog is closed.
        BaseDialog dialog = ActivityRouter.getInstance().getDialog(activity, type);
        return dialog == null ? null : dialog.getWindow().getDecorView();
    }

    private void click(Class<? extends BaseDialog> type, String text) {
        // Throws a NullPointerException when no shown view in that dialog has the text.
        findText(root(type), text).performClick();
        idle();
    }

    /**
     * Climbs from the name label up to its ArchiveInfoView row and returns that row's status
     * action button.
     */
    private TextView pill(String name) {
        View v = findText(root(ArchiveDialog.class), name);
        while (!(v instanceof ArchiveInfoView)) {
            v = (View) v.getParent();
        }
        return ((ArchiveInfoView) v).statusView.actionButton;
    }

    /**
     * Same climb as pill, but in my downloads, stopping at the ArchiveItemView row.
     */
    private View row(String name) {
        View v = findText(root(DownloadDialog.class), name);
        while (!(v instanceof ArchiveItemView)) {
            v = (View) v.getParent();
        }
        return v;
    }

    private static String read(File file) throws Exception {
        return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
    }

    /**
     * setDoOutput makes HttpURLConnection send a POST; the response is parsed as JSON, and callers
     * read its data field.
     */
    private static JSONObject post(String path, String json) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(server.getBaseUrl() + path).openConnection();
        c.setDoOutput(true);
        try (OutputStream out = c.getOutputStream()) {
            out.write(json.getBytes(StandardCharsets.UTF_8));
        }
        return JSON.parseObject(new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8));
    }

    /** ArchiveHelper.createArchive's file format: 4-byte size + zip, XOR "normal_archive"; each entry holds "x". */
    private static byte[] archive(String... entries) throws Exception {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        // The four header bytes are XORed together with the zip that follows; the upload test's
        // reader skips them at offset 4.
        bos.write(new byte[]{0, 0, 0, (byte) entries.length});
        // Closing the ZipOutputStream writes the zip's central directory into bos before the bytes
        // are taken.
        try (ZipOutputStream zip = new ZipOutputStream(bos)) {
            for (String entry : entries) {
                zip.putNextEntry(new ZipEntry(entry));
                // Each entry holds a single byte, which is enough to tell whether a file was
                // written.
                zip.write('x');
            }
        }
        byte[] bytes = bos.toByteArray();
        byte[] key = "normal_archive".getBytes(StandardCharsets.UTF_8);
        // The 14-byte key repeats over the whole output, header included: byte 0 uses key[0], and
        // byte 15 uses key[1]. XORing again with the same key restores the bytes.
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] ^= key[i % key.length];
        }
        return bytes;
    }
}
