package com.tools.util;

import android.content.Context;
import android.net.Uri;

import androidx.core.content.FileProvider;

import java.io.File;

/**
 * Uri of a file handed to another app (camera, installer): a content Uri from the app's
 * FileProvider (AndroidManifest.xml, res/xml/file_paths.xml).
 */
public final class FileUriUtil {

    public static Uri getUriForFile(Context context, File file) {
        return FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file);
    }
}
