/*
 * Dagger factory for ScreenBroadcastReceiver. Each get() asks ActivityModule, which constructs a
 * new receiver on every call, and rejects null. A single instance per activity component comes
 * only from the ActivityScope caching around this factory.
 */
package app.di.module;

import com.weltario.lbaseframework.receiver.ScreenBroadcastReceiver;

import dagger.internal.Preconditions;

public final class ScreenReceiverFactory implements dagger.internal.Factory<ScreenBroadcastReceiver> {
    public final ActivityModule module;

    public ScreenReceiverFactory(ActivityModule module) {
        this.module = module;
    }

    public static ScreenReceiverFactory create(ActivityModule module) {
        return new ScreenReceiverFactory(module);
    }

    public static ScreenBroadcastReceiver proxyProvideScreenReceiver(ActivityModule instance) {
        return Preconditions.checkNotNull(
                instance.provideScreenReceiver(),
                "Cannot return null from a non-@Nullable @Provides method");
    }

    @Override
    public ScreenBroadcastReceiver get() {
        return proxyProvideScreenReceiver(module);
    }
}
