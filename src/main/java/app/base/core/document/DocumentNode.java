/*
 * Wraps a Storage Access Framework document URI and answers file-like questions (name, size,
 * existence, directory, children) by querying the content resolver one column at a time. Nothing
 * is cached, so each getter runs a fresh query, and findFile lists all children and queries each
 * name. Query failures are swallowed: getters return null, 0 or false, and listFiles returns
 * whatever children it read before the error.
 */
package app.base.core.document;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.DocumentsContract;

import java.util.ArrayList;
import java.util.List;

/**
 * SAF 文档（目录树或单个文档），通过 DocumentsContract 查询
 */
public class DocumentNode {

    private final Context context;
    private final Uri uri;

    private DocumentNode(Context context, Uri uri) {
        this.context = context;
        this.uri = uri;
    }

    /**
     * A tree URI that already points at a document keeps that document id; a bare tree URI
     * resolves to the root of the tree.
     */
    public static DocumentNode fromTreeUri(Context context, Uri treeUri) {
        String documentId = DocumentsContract.isDocumentUri(context, treeUri)
                ? DocumentsContract.getDocumentId(treeUri) : DocumentsContract.getTreeDocumentId(treeUri);
        return new DocumentNode(context, DocumentsContract.buildDocumentUriUsingTree(treeUri, documentId));
    }

    public static DocumentNode fromSingleUri(Context context, Uri uri) {
        return new DocumentNode(context, uri);
    }

    /**
     * Child URIs are built against this node's tree URI, and each row's document id becomes a new
     * node in the same tree.
     */
    public DocumentNode[] listFiles() {
        List<DocumentNode> children = new ArrayList<>();
        Uri childrenUri = DocumentsContract.buildChildDocumentsUriUsingTree(uri, DocumentsContract.getDocumentId(uri));
        try (Cursor c = context.getContentResolver().query(childrenUri,
                new String[]{DocumentsContract.Document.COLUMN_DOCUMENT_ID}, null, null, null)) {
            // A null cursor gives an empty array.
            while (c != null && c.moveToNext()) {
                children.add(new DocumentNode(context, DocumentsContract.buildDocumentUriUsingTree(uri, c.getString(0))));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return children.toArray(new DocumentNode[0]);
    }

    public Uri getUri() {
        return uri;
    }

    /**
     * A missing or null size column reads as 0.
     */
    public long length() {
        String size = query(DocumentsContract.Document.COLUMN_SIZE);
        return size == null ? 0 : Long.parseLong(size);
    }

    /**
     * Linear search: one child listing plus a display-name query per child; returns the first
     * exact, case-sensitive match, or null when none matches. name must not be null.
     */
    public DocumentNode findFile(String name) {
        for (DocumentNode child : listFiles()) {
            if (name.equals(child.getName())) {
                return child;
            }
        }
        return null;
    }

    /**
     * A document counts as existing when a query for its id returns a non-null value.
     */
    public boolean exists() {
        return query(DocumentsContract.Document.COLUMN_DOCUMENT_ID) != null;
    }

    /**
     * 查不到显示名时（如普通文件路径）取 Uri 的最后一段
     */
    public String getName() {
        String name = query(DocumentsContract.Document.COLUMN_DISPLAY_NAME);
        return name != null ? name : uri.getLastPathSegment();
    }

    public boolean isDirectory() {
        return DocumentsContract.Document.MIME_TYPE_DIR.equals(query(DocumentsContract.Document.COLUMN_MIME_TYPE));
    }

    /**
     * Any exception from the provider is reported as false rather than thrown.
     */
    public boolean delete() {
        try {
            return DocumentsContract.deleteDocument(context.getContentResolver(), uri);
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Reads one column of the first row; a null cursor, no rows, a null value or any exception all
     * give null.
     */
    private String query(String column) {
        try (Cursor c = context.getContentResolver().query(uri, new String[]{column}, null, null, null)) {
            return c != null && c.moveToFirst() && !c.isNull(0) ? c.getString(0) : null;
        } catch (Exception e) {
            return null;
        }
    }
}
