/*
 * Dagger factory that returns the view held by a FragmentModule on each get(), rejecting null. It
 * caches nothing itself, so any reuse comes from the FragmentScope around it.
 */
package app.di.module;

import app.mvp.view.LoadingView2;

import dagger.internal.Preconditions;

public final class FragmentProvideFactory implements dagger.internal.Factory<LoadingView2> {
    /**
     * get() reads the module's public activity field anew on each call, so reassigning that field
     * changes later results.
     */
    public final FragmentModule module;

    public FragmentProvideFactory(FragmentModule module) {
        this.module = module;
    }

    public static FragmentProvideFactory create(FragmentModule module) {
        return new FragmentProvideFactory(module);
    }

    public static LoadingView2 proxyProvideActivity(FragmentModule instance) {
        // The stored view passes through checkNotNull with the non-null message before it is returned.
        return Preconditions.checkNotNull(
                instance.provideActivity(), "Cannot return null from a non-@Nullable @Provides method");
    }

    @Override
    public LoadingView2 get() {
        return proxyProvideActivity(module);
    }
}
