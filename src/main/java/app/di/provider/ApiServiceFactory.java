/*
 * Provides the ApiRetrofitService for injection by delegating to RetrofitModule.provideApiService.
 * Every get call asks the module again, and Preconditions.checkNotNull rejects a null result by
 * throwing with the fixed message instead of handing null to a repository.
 */
package app.di.provider;

import com.cyvara.cloud.patient.http.apiService.ApiRetrofitService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ApiServiceFactory implements Factory<ApiRetrofitService> {
  public final RetrofitModule module;

  public ApiServiceFactory(RetrofitModule module) {
    this.module = module;
  }

  @Override
  public ApiRetrofitService get() {
    return provideApiService(module);
  }

  public static ApiServiceFactory create(RetrofitModule module) {
    return new ApiServiceFactory(module);
  }

  public static ApiRetrofitService provideApiService(RetrofitModule instance) {
    return Preconditions.checkNotNull(instance.provideApiService(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
