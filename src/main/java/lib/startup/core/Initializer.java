package lib.startup.core;

import android.app.Application;

import com.liulishuo.filedownloader.FileDownloader;

/**
 * Start-up of the libraries that need the application: FileDownloader (the APK download).
 */
public final class Initializer {

    public static void init(Application application) {
        FileDownloader.setup(application);
    }
}
