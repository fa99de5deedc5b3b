/*
 * Dagger factory at the top of the graph. get() takes the Retrofit builder and then the
 * OkHttpClient from its providers, and resolving the client builds the whole OkHttp chain beneath
 * it. AppModule.provideRetrofit then sets the base URL, client, JSON converter and RxJava call
 * adapter and builds; a null result throws NullPointerException.
 */
package app.di.module;

import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;

public final class RetrofitFactory implements dagger.internal.Factory<Retrofit> {
    public final AppModule module;

    public final Provider<Retrofit.Builder> retrofitBuilderProvider;

    public final Provider<OkHttpClient> okHttpClientProvider;

    public RetrofitFactory(
            AppModule module,
            Provider<Retrofit.Builder> retrofitBuilderProvider,
            Provider<OkHttpClient> okHttpClientProvider) {
        this.module = module;
        this.retrofitBuilderProvider = retrofitBuilderProvider;
        this.okHttpClientProvider = okHttpClientProvider;
    }

    public static RetrofitFactory create(
            AppModule module,
            Provider<Retrofit.Builder> retrofitBuilderProvider,
            Provider<OkHttpClient> okHttpClientProvider) {
        return new RetrofitFactory(module, retrofitBuilderProvider, okHttpClientProvider);
    }

    public static Retrofit proxyProvideRetrofit(
            AppModule instance, Retrofit.Builder builder, OkHttpClient client) {
        return Preconditions.checkNotNull(
                instance.provideRetrofit(builder, client),
                "Cannot return null from a non-@Nullable @Provides method");
    }

    @Override
    public Retrofit get() {
        // DaggerAppComponent.retrofit() reaches this through DoubleCheck, so the chain runs on the
        // first call only and later calls get the cached Retrofit.
        return proxyProvideRetrofit(module, retrofitBuilderProvider.get(), okHttpClientProvider.get());
    }
}
