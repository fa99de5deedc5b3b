/*
 * Supplies DrugRecordQueryRepository instances to the injector: get() takes the service from the
 * provider and passes it to the static newInstance, which runs the constructor.
 */
package app.data.remote;

import com.cyvara.cloud.patient.http.apiService.ApiRetrofitService;

import javax.inject.Provider;

import dagger.internal.Factory;

public final class DrugRecordQueryRepositoryFactory implements Factory<DrugRecordQueryRepository> {
  public final Provider<ApiRetrofitService> apiServiceProvider;

  public DrugRecordQueryRepositoryFactory(Provider<ApiRetrofitService> apiServiceProvider) {
    this.apiServiceProvider = apiServiceProvider;
  }

  @Override
  public DrugRecordQueryRepository get() {
    // Every call yields a new repository, with the service requested from the provider again.
    return newInstance(apiServiceProvider.get());
  }

  public static DrugRecordQueryRepository newInstance(ApiRetrofitService apiService) {
    return new DrugRecordQueryRepository(apiService);
  }

  public static DrugRecordQueryRepositoryFactory newInstance(
      Provider<ApiRetrofitService> apiServiceProvider) {
    return new DrugRecordQueryRepositoryFactory(apiServiceProvider);
  }
}
