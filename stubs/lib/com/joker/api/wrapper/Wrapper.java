// Stand-in for Permissions4M's Wrapper, written from the app's calls.
package com.joker.api.wrapper;

import android.content.Intent;

/** One permission request, built by chained calls and sent by request(). */
public interface Wrapper {
    /** Asks even where a rationale would be due, without calling the rationale listeners. */
    Wrapper requestOnRationale();

    Wrapper requestPermissions(String... permissions);

    /** One code per permission; the last code serves the permissions beyond it. */
    Wrapper requestCodes(int... codes);

    Wrapper requestListener(PermissionRequestListener listener);

    Wrapper requestCustomRationaleListener(PermissionCustomRationaleListener listener);

    Wrapper requestPage(PermissionPageListener listener);

    void request();

    interface PermissionRequestListener {
        void permissionGranted(int code);

        void permissionDenied(int code);

        void permissionRationale(int code);
    }

    interface PermissionCustomRationaleListener {
        void permissionCustomRationale(int code);
    }

    interface PermissionPageListener {
        void pageIntent(int code, Intent intent);
    }
}
