/*
 * Supplies GluMeasureRepository instances through Dagger's Factory interface. get() takes a fresh
 * ApiRetrofitService from the Provider on each call and passes it to newInstance, which constructs
 * the repository. create wraps a Provider in a new factory.
 */
package app.data.remote;

import com.cyvara.cloud.patient.http.apiService.ApiRetrofitService;

import javax.inject.Provider;

import dagger.internal.Factory;

public final class ProfileApiFactory implements Factory<GluMeasureRepository> {
  public final Provider<ApiRetrofitService> provider;

  public ProfileApiFactory(Provider<ApiRetrofitService> provider) {
    this.provider = provider;
  }

  public static GluMeasureRepository newInstance(ApiRetrofitService apiService) {
    return new GluMeasureRepository(apiService);
  }

  public static ProfileApiFactory create(Provider<ApiRetrofitService> provider) {
    return new ProfileApiFactory(provider);
  }

  @Override
  public GluMeasureRepository get() {
    return newInstance(provider.get());
  }
}
