/*
 * Dagger factory that returns the view held by an ActivityModule on each get(), rejecting null. It
 * caches nothing itself, so any reuse comes from the scope that wraps it.
 */
package app.di.module;

import app.mvp.view.LoadingView2;

import dagger.internal.Preconditions;

public final class ActivityProvideFactory implements dagger.internal.Factory<LoadingView2> {
    /**
     * Held for the factory's life; get() reads the module's public activity field anew on each
     * call, so reassigning that field changes what later calls return.
     */
    public final ActivityModule module;

    public ActivityProvideFactory(ActivityModule module) {
        this.module = module;
    }

    public static ActivityProvideFactory create(ActivityModule module) {
        return new ActivityProvideFactory(module);
    }

    /**
     * The stored view passes through checkNotNull with the non-null message before it is returned.
     */
    public static LoadingView2 proxyProvideActivity(ActivityModule instance) {
        return Preconditions.checkNotNull(
                instance.provideActivity(), "Cannot return null from a non-@Nullable @Provides method");
    }

    @Override
    public LoadingView2 get() {
        return proxyProvideActivity(module);
    }
}
