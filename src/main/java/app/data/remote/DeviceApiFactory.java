/*
 * Supplies DeviceApi through Dagger's Factory interface. get() draws an ApiRetrofitService from
 * the stored Provider on every call and passes it to newInstance, so each call builds a new
 * DeviceApi.
 */
package app.data.remote;

import com.cyvara.cloud.patient.http.apiService.ApiRetrofitService;

import javax.inject.Provider;

import dagger.internal.Factory;

public final class DeviceApiFactory implements Factory<DeviceApi> {
  public final Provider<ApiRetrofitService> provider;

  public DeviceApiFactory(Provider<ApiRetrofitService> provider) {
    this.provider = provider;
  }

  public static DeviceApi newInstance(ApiRetrofitService apiService) {
    return new DeviceApi(apiService);
  }

  public static DeviceApiFactory create(Provider<ApiRetrofitService> provider) {
    return new DeviceApiFactory(provider);
  }

  @Override
  public DeviceApi get() {
    return newInstance(provider.get());
  }
}
