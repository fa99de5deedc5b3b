package lib.base.framework.install;

import android.app.Activity;
import android.os.Build;

import com.joker.api.wrapper.Wrapper;

/**
 * The install-packages grant, request code 17. It cannot be asked for in a dialog: without it the
 * listener hears a denial and offers the per-app settings.
 */
public final class InstallHelper {
    public static final int REQUEST_INSTALL_PACKAGES = 17;

    public static void requestPermission(Activity activity, Wrapper.PermissionRequestListener listener,
                                         Wrapper.PermissionCustomRationaleListener rationaleListener,
                                         Wrapper.PermissionPageListener pageListener) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O
                || activity.getPackageManager().canRequestPackageInstalls()) {
            listener.permissionGranted(REQUEST_INSTALL_PACKAGES);
        } else {
            listener.permissionDenied(REQUEST_INSTALL_PACKAGES);
        }
    }
}
