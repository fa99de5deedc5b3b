package lib.file.provider;

import android.content.Context;
import android.content.Intent;

import com.tools.util.FileUriUtil;

import java.io.File;

public final class FileUtils {

    /**
     * Points intent at file with the given MIME type, readable by the app that receives it.
     */
    public static void setIntentData(Context context, Intent intent, String type, File file) {
        intent.setDataAndType(FileUriUtil.getUriForFile(context, file), type);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
    }
}
