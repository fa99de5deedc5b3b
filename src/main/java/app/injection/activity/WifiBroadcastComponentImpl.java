/*
 * Builds the injector for WifiBroadcastReceiver and gives it a WifiBroadcastPresenter.
 * initialize() wires, in dependency order, a memoized LoadingView2 from the receiver module, an
 * adapter that asks the parent AppComponent for ApiRetrofitService, a memoized AlarmReceiverApi
 * built on that service, and a memoized presenter built from the view and the API. The builder
 * requires both the module and the parent component before build().
 */
package app.injection.activity;

import app.data.remote.AlarmReceiverApi;
import app.data.remote.AlarmReceiverApiFactory;
import app.di.module.BroadcastReceiverModule;
import app.di.module.BroadcastReceiverProvideFactory;
import app.mvp.view.LoadingView2;
import app.presenter.factory.WifiBroadcastPresenterFactory;
import com.cyvara.cloud.patient.di.component.AppComponent;
import com.cyvara.cloud.patient.di.component.BroadcastReceiverComponent;
import com.cyvara.cloud.patient.http.apiService.ApiRetrofitService;
import com.cyvara.cloud.patient.mvp.presenter.WifiBroadcastPresenter;
import com.cyvara.cloud.patient.receiver.WifiBroadcastReceiver;
import com.cyvara.cloud.patient.receiver.WifiBroadcastReceiver_MembersInjector;
import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class WifiBroadcastComponentImpl
    implements BroadcastReceiverComponent {
  /**
   * Memoized, so the presenter and any later get() share one LoadingView2 per component instance.
   */
  private Provider<LoadingView2> cacheProvider;

  private Provider<ApiRetrofitService> apiServiceProvider;

  private Provider<AlarmReceiverApi> wifiServiceProvider;

  /**
   * Memoized, so repeated inject calls on one component give each receiver the same presenter
   * instance.
   */
  private Provider<WifiBroadcastPresenter> wifiBroadcastPresenterProvider;

  private WifiBroadcastComponentImpl(BroadcastReceiverModule receiverModule,
      AppComponent appComponent) {

    initialize(receiverModule, appComponent);

  }

  public static WifiBroadcastComponentImpl.WifiComponentBuilder builder() {
    return new WifiBroadcastComponentImpl.WifiComponentBuilder();
  }

  private WifiBroadcastReceiver injectReceiver(WifiBroadcastReceiver instance) {
    // Sets the receiver's presenter through the generated members injector; the return value is
    // only a convenience.
    WifiBroadcastReceiver_MembersInjector.injectMMvpPresenter(instance, wifiBroadcastPresenterProvider.get());
    return instance;
  }

  /**
   * Order matters: each factory captures the provider object passed to it, so a provider assigned
   * later would reach that factory as null.
   */
  @SuppressWarnings("unchecked")
  private void initialize(final BroadcastReceiverModule receiverModule,
      final AppComponent appComponent) {

    this.cacheProvider =
        DoubleCheck.provider(BroadcastReceiverProvideFactory.create(receiverModule));
    // Not memoized here; every get() goes to the parent component.
    this.apiServiceProvider = new WifiBroadcastComponentImpl.WifiApiServiceProvider(appComponent);
    this.wifiServiceProvider =
        DoubleCheck.provider(AlarmReceiverApiFactory.create(apiServiceProvider));
    this.wifiBroadcastPresenterProvider =
        DoubleCheck.provider(
            WifiBroadcastPresenterFactory.create(cacheProvider, wifiServiceProvider));

  }

  @Override
  public void inject(WifiBroadcastReceiver wifiBroadcastReceiver) {
    injectReceiver(wifiBroadcastReceiver);
  }

  private static class WifiApiServiceProvider implements Provider<ApiRetrofitService> {
    private final AppComponent appComponent;

    WifiApiServiceProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public ApiRetrofitService get() {
      // A null service from the parent throws NullPointerException with this message rather than
      // flowing into AlarmReceiverApi.
      return Preconditions.checkNotNull(appComponent.getApiRetrofitService(),
          "Cannot return null from a non-@Nullable component method");
    }
  }

  public static final class WifiComponentBuilder {
    private BroadcastReceiverModule receiverModule;
    private AppComponent appComponent;

    private WifiComponentBuilder() {
    }

    /**
     * 构建
     */
    public BroadcastReceiverComponent build() {
      // Missing setter calls surface here as IllegalStateException naming the absent class.
      Preconditions.checkBuilderRequirement(receiverModule, BroadcastReceiverModule.class);
      Preconditions.checkBuilderRequirement(appComponent, AppComponent.class);
      return new WifiBroadcastComponentImpl(receiverModule, appComponent);
    }

    public WifiBroadcastComponentImpl.WifiComponentBuilder setAppComponent(
        AppComponent appComponent) {
      // Null is rejected at once with NullPointerException.
      this.appComponent = Preconditions.checkNotNull(appComponent);
      return this;
    }

    public WifiBroadcastComponentImpl.WifiComponentBuilder setReceiverModule(
        BroadcastReceiverModule receiverModule) {
      this.receiverModule = Preconditions.checkNotNull(receiverModule);
      return this;
    }
  }
}
