/*
 * Supplies AttentionMsgApi through Dagger's Factory interface. get() asks the Provider for an
 * ApiRetrofitService on every call and passes it to newInstance, which constructs a new instance
 * each time. create builds the factory from a Provider.
 */
package app.data.remote;

import com.cyvara.cloud.patient.http.apiService.ApiRetrofitService;

import javax.inject.Provider;

import dagger.internal.Factory;

public final class AttentionMsgApiFactory implements Factory<AttentionMsgApi> {
  public final Provider<ApiRetrofitService> provider;

  public AttentionMsgApiFactory(Provider<ApiRetrofitService> provider) {
    this.provider = provider;
  }

  public static AttentionMsgApi newInstance(ApiRetrofitService apiService) {
    return new AttentionMsgApi(apiService);
  }

  public static AttentionMsgApiFactory create(Provider<ApiRetrofitService> provider) {
    return new AttentionMsgApiFactory(provider);
  }

  @Override
  public AttentionMsgApi get() {
    return newInstance(provider.get());
  }
}
