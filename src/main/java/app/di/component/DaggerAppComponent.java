/*
 * Builds the object graph behind AppComponent2 from one AppModule. The nested Builder requires a
 * non-null module, and the constructor runs initialize. initialize wraps each module factory in
 * DoubleCheck.provider, so each binding it keeps is created at most once per component and then
 * reused. Nothing is built until retrofit() is first called. That call pulls the Retrofit builder
 * and the OkHttpClient; the client pulls its builder, the interceptor list and the cookie jar, and
 * the jar pulls the cookie store. Two components built from the same module still make their own
 * instances.
 */
package app.di.component;

import app.di.module.ApiHelperFactory;
import app.di.module.AppModule;
import app.di.module.ContextFactory;
import app.di.module.InterceptorsFactory;
import app.di.module.NetworkInterceptorFactory;
import app.di.module.OkHttpBuilderFactory;
import app.di.module.OkHttpClientFactory;
import app.di.module.RetrofitBuilderFactory;
import app.di.module.RetrofitFactory;
import app.net.cookie.CookieStore;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import java.util.List;

import okhttp3.CookieJar;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;

import retrofit2.Retrofit;

public final class DaggerAppComponent implements AppComponent2 {
    public Provider<CookieStore> apiHelperProvider;
    public Provider<OkHttpClient.Builder> clientBuilderProvider;
    public Provider<CookieJar> networkInterceptorProvider;
    public Provider<List<Interceptor>> interceptorsProvider;
    public Provider<OkHttpClient> okHttpClientProvider;
    public Provider<Retrofit.Builder> retrofitBuilderProvider;
    public Provider<Retrofit> retrofitProvider;

    /**
     * This constructor is public, so it can be called without the Builder's null check. With a
     * null module, construction still succeeds, and the first retrofit() throws
     * NullPointerException inside a factory.
     */
    public DaggerAppComponent(AppModule appModuleParam) {
        initialize(appModuleParam);
    }

    public static Builder builder() {
        return new Builder();
    }

    @Override
    public Retrofit retrofit() {
        return retrofitProvider.get();
    }

    /**
     * Providers are assigned in dependency order because each factory captures the Provider
     * objects passed to create. apiHelperProvider must be set before
     * NetworkInterceptorFactory.create, and the three client inputs before
     * OkHttpClientFactory.create; otherwise those factories would hold null and fail on get().
     */
    public final void initialize(AppModule appModuleParam) {
        // the context provider is created, but not kept
        DoubleCheck.provider(ContextFactory.create(appModuleParam));
        this.retrofitBuilderProvider =
                DoubleCheck.provider(RetrofitBuilderFactory.create(appModuleParam));
        this.clientBuilderProvider =
                DoubleCheck.provider(OkHttpBuilderFactory.create(appModuleParam));
        this.interceptorsProvider = DoubleCheck.provider(InterceptorsFactory.create(appModuleParam));
        this.apiHelperProvider = DoubleCheck.provider(ApiHelperFactory.create(appModuleParam));
        this.networkInterceptorProvider =
                DoubleCheck.provider(NetworkInterceptorFactory.create(appModuleParam, apiHelperProvider));
        this.okHttpClientProvider =
                DoubleCheck.provider(
                        OkHttpClientFactory.create(
                                appModuleParam,
                                clientBuilderProvider,
                                interceptorsProvider,
                                networkInterceptorProvider));
        this.retrofitProvider =
                DoubleCheck.provider(
                        RetrofitFactory.create(appModuleParam, retrofitBuilderProvider, okHttpClientProvider));
    }

    public static final class Builder {
        public AppModule appModule;

        public Builder() {
        }

        public AppComponent2 build() {
            // Throws IllegalStateException if appModule was never set.
            Preconditions.checkBuilderRequirement(appModule, AppModule.class);
            return new DaggerAppComponent(appModule);
        }

        public Builder appModule(AppModule appModule) {
            // A null module throws NullPointerException here; calling this twice keeps the last
            // module.
            this.appModule = Preconditions.checkNotNull(appModule);
            return this;
        }
    }
}
