/*
 * Supplies PasswordApi through Dagger's Factory interface. Each get() call takes a fresh
 * ApiRetrofitService from the stored Provider and builds a new instance with newInstance. create
 * wraps a Provider in a new factory.
 */
package app.data.remote;

import com.cyvara.cloud.patient.http.apiService.ApiRetrofitService;

import javax.inject.Provider;

import dagger.internal.Factory;

public final class PasswordApiFactory implements Factory<PasswordApi> {
  public final Provider<ApiRetrofitService> provider;

  public PasswordApiFactory(Provider<ApiRetrofitService> provider) {
    this.provider = provider;
  }

  public static PasswordApi newInstance(ApiRetrofitService apiService) {
    return new PasswordApi(apiService);
  }

  public static PasswordApiFactory create(Provider<ApiRetrofitService> provider) {
    return new PasswordApiFactory(provider);
  }

  @Override
  public PasswordApi get() {
    return newInstance(provider.get());
  }
}
