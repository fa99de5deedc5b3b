/*
 * Supplies AlarmReceiverApi through Dagger's Factory interface. Each get() call takes an
 * ApiRetrofitService from the stored Provider and builds a new instance with newInstance. The
 * static create wraps a given Provider in a new factory.
 */
package app.data.remote;

import com.cyvara.cloud.patient.http.apiService.ApiRetrofitService;

import javax.inject.Provider;

import dagger.internal.Factory;

public final class AlarmReceiverApiFactory implements Factory<AlarmReceiverApi> {
  public final Provider<ApiRetrofitService> provider;

  public AlarmReceiverApiFactory(Provider<ApiRetrofitService> provider) {
    this.provider = provider;
  }

  public static AlarmReceiverApi newInstance(ApiRetrofitService apiService) {
    return new AlarmReceiverApi(apiService);
  }

  public static AlarmReceiverApiFactory create(Provider<ApiRetrofitService> provider) {
    return new AlarmReceiverApiFactory(provider);
  }

  @Override
  public AlarmReceiverApi get() {
    return newInstance(provider.get());
  }
}
