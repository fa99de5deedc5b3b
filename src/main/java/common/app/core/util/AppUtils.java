/*
 * Holds the running Application. init copies ApplicationProvider.appContext when it is an
 * Application. getInstance returns the cached value, or else fetches it through reflection on
 * ActivityThread.currentApplication and caches it. Reflection failures are rethrown as
 * IllegalStateException.
 */
package common.app.core.util;

import android.app.Application;

import com.taltetec.fileprovider.ApplicationProvider;

/**
 * The running Application, from ApplicationProvider once it has started, else from the framework's
 * ActivityThread.
 */
public final class AppUtils {
    private static Application application;

    public static Application getInstance() {
        // A null result leaves the field null, so the next call tries reflection again.
        if (application == null) {
            try {
                application = (Application) Class.forName("android.app.ActivityThread")
                        .getMethod("currentApplication").invoke(null);
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
        }
        return application;
    }

    public static void init() {
        if (ApplicationProvider.appContext instanceof Application) {
            application = (Application) ApplicationProvider.appContext;
        }
    }
}
