/*
 * Turns the Retrofit instance given to the constructor into an ApiRetrofitService implementation
 * and provides it for injection under the application scope annotation.
 */
package app.di.provider;

import com.weltario.lbaseframework.di.scope.AppScope;
import com.cyvara.cloud.patient.http.apiService.ApiRetrofitService;

import dagger.Module;
import dagger.Provides;

import retrofit2.Retrofit;

@Module
public class RetrofitModule {
    public Retrofit retrofit;

    public RetrofitModule(Retrofit retrofit) {
        this.retrofit = retrofit;
    }

    @AppScope
    @Provides
    public ApiRetrofitService provideApiService() {
        return retrofit.create(ApiRetrofitService.class);
    }
}
