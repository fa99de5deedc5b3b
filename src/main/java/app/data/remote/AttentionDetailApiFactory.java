/*
 * Supplies AttentionDetailApi through Dagger's Factory interface. Each get() call takes a fresh
 * ApiRetrofitService from the stored Provider and builds a new instance with newInstance. The
 * static create wraps a Provider in a new factory.
 */
package app.data.remote;

import com.cyvara.cloud.patient.http.apiService.ApiRetrofitService;

import javax.inject.Provider;

import dagger.internal.Factory;

public final class AttentionDetailApiFactory implements Factory<AttentionDetailApi> {
  public final Provider<ApiRetrofitService> provider;

  public AttentionDetailApiFactory(Provider<ApiRetrofitService> provider) {
    this.provider = provider;
  }

  public static AttentionDetailApi newInstance(ApiRetrofitService apiService) {
    return new AttentionDetailApi(apiService);
  }

  public static AttentionDetailApiFactory create(Provider<ApiRetrofitService> provider) {
    return new AttentionDetailApiFactory(provider);
  }

  @Override
  public AttentionDetailApi get() {
    return newInstance(provider.get());
  }
}
