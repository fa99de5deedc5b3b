/*
 * Creates TrendChartRepository objects for injection. Each get call reads an ApiRetrofitService
 * from the provider and hands it to newInstance, which constructs a new repository, so nothing is
 * cached here between calls.
 */
package app.data.remote;

import com.cyvara.cloud.patient.http.apiService.ApiRetrofitService;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class TrendChartRepositoryFactory implements Factory<TrendChartRepository> {
  public final Provider<ApiRetrofitService> serviceProvider;

  public TrendChartRepositoryFactory(Provider<ApiRetrofitService> serviceProvider) {
    this.serviceProvider = serviceProvider;
  }

  @Override
  public TrendChartRepository get() {
    return newInstance(serviceProvider.get());
  }

  public static TrendChartRepositoryFactory create(Provider<ApiRetrofitService> serviceProvider) {
    return new TrendChartRepositoryFactory(serviceProvider);
  }

  public static TrendChartRepository newInstance(ApiRetrofitService apiService) {
    return new TrendChartRepository(apiService);
  }
}
