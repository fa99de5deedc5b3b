/*
 * Answers whether any location provider is on, a condition checked before a BLE scan.
 */
package app.ble.util;

import android.app.Activity;
import android.content.Context;
import android.location.LocationManager;

/**
 * 蓝牙扫描前的系统检测
 */
public class BleChecker {

    /**
     * BLE scans find nothing while location is off.
     */
    public static boolean isLocationEnabled(Activity activity) {
        // Either the GPS or the network provider is enough; a null manager gives false.
        LocationManager locationManager = (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);
        return locationManager != null && (locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)
                || locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER));
    }
}
