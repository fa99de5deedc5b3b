/*
 * Dagger factory that returns the interceptor list AppModule takes from
 * BaseApplication.getInterceptors(). A null list throws NullPointerException here, so
 * provideOkHttpClient's own null guard is never reached along this path. Each get() reads the list
 * again; DaggerAppComponent caches the first result.
 */
package app.di.module;

import dagger.internal.Preconditions;

import java.util.List;

import okhttp3.Interceptor;

public final class InterceptorsFactory implements dagger.internal.Factory<List<Interceptor>> {
    public final AppModule module;

    public InterceptorsFactory(AppModule module) {
        this.module = module;
    }

    public static InterceptorsFactory create(AppModule module) {
        return new InterceptorsFactory(module);
    }

    public static List<Interceptor> proxyProvideInterceptors(AppModule instance) {
        return Preconditions.checkNotNull(
                instance.provideInterceptors(), "Cannot return null from a non-@Nullable @Provides method");
    }

    @Override
    public List<Interceptor> get() {
        return proxyProvideInterceptors(module);
    }
}
