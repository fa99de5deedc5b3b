package app.di.module;

import app.di.scope.c;

import j.a.a;

import net.http.x;

import retrofit2.Retrofit;

/**
 * Builds Retrofit from a builder and a client, pulling both from their providers on each get().
 */
public final class RetrofitFactory implements i.b.b<Retrofit> {
    public final AppModule module;

    public final a<Retrofit.Builder> retrofitBuilderProvider;

    public final a<x> okHttpClientProvider;

    public RetrofitFactory(
            AppModule module,
            a<Retrofit.Builder> retrofitBuilderProvider,
            a<x> okHttpClientProvider) {
        this.module = module;
        this.retrofitBuilderProvider = retrofitBuilderProvider;
        this.okHttpClientProvider = okHttpClientProvider;
    }

    public static RetrofitFactory create(
            AppModule module,
            a<Retrofit.Builder> retrofitBuilderProvider,
            a<x> okHttpClientProvider) {
        return new RetrofitFactory(module, retrofitBuilderProvider, okHttpClientProvider);
    }

    /**
     * The builder is changed in place. The base URL, converter and call adapter are added to the
     * builder passed in.
     */
    public static Retrofit proxyProvideRetrofit(
            AppModule instance, Retrofit.Builder builder, x client) {
        return c.a(
                instance.provideRetrofit(builder, client),
                "Cannot return null from a non-@Nullable @Provides method");
    }

    @Override
    public Retrofit get() {
        // The builder comes first and the client second, in the same order as provideRetrofit's
        // parameters. A reused builder would get its converter and adapter factories added again.
        Retrofit provideRetrofitResult =
                proxyProvideRetrofit(module, retrofitBuilderProvider.get(), okHttpClientProvider.get());
        return provideRetrofitResult;
    }
}
