/*
 * Supplies PieChartPresenter instances to Dagger, pairing a LoadingView2 with a PieChartRepository
 * as the model. create() keeps the providers, and get() resolves them, view first, then model. It
 * then calls the static provide method, which just runs the constructor, so no presenter is cached
 * between calls.
 */
package app.presenter.factory;

import com.cyvara.cloud.patient.mvp.presenter.PieChartPresenter;

import app.data.remote.PieChartRepository;
import app.mvp.view.LoadingView2;
import dagger.internal.Factory;
import javax.inject.Provider;

/**
 * Dagger factory for PieChartPresenter. Each get() builds a new presenter from both providers.
 */
public final class PieChartPresenterFactory implements Factory<PieChartPresenter> {
  public final Provider<LoadingView2> loadingViewProvider;

  public final Provider<PieChartRepository> modelProvider;

  public PieChartPresenterFactory(
      Provider<LoadingView2> loadingViewProvider, Provider<PieChartRepository> modelProvider) {
    this.loadingViewProvider = loadingViewProvider;
    this.modelProvider = modelProvider;
  }

  @Override
  public PieChartPresenter get() {
    // Fresh provider lookups on every call; any reuse of the view or repository comes from the
    // provider bindings.
    return providePieChartPresenter(loadingViewProvider.get(), modelProvider.get());
  }

  public static PieChartPresenter providePieChartPresenter(
      LoadingView2 loadingView, PieChartRepository model) {
    // Static entry for callers that hold both dependencies themselves.
    return new PieChartPresenter(loadingView, model);
  }

  public static PieChartPresenterFactory create(
      Provider<LoadingView2> loadingViewProvider, Provider<PieChartRepository> modelProvider) {
    return new PieChartPresenterFactory(loadingViewProvider, modelProvider);
  }
}
