/*
 * Supplies ReportRepository instances to the injector: get() pulls the service from the provider
 * and hands it to the static newInstance, which calls the constructor.
 */
package app.data.remote;

import com.cyvara.cloud.patient.http.apiService.ApiRetrofitService;

import javax.inject.Provider;

import dagger.internal.Factory;

public final class ReportRepositoryFactory implements Factory<ReportRepository> {
  public final Provider<ApiRetrofitService> apiServiceProvider;

  public ReportRepositoryFactory(Provider<ApiRetrofitService> apiServiceProvider) {
    this.apiServiceProvider = apiServiceProvider;
  }

  @Override
  public ReportRepository get() {
    // A new repository comes from every call, with the service fetched from the provider each
    // time.
    return newInstance(apiServiceProvider.get());
  }

  public static ReportRepository newInstance(ApiRetrofitService apiService) {
    return new ReportRepository(apiService);
  }

  public static ReportRepositoryFactory newInstance(
      Provider<ApiRetrofitService> apiServiceProvider) {
    return new ReportRepositoryFactory(apiServiceProvider);
  }
}
