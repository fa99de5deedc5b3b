/*
 * Dagger factory for the OkHttpClient. get() resolves the client builder, the interceptor list and
 * the cookie jar from the three providers captured at construction. It passes them to
 * AppModule.provideOkHttpClient, which sets timeouts, retry, DNS and cookies on the builder, adds
 * the interceptors and builds the client. A null result throws NullPointerException with the
 * non-null message. The providers must be non-null at create, since they are dereferenced only
 * later in get().
 */
package app.di.module;

import dagger.internal.Preconditions;

import javax.inject.Provider;

import java.util.List;

import okhttp3.CookieJar;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;

public final class OkHttpClientFactory implements dagger.internal.Factory<OkHttpClient> {
    public final AppModule module;

    public final Provider<OkHttpClient.Builder> clientBuilderProvider;

    public final Provider<List<Interceptor>> interceptorsProvider;

    public final Provider<CookieJar> networkInterceptorProvider;

    public OkHttpClientFactory(
            AppModule module,
            Provider<OkHttpClient.Builder> clientBuilderProvider,
            Provider<List<Interceptor>> interceptorsProvider,
            Provider<CookieJar> networkInterceptorProvider) {
        this.module = module;
        this.clientBuilderProvider = clientBuilderProvider;
        this.interceptorsProvider = interceptorsProvider;
        this.networkInterceptorProvider = networkInterceptorProvider;
    }

    public static OkHttpClientFactory create(
            AppModule module,
            Provider<OkHttpClient.Builder> clientBuilderProvider,
            Provider<List<Interceptor>> interceptorsProvider,
            Provider<CookieJar> networkInterceptorProvider) {
        return new OkHttpClientFactory(
                module, clientBuilderProvider, interceptorsProvider, networkInterceptorProvider);
    }

    public static OkHttpClient proxyProvideOkHttpClient(
            AppModule instance,
            OkHttpClient.Builder builder,
            List<Interceptor> interceptors,
            CookieJar cookieJar) {
        return Preconditions.checkNotNull(
                instance.provideOkHttpClient(builder, interceptors, cookieJar),
                "Cannot return null from a non-@Nullable @Provides method");
    }

    @Override
    public OkHttpClient get() {
        // Java evaluates arguments left to right, so the builder is fetched first and the cookie
        // jar, with its cookie store, last. If the builder provider caches, a second get() would
        // add the same interceptors to that builder again. The component's DoubleCheck wrapper
        // makes this run once.
        return proxyProvideOkHttpClient(
                module, clientBuilderProvider.get(), interceptorsProvider.get(), networkInterceptorProvider.get());
    }
}
