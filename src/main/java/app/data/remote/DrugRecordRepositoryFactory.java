/*
 * Supplies DrugRecordRepository instances to the injector: get() pulls the service from the
 * provider and hands it to the static newInstance.
 */
package app.data.remote;

import com.cyvara.cloud.patient.http.apiService.ApiRetrofitService;

import javax.inject.Provider;

import dagger.internal.Factory;

public final class DrugRecordRepositoryFactory implements Factory<DrugRecordRepository> {
  public final Provider<ApiRetrofitService> apiServiceProvider;

  public DrugRecordRepositoryFactory(Provider<ApiRetrofitService> apiServiceProvider) {
    this.apiServiceProvider = apiServiceProvider;
  }

  @Override
  public DrugRecordRepository get() {
    // A new repository is built on each call, and the provider is asked for the service each time.
    return newInstance(apiServiceProvider.get());
  }

  public static DrugRecordRepository newInstance(ApiRetrofitService apiService) {
    return new DrugRecordRepository(apiService);
  }

  public static DrugRecordRepositoryFactory newInstance(
      Provider<ApiRetrofitService> apiServiceProvider) {
    return new DrugRecordRepositoryFactory(apiServiceProvider);
  }
}
