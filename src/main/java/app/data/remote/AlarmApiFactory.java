/*
 * Supplies AlarmApi through Dagger's Factory interface. On every call, get() asks the stored
 * Provider for an ApiRetrofitService and passes it to newInstance, so each call constructs a new
 * AlarmApi. The static newInstance also builds one directly, without a Provider.
 */
package app.data.remote;

import com.cyvara.cloud.patient.http.apiService.ApiRetrofitService;

import javax.inject.Provider;

import dagger.internal.Factory;

public final class AlarmApiFactory implements Factory<AlarmApi> {
  public final Provider<ApiRetrofitService> provider;

  public AlarmApiFactory(Provider<ApiRetrofitService> provider) {
    this.provider = provider;
  }

  public static AlarmApi newInstance(ApiRetrofitService apiService) {
    return new AlarmApi(apiService);
  }

  public static AlarmApiFactory create(Provider<ApiRetrofitService> provider) {
    return new AlarmApiFactory(provider);
  }

  @Override
  public AlarmApi get() {
    return newInstance(provider.get());
  }
}
