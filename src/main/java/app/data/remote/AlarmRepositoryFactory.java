/*
 * Supplies AlarmRepository instances for dependency injection. get pulls the current
 * ApiRetrofitService from the provider and builds a fresh repository on every call, while
 * newInstance builds one directly from a service already in hand and skips the provider.
 */
package app.data.remote;

import com.cyvara.cloud.patient.http.apiService.ApiRetrofitService;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class AlarmRepositoryFactory implements Factory<AlarmRepository> {
  public final Provider<ApiRetrofitService> serviceProvider;

  public AlarmRepositoryFactory(Provider<ApiRetrofitService> serviceProvider) {
    this.serviceProvider = serviceProvider;
  }

  @Override
  public AlarmRepository get() {
    return newInstance(serviceProvider.get());
  }

  public static AlarmRepositoryFactory create(Provider<ApiRetrofitService> serviceProvider) {
    return new AlarmRepositoryFactory(serviceProvider);
  }

  public static AlarmRepository newInstance(ApiRetrofitService apiService) {
    return new AlarmRepository(apiService);
  }
}
