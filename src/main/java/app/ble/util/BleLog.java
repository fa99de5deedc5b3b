/*
 * Writes each message to logcat at debug level under one tag.
 */
package app.ble.util;

import android.content.Context;
import android.util.Log;

/**
 * 蓝牙通信日志
 */
public class BleLog {

    public static void log(Context context, String message) {
        Log.d("BleLog", message);
    }
}
