// Stand-in for Permissions4M (com.joker.api.Permissions4M), written from the app's calls.
package com.joker.api;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.joker.api.wrapper.Wrapper;

import java.util.ArrayDeque;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * One request builder per activity; its listeners stay set for later requests of that activity.
 * Permissions not yet granted are asked one at a time through ActivityCompat.requestPermissions,
 * and the activity hands each answer back through onRequestPermissionsResult.
 */
public class Permissions4M implements Wrapper {
    private static final Map<Activity, Permissions4M> BUILDERS = new WeakHashMap<>();

    private static class Ask {
        final String permission;
        final int code;
        final boolean forced;

        Ask(String permission, int code, boolean forced) {
            this.permission = permission;
            this.code = code;
            this.forced = forced;
        }
    }

    private final Activity activity;
    private final ArrayDeque<Ask> asks = new ArrayDeque<>();
    private String[] permissions = {};
    private int[] codes = {};
    private boolean onRationale, asking;
    private PermissionRequestListener requestListener;
    private PermissionCustomRationaleListener rationaleListener;
    private PermissionPageListener pageListener;

    private Permissions4M(Activity activity) {
        this.activity = activity;
    }

    public static Wrapper get(Activity activity) {
        Permissions4M builder = BUILDERS.get(activity);
        if (builder == null) {
            builder = new Permissions4M(activity);
            BUILDERS.put(activity, builder);
        }
        builder.onRationale = false;
        return builder;
    }

    @Override
    public Wrapper requestOnRationale() {
        onRationale = true;
        return this;
    }

    @Override
    public Wrapper requestPermissions(String... permissions) {
        this.permissions = permissions;
        return this;
    }

    @Override
    public Wrapper requestCodes(int... codes) {
        this.codes = codes;
        return this;
    }

    @Override
    public Wrapper requestListener(PermissionRequestListener listener) {
        requestListener = listener;
        return this;
    }

    @Override
    public Wrapper requestCustomRationaleListener(PermissionCustomRationaleListener listener) {
        rationaleListener = listener;
        return this;
    }

    @Override
    public Wrapper requestPage(PermissionPageListener listener) {
        pageListener = listener;
        return this;
    }

    /**
     * Granted ones are reported at once. Where Android advises a rationale, the custom rationale
     * listener takes over (the app asks again with requestOnRationale), else permissionRationale
     * is called and the permission is asked anyway.
     */
    @Override
    public void request() {
        for (int i = 0; i < permissions.length && codes.length > 0; i++) {
            String permission = permissions[i];
            int code = codes[Math.min(i, codes.length - 1)];
            if (ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED) {
                if (requestListener != null) requestListener.permissionGranted(code);
                continue;
            }
            if (!onRationale && ActivityCompat.shouldShowRequestPermissionRationale(activity, permission)) {
                if (rationaleListener != null) {
                    rationaleListener.permissionCustomRationale(code);
                    continue;
                }
                if (requestListener != null) requestListener.permissionRationale(code);
            }
            asks.add(new Ask(permission, code, onRationale));
        }
        askNext();
    }

    private void askNext() {
        if (asking || asks.isEmpty()) return;
        asking = true;
        ActivityCompat.requestPermissions(activity, new String[]{asks.peek().permission}, asks.peek().code);
    }

    /**
     * Reports the answer to the pending ask with this code. A denial after an ask forced past
     * the rationale, with Android no longer offering the dialog, also hands the page listener the
     * app's settings page.
     */
    public static void onRequestPermissionsResult(Activity activity, int requestCode, int[] grantResults) {
        Permissions4M builder = BUILDERS.get(activity);
        if (builder == null || builder.asks.isEmpty() || builder.asks.peek().code != requestCode) return;
        Ask ask = builder.asks.poll();
        builder.asking = false;
        boolean granted = grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED;
        if (builder.requestListener != null) {
            if (granted) builder.requestListener.permissionGranted(requestCode);
            else builder.requestListener.permissionDenied(requestCode);
        }
        if (!granted && ask.forced && builder.pageListener != null
                && !ActivityCompat.shouldShowRequestPermissionRationale(activity, ask.permission)) {
            builder.pageListener.pageIntent(requestCode, new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                    Uri.parse("package:" + activity.getPackageName())));
        }
        builder.askNext();
    }
}
