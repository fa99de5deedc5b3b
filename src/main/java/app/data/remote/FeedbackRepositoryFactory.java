/*
 * Supplies FeedbackRepository instances to the injector: get() takes the service from the provider
 * and calls the static newInstance, which runs the constructor.
 */
package app.data.remote;

import com.cyvara.cloud.patient.http.apiService.ApiRetrofitService;

import javax.inject.Provider;

import dagger.internal.Factory;

public final class FeedbackRepositoryFactory implements Factory<FeedbackRepository> {
  public final Provider<ApiRetrofitService> apiServiceProvider;

  public FeedbackRepositoryFactory(Provider<ApiRetrofitService> apiServiceProvider) {
    this.apiServiceProvider = apiServiceProvider;
  }

  @Override
  public FeedbackRepository get() {
    // Each call builds a new repository and requests the service from the provider again.
    return newInstance(apiServiceProvider.get());
  }

  public static FeedbackRepository newInstance(ApiRetrofitService apiService) {
    return new FeedbackRepository(apiService);
  }

  public static FeedbackRepositoryFactory newInstance(
      Provider<ApiRetrofitService> apiServiceProvider) {
    return new FeedbackRepositoryFactory(apiServiceProvider);
  }
}
