/*
 * Sets MainActivity's wifiReceiver field to a WifiBroadcastReceiver taken from a Provider.
 * injectMembers asks the provider for a value on every call and passes it to the static
 * injectWifiBroadcastReceiver. That method only assigns the field, so it can also be called on its
 * own with any receiver instance.
 */
package app.activity.injector;

import com.cyvara.cloud.patient.mvp.ui.activity.MainActivity;
import com.cyvara.cloud.patient.receiver.WifiBroadcastReceiver;

import dagger.internal.InjectedFieldSignature;

import javax.inject.Provider;

public final class MainActivityWifiInjector implements dagger.MembersInjector<MainActivity> {
    public final Provider<WifiBroadcastReceiver> wifiBroadcastReceiverProvider;

    public MainActivityWifiInjector(Provider<WifiBroadcastReceiver> wifiBroadcastReceiverProvider) {
        this.wifiBroadcastReceiverProvider = wifiBroadcastReceiverProvider;
    }

    @Override
    public void injectMembers(MainActivity instance) {
        injectWifiBroadcastReceiver(instance, wifiBroadcastReceiverProvider.get());
    }

    @InjectedFieldSignature("com.cyvara.cloud.patient.mvp.ui.activity.MainActivity.wifiReceiver")
    public static void injectWifiBroadcastReceiver(MainActivity mainActivity, WifiBroadcastReceiver wifiBroadcastReceiver) {
        mainActivity.wifiReceiver = wifiBroadcastReceiver;
    }
}
