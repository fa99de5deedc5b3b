/*
 * Supplies TrendChartApi through Dagger's Factory interface. Each get() call takes a fresh
 * ApiRetrofitService from the stored Provider and builds a new instance with newInstance. create
 * wraps a Provider in a new factory.
 */
package app.data.remote;

import com.cyvara.cloud.patient.http.apiService.ApiRetrofitService;

import javax.inject.Provider;

import dagger.internal.Factory;

public final class TrendChartApiFactory implements Factory<TrendChartApi> {
  public final Provider<ApiRetrofitService> provider;

  public TrendChartApiFactory(Provider<ApiRetrofitService> provider) {
    this.provider = provider;
  }

  public static TrendChartApi newInstance(ApiRetrofitService apiService) {
    return new TrendChartApi(apiService);
  }

  public static TrendChartApiFactory create(Provider<ApiRetrofitService> provider) {
    return new TrendChartApiFactory(provider);
  }

  @Override
  public TrendChartApi get() {
    return newInstance(provider.get());
  }
}
