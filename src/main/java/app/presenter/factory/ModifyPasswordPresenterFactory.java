package app.presenter.factory;

import com.cyvara.cloud.patient.mvp.presenter.ModifyPasswordPresenter;

import app.data.remote.PasswordApi;
import app.mvp.view.LoadingView2;
import dagger.internal.Factory;
import javax.inject.Provider;

/**
 * Dagger factory for ModifyPasswordPresenter. Each get() builds a new presenter from both providers.
 */
public final class ModifyPasswordPresenterFactory implements Factory<ModifyPasswordPresenter> {
  public final Provider<LoadingView2> dataManagerProvider;

  public final Provider<PasswordApi> modelProvider;

  public ModifyPasswordPresenterFactory(
      Provider<LoadingView2> dataManagerProvider, Provider<PasswordApi> modelProvider) {
    this.dataManagerProvider = dataManagerProvider;
    this.modelProvider = modelProvider;
  }

  @Override
  public ModifyPasswordPresenter get() {
    return provideModifyPasswordPresenter(dataManagerProvider.get(), modelProvider.get());
  }

  public static ModifyPasswordPresenter provideModifyPasswordPresenter(
      LoadingView2 loadingView2, PasswordApi model) {
    return new ModifyPasswordPresenter(loadingView2, model);
  }

  public static ModifyPasswordPresenterFactory create(
      Provider<LoadingView2> dataManagerProvider, Provider<PasswordApi> modelProvider) {
    return new ModifyPasswordPresenterFactory(dataManagerProvider, modelProvider);
  }
}
