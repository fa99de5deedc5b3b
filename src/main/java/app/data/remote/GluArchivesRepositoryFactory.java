/*
 * Produces GluArchivesRepository instances for injection. Every get call draws the current
 * ApiRetrofitService from the held provider and passes it to newInstance, which constructs a fresh
 * repository, so this factory keeps no repository between calls.
 */
package app.data.remote;

import com.cyvara.cloud.patient.http.apiService.ApiRetrofitService;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class GluArchivesRepositoryFactory implements Factory<GluArchivesRepository> {
  public final Provider<ApiRetrofitService> serviceProvider;

  public GluArchivesRepositoryFactory(Provider<ApiRetrofitService> serviceProvider) {
    this.serviceProvider = serviceProvider;
  }

  @Override
  public GluArchivesRepository get() {
    return newInstance(serviceProvider.get());
  }

  public static GluArchivesRepositoryFactory create(Provider<ApiRetrofitService> serviceProvider) {
    return new GluArchivesRepositoryFactory(serviceProvider);
  }

  public static GluArchivesRepository newInstance(ApiRetrofitService apiService) {
    return new GluArchivesRepository(apiService);
  }
}
