// Replacement for an image-picker plugin's helper: a file: URI gives its path, a content: URI
// its _data column, anything else null.
package com.vitanov.multiimagepicker;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

public class FileDirectory {
  public static String getPath(Context context, Uri uri) {
    if ("file".equalsIgnoreCase(uri.getScheme())) {
      return uri.getPath();
    }
    if ("content".equalsIgnoreCase(uri.getScheme())) {
      String[] projection = {MediaStore.MediaColumns.DATA};
      try (Cursor cursor = context.getContentResolver().query(uri, projection, null, null, null)) {
        if (cursor != null && cursor.moveToFirst()) {
          return cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA));
        }
      }
    }
    return null;
  }
}
