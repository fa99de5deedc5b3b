/*
 * Supplies DeviceRepository instances to the injector by pulling the service from the provider on
 * get() and passing it to the static newInstance.
 */
package app.data.remote;

import com.cyvara.cloud.patient.http.apiService.ApiRetrofitService;

import javax.inject.Provider;

import dagger.internal.Factory;

public final class DeviceRepositoryFactory implements Factory<DeviceRepository> {
  public final Provider<ApiRetrofitService> apiServiceProvider;

  public DeviceRepositoryFactory(Provider<ApiRetrofitService> apiServiceProvider) {
    this.apiServiceProvider = apiServiceProvider;
  }

  @Override
  public DeviceRepository get() {
    // A new repository is built on every call, with a service freshly asked of the provider.
    return newInstance(apiServiceProvider.get());
  }

  public static DeviceRepository newInstance(ApiRetrofitService apiService) {
    return new DeviceRepository(apiService);
  }

  public static DeviceRepositoryFactory newInstance(
      Provider<ApiRetrofitService> apiServiceProvider) {
    return new DeviceRepositoryFactory(apiServiceProvider);
  }
}
