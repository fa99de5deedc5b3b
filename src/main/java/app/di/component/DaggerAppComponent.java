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

import app.di.scope.c;

import j.a.a;

import java.util.List;

import net.http.m_2;
import net.http.u;
import net.http.x;

import retrofit2.Retrofit;

/**
 * Every provider is made once in initialize from the module given to the constructor. Fields are
 * public and can be reassigned later.
 */
public final class DaggerAppComponent implements AppComponent2 {
    public a<CookieStore> apiHelperProvider;
    public a<x.b> clientBuilderProvider;
    public a<m_2> networkInterceptorProvider;
    public a<List<u>> interceptorsProvider;
    public a<x> okHttpClientProvider;
    public a<Retrofit.Builder> retrofitBuilderProvider;
    public a<Retrofit> retrofitProvider;

    public DaggerAppComponent(AppModule appModuleParam) {
        initialize(appModuleParam);
    }

    /**
     * The builder only gathers the module; nothing is wired until build().
     */
    public static Builder builder() {
        return new Builder();
    }

    @Override
    public Retrofit retrofit() {
        // Each call goes through retrofitProvider, which exists only after initialize has run.
        return retrofitProvider.get();
    }

    /**
     * Order matters. Each factory keeps the provider fields as they are at the moment of its
     * create call, and any field not yet assigned is passed as null.
     */
    public final void initialize(AppModule appModuleParam) {
        // the context provider is created, but not kept
        i.b.a.a(ContextFactory.create(appModuleParam));
        this.retrofitBuilderProvider =
                i.b.a.a(RetrofitBuilderFactory.create(appModuleParam));
        this.clientBuilderProvider =
                i.b.a.a(OkHttpBuilderFactory.create(appModuleParam));
        this.interceptorsProvider = i.b.a.a(InterceptorsFactory.create(appModuleParam));
        this.apiHelperProvider = i.b.a.a(ApiHelperFactory.create(appModuleParam));
        // apiHelperProvider must be assigned above this line, or the cookie jar factory keeps a
        // null store provider.
        this.networkInterceptorProvider =
                i.b.a.a(NetworkInterceptorFactory.create(appModuleParam, apiHelperProvider));
        // This needs the builder, interceptor and cookie jar providers already assigned above it.
        this.okHttpClientProvider =
                i.b.a.a(
                        OkHttpClientFactory.create(
                                appModuleParam,
                                clientBuilderProvider,
                                interceptorsProvider,
                                networkInterceptorProvider));
        // This comes last, because it needs both the Retrofit builder and the client provider.
        this.retrofitProvider =
                i.b.a.a(
                        RetrofitFactory.create(appModuleParam, retrofitBuilderProvider, okHttpClientProvider));
    }

    public static final class Builder {
        public AppModule appModule;

        public Builder() {
        }

        public AppComponent2 build() {
            c.a(appModule, AppModule.class);
            return new DaggerAppComponent(appModule);
        }

        /**
         * Calling this again replaces the module; build() uses the one stored last.
         */
        public Builder appModule(AppModule appModule) {
            this.appModule = c.a(appModule);
            return this;
        }
    }
}
