/*
 * Creates RegisterOrFindPasswordPresenter objects for Dagger out of a LoadingView2 and an AuthApi.
 * create() captures the two providers, and get() asks each for a value, the loading view first,
 * then the API. It passes them to the static provide method, whose only job is the constructor
 * call, so every request gets its own presenter.
 */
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
  public final Provider<LoadingView2> loadingViewProvider;

  public final Provider<AuthApi> modelProvider;

  public RegisterOrFindPasswordPresenterFactory(
      Provider<LoadingView2> loadingViewProvider, Provider<AuthApi> modelProvider) {
    this.loadingViewProvider = loadingViewProvider;
    this.modelProvider = modelProvider;
  }

  @Override
  public RegisterOrFindPasswordPresenter get() {
    // Nothing is memoised; each call goes back to both providers, so scoping lives in their
    // bindings.
    return provideRegisterOrFindPasswordPresenter(loadingViewProvider.get(), modelProvider.get());
  }

  public static RegisterOrFindPasswordPresenter provideRegisterOrFindPasswordPresenter(
      LoadingView2 loadingView, AuthApi model) {
    // Callable without a factory when the view and API are already available.
    return new RegisterOrFindPasswordPresenter(loadingView, model);
  }

  public static RegisterOrFindPasswordPresenterFactory create(
      Provider<LoadingView2> loadingViewProvider, Provider<AuthApi> modelProvider) {
    return new RegisterOrFindPasswordPresenterFactory(loadingViewProvider, modelProvider);
  }
}
