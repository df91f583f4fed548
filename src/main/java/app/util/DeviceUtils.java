package app.util;

import android.os.Build;

/**
 * 系统版本判断
 */
public final class DeviceUtils {

    /**
     * Android 13 起 Android/data 只能按包名目录授权
     */
    public static boolean usePackageDocumentPath() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU;
    }

    /**
     * Android 11 起访问 Android/data 需通过 SAF 目录树
     */
    public static boolean useDocumentTree() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.R;
    }
}
