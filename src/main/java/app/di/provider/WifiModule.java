/*
 * Provides a WifiBroadcastReceiver, constructing a new one each time provideWifiReceiver is
 * called, with the binding marked as activity scoped.
 */
package app.di.provider;

import com.weltario.lbaseframework.di.scope.ActivityScope;
import com.cyvara.cloud.patient.receiver.WifiBroadcastReceiver;

import dagger.Module;
import dagger.Provides;

@Module
public class WifiModule {
    @ActivityScope
    @Provides
    public WifiBroadcastReceiver provideWifiReceiver() {
        return new WifiBroadcastReceiver();
    }
}
