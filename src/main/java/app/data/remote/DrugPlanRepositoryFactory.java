/*
 * Creates DrugPlanRepository objects for injection. Each get call fetches an ApiRetrofitService
 * from the held provider and hands it to newInstance, which simply constructs a new repository, so
 * no instance is cached by this factory.
 */
package app.data.remote;

import com.cyvara.cloud.patient.http.apiService.ApiRetrofitService;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class DrugPlanRepositoryFactory implements Factory<DrugPlanRepository> {
  public final Provider<ApiRetrofitService> serviceProvider;

  public DrugPlanRepositoryFactory(Provider<ApiRetrofitService> serviceProvider) {
    this.serviceProvider = serviceProvider;
  }

  @Override
  public DrugPlanRepository get() {
    return newInstance(serviceProvider.get());
  }

  public static DrugPlanRepositoryFactory create(Provider<ApiRetrofitService> serviceProvider) {
    return new DrugPlanRepositoryFactory(serviceProvider);
  }

  public static DrugPlanRepository newInstance(ApiRetrofitService service) {
    return new DrugPlanRepository(service);
  }
}
