/*
 * Dagger factory for the CookieJar. Each get() first pulls a CookieStore from the held provider,
 * then passes it to AppModule.provideNetworkInterceptor, which wraps it in a PersistentCookieJar,
 * and it rejects a null result. In DaggerAppComponent the provider is the DoubleCheck-wrapped
 * store, so the jar uses the component's single store.
 */
package app.di.module;

import app.net.cookie.CookieStore;

import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.CookieJar;

public final class NetworkInterceptorFactory implements dagger.internal.Factory<CookieJar> {
    public final AppModule module;

    /**
     * Captured at construction and read only in get(), so it must be non-null by the time get()
     * runs.
     */
    public final Provider<CookieStore> apiHelperProvider;

    public NetworkInterceptorFactory(AppModule module, Provider<CookieStore> apiHelperProvider) {
        this.module = module;
        this.apiHelperProvider = apiHelperProvider;
    }

    public static NetworkInterceptorFactory create(
            AppModule module, Provider<CookieStore> apiHelperProvider) {
        return new NetworkInterceptorFactory(module, apiHelperProvider);
    }

    public static CookieJar proxyProvideNetworkInterceptor(
            AppModule instance, CookieStore apiHelper) {
        return Preconditions.checkNotNull(
                instance.provideNetworkInterceptor(apiHelper),
                "Cannot return null from a non-@Nullable @Provides method");
    }

    @Override
    public CookieJar get() {
        return proxyProvideNetworkInterceptor(module, apiHelperProvider.get());
    }
}
