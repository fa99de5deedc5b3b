/*
 * Gives out DrugRepository instances for injection. get reads an ApiRetrofitService from the
 * provider and builds a new repository each time; newInstance performs that construction for a
 * caller that already holds a service.
 */
package app.data.remote;

import com.cyvara.cloud.patient.http.apiService.ApiRetrofitService;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class DrugRepositoryFactory implements Factory<DrugRepository> {
  public final Provider<ApiRetrofitService> serviceProvider;

  public DrugRepositoryFactory(Provider<ApiRetrofitService> serviceProvider) {
    this.serviceProvider = serviceProvider;
  }

  @Override
  public DrugRepository get() {
    return newInstance(serviceProvider.get());
  }

  public static DrugRepositoryFactory create(Provider<ApiRetrofitService> serviceProvider) {
    return new DrugRepositoryFactory(serviceProvider);
  }

  public static DrugRepository newInstance(ApiRetrofitService apiService) {
    return new DrugRepository(apiService);
  }
}
