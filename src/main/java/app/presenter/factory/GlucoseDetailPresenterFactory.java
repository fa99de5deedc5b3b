/*
 * Builds GlucoseDetailPresenter for Dagger from a loading view and a GluMeasureRepository, each
 * drawn from its provider.
 */
package app.presenter.factory;

import com.cyvara.cloud.patient.mvp.presenter.GlucoseDetailPresenter;

import app.data.remote.GluMeasureRepository;
import app.mvp.view.LoadingView2;
import dagger.internal.Factory;
import javax.inject.Provider;

/**
 * Dagger factory for GlucoseDetailPresenter. Each get() builds a new presenter from both providers.
 */
public final class GlucoseDetailPresenterFactory implements Factory<GlucoseDetailPresenter> {
  /**
   * Queried again on each get(); the provider decides whether the view is shared.
   */
  public final Provider<LoadingView2> loadingViewProvider;

  public final Provider<GluMeasureRepository> modelProvider;

  public GlucoseDetailPresenterFactory(
      Provider<LoadingView2> loadingViewProvider, Provider<GluMeasureRepository> modelProvider) {
    this.loadingViewProvider = loadingViewProvider;
    this.modelProvider = modelProvider;
  }

  /**
   * Draws the view, then the repository, and passes both to the static builder so both paths
   * match.
   */
  @Override
  public GlucoseDetailPresenter get() {
    return provideGlucoseDetailPresenter(loadingViewProvider.get(), modelProvider.get());
  }

  /**
   * Static, so a caller already holding both objects can build one without the factory.
   */
  public static GlucoseDetailPresenter provideGlucoseDetailPresenter(
      LoadingView2 loadingView, GluMeasureRepository model) {
    return new GlucoseDetailPresenter(loadingView, model);
  }

  /**
   * Only wraps the providers; nothing is drawn from them until get().
   */
  public static GlucoseDetailPresenterFactory create(
      Provider<LoadingView2> loadingViewProvider, Provider<GluMeasureRepository> modelProvider) {
    return new GlucoseDetailPresenterFactory(loadingViewProvider, modelProvider);
  }
}
