/*
 * Supplies MonitorApi through Dagger's Factory interface. Each get() takes an ApiRetrofitService
 * from the Provider and passes it to newInstance, which builds a new MonitorApi on every call.
 */
package app.data.remote;

import com.cyvara.cloud.patient.http.apiService.ApiRetrofitService;

import javax.inject.Provider;

import dagger.internal.Factory;

public final class MonitorApiFactory implements Factory<MonitorApi> {
  public final Provider<ApiRetrofitService> provider;

  public MonitorApiFactory(Provider<ApiRetrofitService> provider) {
    this.provider = provider;
  }

  public static MonitorApi newInstance(ApiRetrofitService apiService) {
    return new MonitorApi(apiService);
  }

  public static MonitorApiFactory create(Provider<ApiRetrofitService> provider) {
    return new MonitorApiFactory(provider);
  }

  @Override
  public MonitorApi get() {
    return newInstance(provider.get());
  }
}
