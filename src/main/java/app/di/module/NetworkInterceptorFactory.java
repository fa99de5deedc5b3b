package app.di.module;

import app.net.cookie.CookieStore;

import app.di.scope.c;

import j.a.a;

import net.http.m_2;

/**
 * The cookie jar built here wraps whatever store the store provider returns at that moment.
 */
public final class NetworkInterceptorFactory implements i.b.b<m_2> {
    public final AppModule module;

    public final a<CookieStore> apiHelperProvider;

    /**
     * apiHelperProvider must already exist when this is built. A null provider fails on get() with
     * a NullPointerException.
     */
    public NetworkInterceptorFactory(AppModule module, a<CookieStore> apiHelperProvider) {
        this.module = module;
        this.apiHelperProvider = apiHelperProvider;
    }

    public static NetworkInterceptorFactory create(
            AppModule module, a<CookieStore> apiHelperProvider) {
        return new NetworkInterceptorFactory(module, apiHelperProvider);
    }

    public static m_2 proxyProvideNetworkInterceptor(
            AppModule instance, CookieStore apiHelper) {
        return c.a(
                instance.provideNetworkInterceptor(apiHelper),
                "Cannot return null from a non-@Nullable @Provides method");
    }

    @Override
    public m_2 get() {
        m_2 provideNetworkInterceptorResult =
                proxyProvideNetworkInterceptor(module, apiHelperProvider.get());
        return provideNetworkInterceptorResult;
    }
}
