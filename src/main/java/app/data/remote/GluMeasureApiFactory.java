/*
 * Supplies GluMeasureApi through Dagger's Factory interface. Each get() call takes a fresh
 * ApiRetrofitService from the Provider and builds a new instance with newInstance. create wraps a
 * Provider in a new factory.
 */
package app.data.remote;

import com.cyvara.cloud.patient.http.apiService.ApiRetrofitService;

import javax.inject.Provider;

import dagger.internal.Factory;

public final class GluMeasureApiFactory implements Factory<GluMeasureApi> {
  public final Provider<ApiRetrofitService> provider;

  public GluMeasureApiFactory(Provider<ApiRetrofitService> provider) {
    this.provider = provider;
  }

  public static GluMeasureApi newInstance(ApiRetrofitService apiService) {
    return new GluMeasureApi(apiService);
  }

  public static GluMeasureApiFactory create(Provider<ApiRetrofitService> provider) {
    return new GluMeasureApiFactory(provider);
  }

  @Override
  public GluMeasureApi get() {
    return newInstance(provider.get());
  }
}
