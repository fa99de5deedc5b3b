/*
 * Turns screen broadcasts into a loading flag on BaseApplication. Screen off sets it to true,
 * while screen on and user unlock set it to false.
 */
package com.weltario.lbaseframework.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.weltario.lbaseframework.BaseApplication;

import lib.log.core.LogUtils;

public class ScreenBroadcastReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // The action may be null. Calling equals on the constant avoids a NullPointerException,
        // and any unmatched action is ignored.
        String action = intent.getAction();
        if (Intent.ACTION_SCREEN_ON.equals(action)) { // 开屏
            BaseApplication.setLoading(false);
            LogUtils.log("收到屏幕处于开屏状态的广播");
        } else if (Intent.ACTION_SCREEN_OFF.equals(action)) { // 锁屏
            BaseApplication.setLoading(true);
            LogUtils.log("收到屏幕锁屏状态的广播");
        } else if (Intent.ACTION_USER_PRESENT.equals(action)) { // 解锁
            BaseApplication.setLoading(false);
            LogUtils.log("收到屏幕解锁状态的广播");
        }
    }
}
