/*
 * Dagger factory that returns a fresh OkHttpClient.Builder from AppModule on every get().
 * DaggerAppComponent wraps it in DoubleCheck, so within a component the same builder instance goes
 * to provideOkHttpClient, which configures and builds it.
 */
package app.di.module;

import dagger.internal.Preconditions;

import okhttp3.OkHttpClient;

public final class OkHttpBuilderFactory implements dagger.internal.Factory<OkHttpClient.Builder> {
    public final AppModule module;

    public OkHttpBuilderFactory(AppModule module) {
        this.module = module;
    }

    public static OkHttpBuilderFactory create(AppModule module) {
        return new OkHttpBuilderFactory(module);
    }

    /**
     * The new builder passes through checkNotNull with the non-null message.
     */
    public static OkHttpClient.Builder proxyProvideClientBuilder(AppModule instance) {
        return Preconditions.checkNotNull(
                instance.provideClientBuilder(), "Cannot return null from a non-@Nullable @Provides method");
    }

    @Override
    public OkHttpClient.Builder get() {
        return proxyProvideClientBuilder(module);
    }
}
