/*
 * Builds SAF document nodes for an app's Android/data directory on primary external storage.
 * getPackageDocument picks which granted tree to use by a device check, and getRootDocument
 * applies it to this application's own package.
 */
package app.base.core.document;

import android.content.Context;
import android.net.Uri;
import android.provider.DocumentsContract;

import com.ralrivia.tool.application.ToolApplication;

import app.util.DeviceUtils;

/**
 * Android/data/<包名> 的 SAF 目录（授权见 PermissionHelper）
 */
public class FileSystemProvider {

    private static final String AUTHORITY = "com.android.externalstorage.documents";
    private static final FileSystemProvider INSTANCE = new FileSystemProvider();

    public static FileSystemProvider getInstance() {
        return INSTANCE;
    }

    /**
     * 新系统按包授权 primary:Android/data/<pkg>，否则授权 primary:Android/data 再定位到包目录
     */
    public static DocumentNode getPackageDocument(Context context, String pkg) {
        String packageId = "primary:Android/data/" + pkg;
        // DeviceUtils.usePackageDocumentPath only chooses the tree root; in both cases the
        // document inside the tree is the package directory, e.g. for pkg "a.b" it is
        // primary:Android/data/a.b.
        Uri tree = DocumentsContract.buildTreeDocumentUri(AUTHORITY,
                DeviceUtils.usePackageDocumentPath() ? packageId : "primary:Android/data");
        return DocumentNode.fromTreeUri(context, DocumentsContract.buildDocumentUriUsingTree(tree, packageId));
    }

    public DocumentNode getRootDocument() {
        ToolApplication app = ToolApplication.getIns();
        return getPackageDocument(app, app.getPackageName());
    }
}
