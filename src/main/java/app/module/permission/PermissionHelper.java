/*
 * Checks the storage read and write permissions. It either reports success at once or asks the
 * system through the given Activity.
 */
package app.module.permission;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import java.util.ArrayList;
import java.util.List;

import app.listener.PermissionCallback;

/**
 * 存储权限: 已有则回调成功, 否则通过 Activity 申请 (授权后再次操作即可)
 */
public class PermissionHelper {

    private static final int REQUEST_CODE = 1002;

    public static void request(Context context, PermissionCallback cb) {
        List<String> missing = new ArrayList<>();
        // Android 13 起不再有通用存储权限, 游戏目录属于本应用
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
            for (String permission : new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}) {
                if (context.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED)
                    missing.add(permission);
            }
        }
        if (missing.isEmpty())
            cb.onPermissionSuc();
        else if (context instanceof Activity)
            ((Activity) context).requestPermissions(missing.toArray(new String[0]), REQUEST_CODE);
    }
}
