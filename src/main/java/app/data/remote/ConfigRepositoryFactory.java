/*
 * Supplies ConfigRepository instances to the injector: get() takes the service from the provider
 * and calls the static newInstance, which runs the constructor.
 */
package app.data.remote;

import com.cyvara.cloud.patient.http.apiService.ApiRetrofitService;

import javax.inject.Provider;

import dagger.internal.Factory;

public final class ConfigRepositoryFactory implements Factory<ConfigRepository> {
  public final Provider<ApiRetrofitService> apiServiceProvider;

  public ConfigRepositoryFactory(Provider<ApiRetrofitService> apiServiceProvider) {
    this.apiServiceProvider = apiServiceProvider;
  }

  @Override
  public ConfigRepository get() {
    // Each call builds a new repository and asks the provider for the service again.
    return newInstance(apiServiceProvider.get());
  }

  public static ConfigRepository newInstance(ApiRetrofitService apiService) {
    return new ConfigRepository(apiService);
  }

  public static ConfigRepositoryFactory newInstance(
      Provider<ApiRetrofitService> apiServiceProvider) {
    return new ConfigRepositoryFactory(apiServiceProvider);
  }
}
