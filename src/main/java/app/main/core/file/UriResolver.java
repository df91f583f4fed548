package app.main.core.file;

import android.content.Context;
import android.net.Uri;

import app.base.core.document.DocumentNode;

public class UriResolver {

    public static DocumentNode resolve(Context context, Uri uri) {
        return DocumentNode.fromSingleUri(context, uri);
    }
}
