/*
 * Builds LoginPresenter for Dagger from a loading view and a LoginApi.
 */
package app.presenter.factory;

import com.cyvara.cloud.patient.mvp.presenter.LoginPresenter;

import app.data.remote.LoginApi;
import app.mvp.view.LoadingView2;
import dagger.internal.Factory;
import javax.inject.Provider;

/**
 * Dagger factory for LoginPresenter. Each get() builds a new presenter from both providers.
 */
public final class LoginPresenterFactory implements Factory<LoginPresenter> {
  /**
   * Read on every get(); whether the same view comes back is the provider's choice.
   */
  public final Provider<LoadingView2> loadingViewProvider;

  public final Provider<LoginApi> modelProvider;

  public LoginPresenterFactory(
      Provider<LoadingView2> loadingViewProvider, Provider<LoginApi> modelProvider) {
    this.loadingViewProvider = loadingViewProvider;
    this.modelProvider = modelProvider;
  }

  /**
   * Draws the view before the API, then delegates to the static builder so both routes agree.
   */
  @Override
  public LoginPresenter get() {
    return provideLoginPresenter(loadingViewProvider.get(), modelProvider.get());
  }

  /**
   * Static, so code holding both dependencies can skip the factory.
   */
  public static LoginPresenter provideLoginPresenter(
      LoadingView2 loadingView, LoginApi model) {
    return new LoginPresenter(loadingView, model);
  }

  /**
   * Stores the providers only; nothing is drawn before get().
   */
  public static LoginPresenterFactory create(
      Provider<LoadingView2> loadingViewProvider, Provider<LoginApi> modelProvider) {
    return new LoginPresenterFactory(loadingViewProvider, modelProvider);
  }
}
