package app.data.remote;

import com.cyvara.cloud.patient.http.apiService.ApiRetrofitService;

import javax.inject.Provider;

import dagger.internal.Factory;

/**
 * Builds a new DrugRepository2 on every get(); any reuse is left to the injecting component.
 */
public final class DrugRepositoryFactory2 implements Factory<DrugRepository2> {
  public final Provider<ApiRetrofitService> apiServiceProvider;

  public DrugRepositoryFactory2(Provider<ApiRetrofitService> apiServiceProvider) {
    this.apiServiceProvider = apiServiceProvider;
  }

  @Override
  public DrugRepository2 get() {
    return newInstance(apiServiceProvider.get());
  }

  public static DrugRepository2 newInstance(ApiRetrofitService apiService) {
    return new DrugRepository2(apiService);
  }

  /**
   * Overloaded by parameter type: this one returns a factory, the other a repository.
   */
  public static DrugRepositoryFactory2 newInstance(
      Provider<ApiRetrofitService> apiServiceProvider) {
    return new DrugRepositoryFactory2(apiServiceProvider);
  }
}
