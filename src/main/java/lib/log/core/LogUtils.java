package lib.log.core;

import com.orhanobut.logger.Logger;

/**
 * The app's one logger, over com.orhanobut.logger.Logger. Messages are printed as given; only
 * logFormat formats.
 */
public final class LogUtils {

    public static void init(LogAdapter adapter) {
        Logger.clearLogAdapters();
        Logger.addLogAdapter(adapter);
    }

    public static void log(String message) {
        Logger.d((Object) message);
    }

    public static void logInfo(String message) {
        Logger.i("%s", message);
    }

    public static void error(String message) {
        Logger.e("%s", message);
    }

    public static void logFormat(String format, Object... args) {
        Logger.d(format, args);
    }
}
