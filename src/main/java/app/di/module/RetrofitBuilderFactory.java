/*
 * Dagger factory that returns a fresh Retrofit.Builder from AppModule on every get().
 * DaggerAppComponent's DoubleCheck wrapper makes it one shared builder, which provideRetrofit
 * configures and builds.
 */
package app.di.module;

import dagger.internal.Preconditions;

import retrofit2.Retrofit;

public final class RetrofitBuilderFactory implements dagger.internal.Factory<Retrofit.Builder> {
    public final AppModule module;

    public RetrofitBuilderFactory(AppModule module) {
        this.module = module;
    }

    public static RetrofitBuilderFactory create(AppModule module) {
        return new RetrofitBuilderFactory(module);
    }

    public static Retrofit.Builder proxyProvideRetrofitBuilder(AppModule instance) {
        return Preconditions.checkNotNull(
                instance.provideRetrofitBuilder(), "Cannot return null from a non-@Nullable @Provides method");
    }

    @Override
    public Retrofit.Builder get() {
        return proxyProvideRetrofitBuilder(module);
    }
}
