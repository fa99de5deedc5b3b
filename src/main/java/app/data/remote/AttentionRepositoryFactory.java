/*
 * Builds AttentionRepository instances for dependency injection: get() pulls an ApiRetrofitService
 * from the provider and hands it to the static newInstance, which calls the constructor.
 */
package app.data.remote;

import com.cyvara.cloud.patient.http.apiService.ApiRetrofitService;

import javax.inject.Provider;

import dagger.internal.Factory;

public final class AttentionRepositoryFactory implements Factory<AttentionRepository> {
  public final Provider<ApiRetrofitService> apiServiceProvider;

  public AttentionRepositoryFactory(Provider<ApiRetrofitService> apiServiceProvider) {
    this.apiServiceProvider = apiServiceProvider;
  }

  @Override
  public AttentionRepository get() {
    // Each call to get() builds a new repository and asks the provider for the service again.
    return newInstance(apiServiceProvider.get());
  }

  public static AttentionRepository newInstance(ApiRetrofitService apiService) {
    return new AttentionRepository(apiService);
  }

  public static AttentionRepositoryFactory newInstance(
      Provider<ApiRetrofitService> apiServiceProvider) {
    return new AttentionRepositoryFactory(apiServiceProvider);
  }
}
