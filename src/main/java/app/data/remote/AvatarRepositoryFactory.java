/*
 * Supplies AvatarRepository instances for injection. get asks the stored provider for the current
 * ApiRetrofitService and constructs a new repository on each call; the static newInstance does the
 * same construction from a service passed in directly.
 */
package app.data.remote;

import com.cyvara.cloud.patient.http.apiService.ApiRetrofitService;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class AvatarRepositoryFactory implements Factory<AvatarRepository> {
  public final Provider<ApiRetrofitService> serviceProvider;

  public AvatarRepositoryFactory(Provider<ApiRetrofitService> serviceProvider) {
    this.serviceProvider = serviceProvider;
  }

  @Override
  public AvatarRepository get() {
    return newInstance(serviceProvider.get());
  }

  public static AvatarRepositoryFactory create(Provider<ApiRetrofitService> serviceProvider) {
    return new AvatarRepositoryFactory(serviceProvider);
  }

  public static AvatarRepository newInstance(ApiRetrofitService apiService) {
    return new AvatarRepository(apiService);
  }
}
