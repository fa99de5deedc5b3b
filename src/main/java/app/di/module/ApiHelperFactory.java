/*
 * Dagger factory that asks AppModule for its CookieStore on each get() and throws
 * NullPointerException if the result is null. provideApiHelper makes a new MemoryCookieStore per
 * call, so only DaggerAppComponent's DoubleCheck wrapper keeps one shared store.
 */
package app.di.module;

import app.net.cookie.CookieStore;

import dagger.internal.Preconditions;

public final class ApiHelperFactory implements dagger.internal.Factory<CookieStore> {
    public final AppModule module;

    public ApiHelperFactory(AppModule module) {
        this.module = module;
    }

    public static ApiHelperFactory create(AppModule module) {
        return new ApiHelperFactory(module);
    }

    public static CookieStore proxyProvideApiHelper(AppModule instance) {
        return Preconditions.checkNotNull(
                instance.provideApiHelper(), "Cannot return null from a non-@Nullable @Provides method");
    }

    @Override
    public CookieStore get() {
        return proxyProvideApiHelper(module);
    }
}
