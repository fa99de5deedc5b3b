/*
 * Supplies AuthApi through Dagger's Factory interface. Each get() takes an ApiRetrofitService from
 * the Provider and constructs a new AuthApi through newInstance.
 */
package app.data.remote;

import com.cyvara.cloud.patient.http.apiService.ApiRetrofitService;

import javax.inject.Provider;

import dagger.internal.Factory;

public final class AuthApiFactory implements Factory<AuthApi> {
  public final Provider<ApiRetrofitService> provider;

  public AuthApiFactory(Provider<ApiRetrofitService> provider) {
    this.provider = provider;
  }

  public static AuthApi newInstance(ApiRetrofitService apiService) {
    return new AuthApi(apiService);
  }

  public static AuthApiFactory create(Provider<ApiRetrofitService> provider) {
    return new AuthApiFactory(provider);
  }

  @Override
  public AuthApi get() {
    return newInstance(provider.get());
  }
}
