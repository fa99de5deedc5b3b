package app.di.module;

import com.weltario.lbaseframework.receiver.ScreenBroadcastReceiver;

import app.di.scope.c;

/**
 * Has no cache: each get() makes a new ScreenBroadcastReceiver via the module.
 */
public final class ScreenReceiverFactory implements i.b.b<ScreenBroadcastReceiver> {
    public final ActivityModule module;

    public ScreenReceiverFactory(ActivityModule module) {
        this.module = module;
    }

    public static ScreenReceiverFactory create(ActivityModule module) {
        return new ScreenReceiverFactory(module);
    }

    public static ScreenBroadcastReceiver proxyProvideScreenReceiver(ActivityModule instance) {
        return c.a(
                instance.provideScreenReceiver(),
                "Cannot return null from a non-@Nullable @Provides method");
    }

    @Override
    public ScreenBroadcastReceiver get() {
        // Two calls give two receivers. Only scoping in the component makes them one, so register
        // and unregister the same instance.
        ScreenBroadcastReceiver provideScreenReceiverResult = proxyProvideScreenReceiver(module);
        return provideScreenReceiverResult;
    }
}
