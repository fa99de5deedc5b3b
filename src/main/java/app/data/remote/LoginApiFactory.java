/*
 * Supplies LoginApi through Dagger's Factory interface. get() asks the stored Provider for an
 * ApiRetrofitService on every call and constructs a new LoginApi with it through newInstance.
 */
package app.data.remote;

import com.cyvara.cloud.patient.http.apiService.ApiRetrofitService;

import javax.inject.Provider;

import dagger.internal.Factory;

public final class LoginApiFactory implements Factory<LoginApi> {
  public final Provider<ApiRetrofitService> provider;

  public LoginApiFactory(Provider<ApiRetrofitService> provider) {
    this.provider = provider;
  }

  public static LoginApi newInstance(ApiRetrofitService apiService) {
    return new LoginApi(apiService);
  }

  public static LoginApiFactory create(Provider<ApiRetrofitService> provider) {
    return new LoginApiFactory(provider);
  }

  @Override
  public LoginApi get() {
    return newInstance(provider.get());
  }
}
