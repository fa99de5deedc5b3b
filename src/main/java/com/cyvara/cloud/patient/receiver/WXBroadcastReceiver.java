/*
 * On every broadcast it receives, creates a WeChat SDK API object for the given context and
 * registers the app id with it, ignoring the intent's contents.
 */
package com.cyvara.cloud.patient.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class WXBroadcastReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        IWXAPI api = WXAPIFactory.createWXAPI(context, "YOUR_WECHAT_APP_ID" , false);
        api.registerApp("YOUR_WECHAT_APP_ID");
    }
}
