/*
 * Supplies ReportApi through Dagger's Factory interface. get() asks the stored Provider for an
 * ApiRetrofitService on every call and hands it to newInstance, so each call builds a new
 * ReportApi.
 */
package app.data.remote;

import com.cyvara.cloud.patient.http.apiService.ApiRetrofitService;

import javax.inject.Provider;

import dagger.internal.Factory;

public final class ReportApiFactory implements Factory<ReportApi> {
  public final Provider<ApiRetrofitService> provider;

  public ReportApiFactory(Provider<ApiRetrofitService> provider) {
    this.provider = provider;
  }

  public static ReportApi newInstance(ApiRetrofitService apiService) {
    return new ReportApi(apiService);
  }

  public static ReportApiFactory create(Provider<ApiRetrofitService> provider) {
    return new ReportApiFactory(provider);
  }

  @Override
  public ReportApi get() {
    return newInstance(provider.get());
  }
}
