/*
 * Supplies MyDevicePresenter objects to Dagger by passing a LoadingView2 and a DeviceRepository to
 * the presenter's constructor. get() draws both values and delegates to the static builder, and
 * create wraps two providers in a new factory.
 */
package app.presenter.factory;

import com.cyvara.cloud.patient.mvp.presenter.MyDevicePresenter;

import app.data.remote.DeviceRepository;
import app.mvp.view.LoadingView2;
import dagger.internal.Factory;
import javax.inject.Provider;

/**
 * Dagger factory for MyDevicePresenter. The LoadingView2 and DeviceRepository are both resolved
 * lazily through providers.
 */
public final class MyDevicePresenterFactory implements Factory<MyDevicePresenter> {
  public final Provider<LoadingView2> loadingViewProvider;

  public final Provider<DeviceRepository> modelProvider;

  public MyDevicePresenterFactory(
      Provider<LoadingView2> loadingViewProvider, Provider<DeviceRepository> modelProvider) {
    this.loadingViewProvider = loadingViewProvider;
    this.modelProvider = modelProvider;
  }

  @Override
  public MyDevicePresenter get() {
    // A new presenter is built on every call; whether the view and the repository are shared
    // depends on how their providers are scoped.
    return provideMyDevicePresenter(loadingViewProvider.get(), modelProvider.get());
  }

  public static MyDevicePresenter provideMyDevicePresenter(
      LoadingView2 loadingView, DeviceRepository model) {
    // Builds the presenter directly from given instances, so code that already holds a view and a
    // repository can skip the providers.
    return new MyDevicePresenter(loadingView, model);
  }

  public static MyDevicePresenterFactory create(
      Provider<LoadingView2> loadingViewProvider, Provider<DeviceRepository> modelProvider) {
    return new MyDevicePresenterFactory(loadingViewProvider, modelProvider);
  }
}
