package util;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;

public final class UriUtils {

    private UriUtils() {
    }

    /**
     * The path of a file: URI, or of a content: URI from the media store's data column; else null.
     */
    public static String getFilePath(Context context, Uri uri) {
        if ("file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        if (!"content".equals(uri.getScheme())) {
            return null;
        }
        String[] projection = {MediaStore.MediaColumns.DATA};
        try (Cursor cursor = context.getContentResolver().query(uri, projection, null, null, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                int column = cursor.getColumnIndex(MediaStore.MediaColumns.DATA);
                return column < 0 ? null : cursor.getString(column);
            }
        }
        return null;
    }

    /**
     * A file: URI for the path getFilePath finds, or null.
     */
    public static Uri getFileUri(Context context, Uri uri) {
        String path = getFilePath(context, uri);
        return path == null ? null : Uri.fromFile(new File(path));
    }
}
