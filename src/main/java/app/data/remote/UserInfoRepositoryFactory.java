/*
 * Supplies UserInfoRepository instances for injection. get draws an ApiRetrofitService from the
 * provider and constructs a new repository on every call, while newInstance performs the same
 * construction for code that already holds a service.
 */
package app.data.remote;

import com.cyvara.cloud.patient.http.apiService.ApiRetrofitService;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class UserInfoRepositoryFactory implements Factory<UserInfoRepository> {
  public final Provider<ApiRetrofitService> serviceProvider;

  public UserInfoRepositoryFactory(Provider<ApiRetrofitService> serviceProvider) {
    this.serviceProvider = serviceProvider;
  }

  @Override
  public UserInfoRepository get() {
    return newInstance(serviceProvider.get());
  }

  public static UserInfoRepositoryFactory create(Provider<ApiRetrofitService> serviceProvider) {
    return new UserInfoRepositoryFactory(serviceProvider);
  }

  public static UserInfoRepository newInstance(ApiRetrofitService apiService) {
    return new UserInfoRepository(apiService);
  }
}
