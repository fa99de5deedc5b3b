/*
 * Provides SystemRepository instances for injection. get fetches the current ApiRetrofitService
 * from the held provider and constructs a new repository each time; newInstance does that
 * construction for a caller holding a service.
 */
package app.data.remote;

import com.cyvara.cloud.patient.http.apiService.ApiRetrofitService;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SystemRepositoryFactory implements Factory<SystemRepository> {
  public final Provider<ApiRetrofitService> serviceProvider;

  public SystemRepositoryFactory(Provider<ApiRetrofitService> serviceProvider) {
    this.serviceProvider = serviceProvider;
  }

  @Override
  public SystemRepository get() {
    return newInstance(serviceProvider.get());
  }

  public static SystemRepositoryFactory create(Provider<ApiRetrofitService> serviceProvider) {
    return new SystemRepositoryFactory(serviceProvider);
  }

  public static SystemRepository newInstance(ApiRetrofitService apiService) {
    return new SystemRepository(apiService);
  }
}
