/*
 * Builds AddGluPresenter for Dagger from a loading view and a SessionApi.
 */
package app.presenter.factory;

import com.cyvara.cloud.patient.mvp.presenter.AddGluPresenter;

import app.data.remote.SessionApi;
import app.mvp.view.LoadingView2;
import dagger.internal.Factory;
import javax.inject.Provider;

/**
 * Dagger factory for AddGluPresenter. Each get() builds a new presenter from both providers.
 */
public final class AddGluPresenterFactory implements Factory<AddGluPresenter> {
  /**
   * Queried on each get(); whether the same view comes back is the provider's choice.
   */
  public final Provider<LoadingView2> loadingViewProvider;

  public final Provider<SessionApi> modelProvider;

  public AddGluPresenterFactory(
      Provider<LoadingView2> loadingViewProvider, Provider<SessionApi> modelProvider) {
    this.loadingViewProvider = loadingViewProvider;
    this.modelProvider = modelProvider;
  }

  /**
   * Draws the view before the API, then uses the static builder so both paths match.
   */
  @Override
  public AddGluPresenter get() {
    return provideAddGluPresenter(loadingViewProvider.get(), modelProvider.get());
  }

  /**
   * Static, so callers holding both dependencies can skip the factory.
   */
  public static AddGluPresenter provideAddGluPresenter(
      LoadingView2 loadingView, SessionApi model) {
    return new AddGluPresenter(loadingView, model);
  }

  /**
   * Stores the providers only; nothing is drawn before get().
   */
  public static AddGluPresenterFactory create(
      Provider<LoadingView2> loadingViewProvider, Provider<SessionApi> modelProvider) {
    return new AddGluPresenterFactory(loadingViewProvider, modelProvider);
  }
}
