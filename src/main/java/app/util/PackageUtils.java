/*
 * Looks up package details through the application's PackageManager, reached through the static
 * ToolApplication instance, so it needs ToolApplication.onCreate to have run.
 */
package app.util;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.ralrivia.tool.application.ToolApplication;

/**
 * 应用包信息
 */
public final class PackageUtils {

    /**
     * Flags 0 requests the basic PackageInfo; PackageManager throws for a package that is not
     * installed, and the method passes that on.
     */
    public static PackageInfo getPackageInfo(String pkg) throws Exception {
        return ToolApplication.getIns().getPackageManager().getPackageInfo(pkg, 0);
    }

    public static String getAppName(PackageInfo packageInfo) {
        PackageManager pm = ToolApplication.getIns().getPackageManager();
        return packageInfo.applicationInfo.loadLabel(pm).toString();
    }
}
