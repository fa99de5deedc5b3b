package com.tools.util;

import android.content.Context;
import android.net.Uri;

import java.io.File;

/**
 * Uri of a file handed to another app (camera, installer). A plain file Uri: the build has no
 * FileProvider declared.
 */
public final class FileUriUtil {

    public static Uri getUriForFile(Context context, File file) {
        return Uri.fromFile(file);
    }
}
