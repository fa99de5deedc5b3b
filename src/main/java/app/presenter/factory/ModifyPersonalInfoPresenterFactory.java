package app.presenter.factory;

import com.cyvara.cloud.patient.mvp.presenter.ModifyPersonalInfoPresenter;

import app.data.remote.DeviceApi;
import app.mvp.view.LoadingView2;
import dagger.internal.Factory;
import javax.inject.Provider;

/**
 * Dagger factory for ModifyPersonalInfoPresenter. Each get() builds a new presenter from both providers.
 */
public final class ModifyPersonalInfoPresenterFactory implements Factory<ModifyPersonalInfoPresenter> {
  public final Provider<LoadingView2> dataManagerProvider;

  public final Provider<DeviceApi> modelProvider;

  public ModifyPersonalInfoPresenterFactory(
      Provider<LoadingView2> dataManagerProvider, Provider<DeviceApi> modelProvider) {
    this.dataManagerProvider = dataManagerProvider;
    this.modelProvider = modelProvider;
  }

  @Override
  public ModifyPersonalInfoPresenter get() {
    return provideModifyPersonalInfoPresenter(dataManagerProvider.get(), modelProvider.get());
  }

  public static ModifyPersonalInfoPresenter provideModifyPersonalInfoPresenter(
      LoadingView2 loadingView2, DeviceApi model) {
    return new ModifyPersonalInfoPresenter(loadingView2, model);
  }

  public static ModifyPersonalInfoPresenterFactory create(
      Provider<LoadingView2> dataManagerProvider, Provider<DeviceApi> modelProvider) {
    return new ModifyPersonalInfoPresenterFactory(dataManagerProvider, modelProvider);
  }
}
