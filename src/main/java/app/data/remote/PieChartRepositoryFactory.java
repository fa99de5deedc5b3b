/*
 * Builds PieChartRepository objects for injection. get takes an ApiRetrofitService from the
 * provider and constructs a new repository on each call, and the static newInstance offers the
 * same construction to code that already has a service.
 */
package app.data.remote;

import com.cyvara.cloud.patient.http.apiService.ApiRetrofitService;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class PieChartRepositoryFactory implements Factory<PieChartRepository> {
  public final Provider<ApiRetrofitService> serviceProvider;

  public PieChartRepositoryFactory(Provider<ApiRetrofitService> serviceProvider) {
    this.serviceProvider = serviceProvider;
  }

  @Override
  public PieChartRepository get() {
    return newInstance(serviceProvider.get());
  }

  public static PieChartRepositoryFactory create(Provider<ApiRetrofitService> serviceProvider) {
    return new PieChartRepositoryFactory(serviceProvider);
  }

  public static PieChartRepository newInstance(ApiRetrofitService apiService) {
    return new PieChartRepository(apiService);
  }
}
