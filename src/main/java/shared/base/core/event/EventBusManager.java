/*
 * Attaches permission callbacks to an activity through Permissions4M. register sets the request,
 * rationale and page listeners in one chain, and unregister calls register with all three null.
 */
package shared.base.core.event;

import android.app.Activity;

import com.joker.api.Permissions4M;
import com.joker.api.wrapper.Wrapper;

/**
 * Registers listeners for the permission answers of an activity's requests, and removes them.
 */
public final class EventBusManager {

    public static void register(Activity activity, Wrapper.PermissionRequestListener listener,
                                Wrapper.PermissionCustomRationaleListener rationaleListener,
                                Wrapper.PermissionPageListener pageListener) {
        // A null activity is ignored rather than passed on.
        if (activity != null) {
            Permissions4M.get(activity).requestListener(listener)
                    .requestCustomRationaleListener(rationaleListener).requestPage(pageListener);
        }
    }

    public static void unregister(Activity activity, Wrapper.PermissionRequestListener listener,
                                  Wrapper.PermissionCustomRationaleListener rationaleListener,
                                  Wrapper.PermissionPageListener pageListener) {
        // The listener arguments go unused; only the activity is passed on.
        register(activity, null, null, null);
    }
}
