package app.activity.injector;

import com.cyvara.cloud.patient.mvp.ui.activity.MainActivity;
import com.cyvara.cloud.patient.receiver.WifiBroadcastReceiver;

import dagger.internal.InjectedFieldSignature;

public final class MainActivityWifiInjector implements i.a<MainActivity> {

    /**
     * Assigns the receiver directly to the activity field, so that field must stay non-private.
     * The annotation names the exact field being filled.
     */
    @InjectedFieldSignature("com.cyvara.cloud.patient.mvp.ui.activity.MainActivity.wifiBroadcastReceiver")
    public static void injectWifiBroadcastReceiver(MainActivity mainActivity, WifiBroadcastReceiver wifiBroadcastReceiver) {
        mainActivity.wifiBroadcastReceiver = wifiBroadcastReceiver;
    }
}
