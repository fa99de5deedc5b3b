package app.di.module;

import app.mvp.view.LoadingView2;

import dagger.internal.Preconditions;

/**
 * Has no cache: each get() reads the module's activity field at call time.
 */
public final class BroadcastReceiverProvideFactory implements dagger.internal.Factory<LoadingView2> {
    public final BroadcastReceiverModule module;

    public BroadcastReceiverProvideFactory(BroadcastReceiverModule module) {
        this.module = module;
    }

    public static BroadcastReceiverProvideFactory create(BroadcastReceiverModule module) {
        return new BroadcastReceiverProvideFactory(module);
    }

    public static LoadingView2 proxyProvideActivity(BroadcastReceiverModule instance) {
        // The stored view passes through checkNotNull with the non-null message, so a module built with a
        // null view surfaces here.
        return Preconditions.checkNotNull(
                instance.provideActivity(), "Cannot return null from a non-@Nullable @Provides method");
    }

    @Override
    public LoadingView2 get() {
        return proxyProvideActivity(module);
    }
}
