/*
 * Supplies SessionApi through Dagger's Factory interface. Each get() draws an ApiRetrofitService
 * from the Provider and passes it to newInstance, which constructs a new SessionApi every time.
 */
package app.data.remote;

import com.cyvara.cloud.patient.http.apiService.ApiRetrofitService;

import javax.inject.Provider;

import dagger.internal.Factory;

public final class SessionApiFactory implements Factory<SessionApi> {
  public final Provider<ApiRetrofitService> provider;

  public SessionApiFactory(Provider<ApiRetrofitService> provider) {
    this.provider = provider;
  }

  public static SessionApi newInstance(ApiRetrofitService apiService) {
    return new SessionApi(apiService);
  }

  public static SessionApiFactory create(Provider<ApiRetrofitService> provider) {
    return new SessionApiFactory(provider);
  }

  @Override
  public SessionApi get() {
    return newInstance(provider.get());
  }
}
