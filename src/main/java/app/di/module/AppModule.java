/*
 * Dagger module that builds the networking stack from a BaseApplication. It makes an OkHttpClient
 * with fixed timeouts, retry, HostLookup as DNS, a PersistentCookieJar over a MemoryCookieStore
 * and the application's interceptors. It then builds a Retrofit on that client with the
 * application's base URL, a JSON converter and an RxJava call adapter. Each provider is
 * @Singleton, so a singleton component builds each one once. provideOkHttpClient and
 * provideRetrofit configure the builder they receive in place, so each expects a builder that
 * nothing else has set up.
 */
package app.di.module;

import android.content.Context;

import app.data.converter.json.JsonConverterFactory;
import app.net.dns.HostLookup;
import app.net.cookie.CookieStore;
import app.net.cookie.MemoryCookieStore;
import app.net.cookie.PersistentCookieJar;

import com.weltario.lbaseframework.BaseApplication;

import dagger.Module;
import dagger.Provides;

import java.util.List;
import java.util.concurrent.TimeUnit;

import javax.inject.Singleton;

import okhttp3.CookieJar;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;

@Module
public class AppModule {
    public BaseApplication application;

    public AppModule(BaseApplication application) {
        this.application = application;
    }

    @Provides
    @Singleton
    public Context provideContext() {
        return application.getApplicationContext();
    }

    @Provides
    @Singleton
    public Retrofit.Builder provideRetrofitBuilder() {
        return new Retrofit.Builder();
    }

    @Provides
    @Singleton
    public OkHttpClient.Builder provideClientBuilder() {
        return new OkHttpClient.Builder();
    }

    @Provides
    @Singleton
    public List<Interceptor> provideInterceptors() {
        return BaseApplication.getInterceptors();
    }

    @Provides
    @Singleton
    public CookieStore provideApiHelper() {
        return new MemoryCookieStore();
    }

    @Provides
    @Singleton
    public CookieJar provideNetworkInterceptor(CookieStore apiHelper) {
        return new PersistentCookieJar(apiHelper);
    }

    @Provides
    @Singleton
    public OkHttpClient provideOkHttpClient(OkHttpClient.Builder builder, List<Interceptor> interceptors, CookieJar cookieJar) {
        // 30 * 1000L is 30000 ms, that is 30 seconds each for connecting and for reading.
        builder.connectTimeout(30 * 1000L, TimeUnit.MILLISECONDS);
        builder.readTimeout(30 * 1000L, TimeUnit.MILLISECONDS);
        builder.retryOnConnectionFailure(true);
        builder.dns(new HostLookup());
        builder.cookieJar(cookieJar);
        // Interceptors are added in list order. Through the component a null list never reaches
        // this check, because InterceptorsFactory rejects null first.
        if (interceptors != null) {
            for (Interceptor interceptor : interceptors) {
                builder.addInterceptor(interceptor);
            }
        }
        return builder.build();
    }

    @Provides
    @Singleton
    public Retrofit provideRetrofit(Retrofit.Builder builder, OkHttpClient client) {
        // BaseApplication.getBaseUrl() must be a usable URL. Retrofit throws here on a null or
        // malformed one, and on one whose path does not end in "/".
        builder.baseUrl(BaseApplication.getBaseUrl()).client(client)
                .addConverterFactory(JsonConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create());
        return builder.build();
    }

}
