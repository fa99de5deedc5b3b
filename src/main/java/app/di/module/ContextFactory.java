/*
 * Dagger factory that returns AppModule's application context on each get() and throws
 * NullPointerException if it is null. provideContext calls getApplicationContext on the stored
 * BaseApplication every time, so a null application fails there before the check.
 */
package app.di.module;

import android.content.Context;

import dagger.internal.Preconditions;

public final class ContextFactory implements dagger.internal.Factory<Context> {
    public final AppModule module;

    public ContextFactory(AppModule module) {
        this.module = module;
    }

    public static ContextFactory create(AppModule module) {
        return new ContextFactory(module);
    }

    /**
     * The module's result passes through checkNotNull with the non-null message before it is returned.
     */
    public static Context proxyProvideContext(AppModule instance) {
        return Preconditions.checkNotNull(
                instance.provideContext(), "Cannot return null from a non-@Nullable @Provides method");
    }

    @Override
    public Context get() {
        return proxyProvideContext(module);
    }
}
