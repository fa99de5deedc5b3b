/*
 * Supplies AttentionApi through Dagger's Factory interface. get() draws an ApiRetrofitService from
 * the Provider on every call and hands it to newInstance, which constructs a new AttentionApi each
 * time.
 */
package app.data.remote;

import com.cyvara.cloud.patient.http.apiService.ApiRetrofitService;

import javax.inject.Provider;

import dagger.internal.Factory;

public final class AttentionApiFactory implements Factory<AttentionApi> {
  public final Provider<ApiRetrofitService> provider;

  public AttentionApiFactory(Provider<ApiRetrofitService> provider) {
    this.provider = provider;
  }

  public static AttentionApi newInstance(ApiRetrofitService apiService) {
    return new AttentionApi(apiService);
  }

  public static AttentionApiFactory create(Provider<ApiRetrofitService> provider) {
    return new AttentionApiFactory(provider);
  }

  @Override
  public AttentionApi get() {
    return newInstance(provider.get());
  }
}
