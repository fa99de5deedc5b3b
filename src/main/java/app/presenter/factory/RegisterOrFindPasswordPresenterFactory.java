package app.presenter.factory;

import com.cyvara.cloud.patient.mvp.presenter.RegisterOrFindPasswordPresenter;

import app.data.remote.AuthApi;
import app.mvp.view.LoadingView2;
import dagger.internal.Factory;
import javax.inject.Provider;

/**
 * Dagger factory for RegisterOrFindPasswordPresenter. Each get() builds a new presenter from both providers.
 */
public final class RegisterOrFindPasswordPresenterFactory implements Factory<RegisterOrFindPasswordPresenter> {
  public final Provider<LoadingView2> dataManagerProvider;

  public final Provider<AuthApi> modelProvider;

  public RegisterOrFindPasswordPresenterFactory(
      Provider<LoadingView2> dataManagerProvider, Provider<AuthApi> modelProvider) {
    this.dataManagerProvider = dataManagerProvider;
    this.modelProvider = modelProvider;
  }

  @Override
  public RegisterOrFindPasswordPresenter get() {
    return provideRegisterOrFindPasswordPresenter(dataManagerProvider.get(), modelProvider.get());
  }

  public static RegisterOrFindPasswordPresenter provideRegisterOrFindPasswordPresenter(
      LoadingView2 loadingView2, AuthApi model) {
    return new RegisterOrFindPasswordPresenter(loadingView2, model);
  }

  public static RegisterOrFindPasswordPresenterFactory create(
      Provider<LoadingView2> dataManagerProvider, Provider<AuthApi> modelProvider) {
    return new RegisterOrFindPasswordPresenterFactory(dataManagerProvider, modelProvider);
  }
}
