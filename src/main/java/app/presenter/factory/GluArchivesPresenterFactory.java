/*
 * Builds GluArchivesPresenter for Dagger from a loading view and a GluArchivesRepository, each
 * drawn from a provider.
 */
package app.presenter.factory;

import com.cyvara.cloud.patient.mvp.presenter.GluArchivesPresenter;

import app.data.remote.GluArchivesRepository;
import app.mvp.view.LoadingView2;
import dagger.internal.Factory;
import javax.inject.Provider;

/**
 * Dagger factory for GluArchivesPresenter. Each get() builds a new presenter from both providers.
 */
public final class GluArchivesPresenterFactory implements Factory<GluArchivesPresenter> {
  /**
   * Read on each get(); the provider decides whether the same view is handed back.
   */
  public final Provider<LoadingView2> loadingViewProvider;

  public final Provider<GluArchivesRepository> modelProvider;

  public GluArchivesPresenterFactory(
      Provider<LoadingView2> loadingViewProvider, Provider<GluArchivesRepository> modelProvider) {
    this.loadingViewProvider = loadingViewProvider;
    this.modelProvider = modelProvider;
  }

  /**
   * Takes the view first, then the repository, and hands both to the static builder so both paths
   * agree.
   */
  @Override
  public GluArchivesPresenter get() {
    return provideGluArchivesPresenter(loadingViewProvider.get(), modelProvider.get());
  }

  /**
   * Static, so code holding both dependencies can skip the factory.
   */
  public static GluArchivesPresenter provideGluArchivesPresenter(
      LoadingView2 loadingView, GluArchivesRepository model) {
    return new GluArchivesPresenter(loadingView, model);
  }

  /**
   * Only stores the providers; nothing is drawn until get().
   */
  public static GluArchivesPresenterFactory create(
      Provider<LoadingView2> loadingViewProvider, Provider<GluArchivesRepository> modelProvider) {
    return new GluArchivesPresenterFactory(loadingViewProvider, modelProvider);
  }
}
