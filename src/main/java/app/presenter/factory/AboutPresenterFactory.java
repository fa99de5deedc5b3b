/*
 * Builds AboutPresenter for Dagger from a loading view and a SystemRepository.
 */
package app.presenter.factory;

import com.cyvara.cloud.patient.mvp.presenter.AboutPresenter;

import app.data.remote.SystemRepository;
import app.mvp.view.LoadingView2;
import dagger.internal.Factory;
import javax.inject.Provider;

/**
 * Dagger factory for AboutPresenter. Each get() builds a new presenter from both providers.
 */
public final class AboutPresenterFactory implements Factory<AboutPresenter> {
  /**
   * Queried on every get(); the provider decides whether the same view comes back.
   */
  public final Provider<LoadingView2> loadingViewProvider;

  public final Provider<SystemRepository> modelProvider;

  public AboutPresenterFactory(
      Provider<LoadingView2> loadingViewProvider, Provider<SystemRepository> modelProvider) {
    this.loadingViewProvider = loadingViewProvider;
    this.modelProvider = modelProvider;
  }

  /**
   * Draws the view before the repository, then hands both to the static builder.
   */
  @Override
  public AboutPresenter get() {
    return provideAboutPresenter(loadingViewProvider.get(), modelProvider.get());
  }

  /**
   * Static, so code holding both dependencies can build a presenter without the factory.
   */
  public static AboutPresenter provideAboutPresenter(
      LoadingView2 loadingView, SystemRepository model) {
    return new AboutPresenter(loadingView, model);
  }

  /**
   * Only stores the providers; nothing is drawn from them until get().
   */
  public static AboutPresenterFactory create(
      Provider<LoadingView2> loadingViewProvider, Provider<SystemRepository> modelProvider) {
    return new AboutPresenterFactory(loadingViewProvider, modelProvider);
  }
}
