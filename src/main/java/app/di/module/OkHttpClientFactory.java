package app.di.module;

import app.di.scope.c;

import j.a.a;

import java.util.List;

import net.http.m_2;
import net.http.u;
import net.http.x;

/**
 * Holds the three providers and pulls all of them each time get() runs.
 */
public final class OkHttpClientFactory implements i.b.b<x> {
    public final AppModule module;

    public final a<x.b> clientBuilderProvider;

    public final a<List<u>> interceptorsProvider;

    public final a<m_2> networkInterceptorProvider;

    /**
     * The providers are stored as passed. A null one only fails later, with a NullPointerException
     * when get() runs.
     */
    public OkHttpClientFactory(
            AppModule module,
            a<x.b> clientBuilderProvider,
            a<List<u>> interceptorsProvider,
            a<m_2> networkInterceptorProvider) {
        this.module = module;
        this.clientBuilderProvider = clientBuilderProvider;
        this.interceptorsProvider = interceptorsProvider;
        this.networkInterceptorProvider = networkInterceptorProvider;
    }

    public static OkHttpClientFactory create(
            AppModule module,
            a<x.b> clientBuilderProvider,
            a<List<u>> interceptorsProvider,
            a<m_2> networkInterceptorProvider) {
        return new OkHttpClientFactory(
                module, clientBuilderProvider, interceptorsProvider, networkInterceptorProvider);
    }

    /**
     * Arguments go in as builder, interceptors, then cookie jar, matching provideOkHttpClient.
     */
    public static x proxyProvideOkHttpClient(
            AppModule instance,
            x.b builder,
            List<u> interceptors,
            m_2 cookieJar) {
        return c.a(
                instance.provideOkHttpClient(builder, interceptors, cookieJar),
                "Cannot return null from a non-@Nullable @Provides method");
    }

    @Override
    public x get() {
        // All three providers are pulled on every call. If the builder provider hands back the
        // same builder twice, the interceptors are appended to it twice.
        x provideOkHttpClientResult =
                proxyProvideOkHttpClient(
                        module, clientBuilderProvider.get(), interceptorsProvider.get(), networkInterceptorProvider.get());
        return provideOkHttpClientResult;
    }
}
