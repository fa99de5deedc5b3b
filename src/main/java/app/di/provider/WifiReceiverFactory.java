/*
 * Supplies WifiBroadcastReceiver instances by delegating each get call to
 * WifiModule.provideWifiReceiver. The static provideWifiReceiver wraps that call in
 * Preconditions.checkNotNull, so a null receiver throws with the fixed message instead of being
 * injected.
 */
package app.di.provider;

import com.cyvara.cloud.patient.receiver.WifiBroadcastReceiver;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class WifiReceiverFactory implements Factory<WifiBroadcastReceiver> {
  public final WifiModule module;

  public WifiReceiverFactory(WifiModule module) {
    this.module = module;
  }

  @Override
  public WifiBroadcastReceiver get() {
    return provideWifiReceiver(module);
  }

  public static WifiReceiverFactory create(WifiModule module) {
    return new WifiReceiverFactory(module);
  }

  public static WifiBroadcastReceiver provideWifiReceiver(WifiModule instance) {
    return Preconditions.checkNotNull(instance.provideWifiReceiver(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
