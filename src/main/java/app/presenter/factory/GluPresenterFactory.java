/*
 * Builds GluPresenter for Dagger from a loading view and a TrendChartRepository.
 */
package app.presenter.factory;

import com.cyvara.cloud.patient.mvp.presenter.GluPresenter;

import app.data.remote.TrendChartRepository;
import app.mvp.view.LoadingView2;
import dagger.internal.Factory;
import javax.inject.Provider;

/**
 * Dagger factory for GluPresenter. Each get() builds a new presenter from both providers.
 */
public final class GluPresenterFactory implements Factory<GluPresenter> {
  /**
   * Asked on every get(); whether the same view returns depends on the provider.
   */
  public final Provider<LoadingView2> loadingViewProvider;

  public final Provider<TrendChartRepository> modelProvider;

  public GluPresenterFactory(
      Provider<LoadingView2> loadingViewProvider, Provider<TrendChartRepository> modelProvider) {
    this.loadingViewProvider = loadingViewProvider;
    this.modelProvider = modelProvider;
  }

  /**
   * Draws the view before the repository, then uses the static builder so both routes build alike.
   */
  @Override
  public GluPresenter get() {
    return provideGluPresenter(loadingViewProvider.get(), modelProvider.get());
  }

  /**
   * Static, so callers with both dependencies in hand need no factory.
   */
  public static GluPresenter provideGluPresenter(
      LoadingView2 loadingView, TrendChartRepository model) {
    return new GluPresenter(loadingView, model);
  }

  /**
   * Just keeps the providers; nothing is drawn before get().
   */
  public static GluPresenterFactory create(
      Provider<LoadingView2> loadingViewProvider, Provider<TrendChartRepository> modelProvider) {
    return new GluPresenterFactory(loadingViewProvider, modelProvider);
  }
}
