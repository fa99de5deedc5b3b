/*
 * Builds the application-level object graph that hands out the ApiRetrofitService. The nested
 * builder collects a RetrofitModule and an AppComponent2, and build() refuses to proceed unless
 * both were set. The constructor then wires a memoized factory, so the service is created on the
 * first getApiRetrofitService() call and that same instance is returned afterwards.
 */
package app.injection.activity;

import app.di.component.AppComponent2;
import app.di.provider.ApiServiceFactory;
import app.di.provider.RetrofitModule;
import com.cyvara.cloud.patient.di.component.AppComponent;
import com.cyvara.cloud.patient.http.apiService.ApiRetrofitService;
import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class AppComponentImpl
    implements AppComponent {
  private Provider<ApiRetrofitService> apiServiceProvider;

  private AppComponentImpl(RetrofitModule retrofitModule, AppComponent2 networkComponent) {

    initialize(retrofitModule, networkComponent);

  }

  public static AppComponentImpl.AppComponentBuilder builder() {
    return new AppComponentImpl.AppComponentBuilder();
  }

  @SuppressWarnings("unchecked")
  private void initialize(RetrofitModule retrofitModule, AppComponent2 networkComponent) {

    // DoubleCheck caches the factory's result: the first get() creates the service and later
    // calls, from any thread, return that instance.
    this.apiServiceProvider =
        DoubleCheck.provider(ApiServiceFactory.create(retrofitModule));

  }

  @Override
  public ApiRetrofitService getApiRetrofitService() {
    // Each call after the first returns the cached instance rather than building a new one.
    return apiServiceProvider.get();
  }

  public static final class AppComponentBuilder {
    private RetrofitModule retrofitModule;
    private AppComponent2 networkComponent;

    private AppComponentBuilder() {
    }

    public AppComponent build() {
      // checkBuilderRequirement throws IllegalStateException naming the class when its setter was
      // never called, so a half-configured builder fails here.
      Preconditions.checkBuilderRequirement(retrofitModule, RetrofitModule.class);
      Preconditions.checkBuilderRequirement(networkComponent, AppComponent2.class);
      return new AppComponentImpl(retrofitModule, networkComponent);
    }

    public AppComponentImpl.AppComponentBuilder setNetworkComponent(
        AppComponent2 networkComponent) {
      // A null argument throws NullPointerException at once, so the error points at the caller
      // rather than surfacing later in build().
      this.networkComponent = Preconditions.checkNotNull(networkComponent);
      return this;
    }

    public AppComponentImpl.AppComponentBuilder setRetrofitModule(RetrofitModule retrofitModule) {
      this.retrofitModule = Preconditions.checkNotNull(retrofitModule);
      return this;
    }
  }
}
