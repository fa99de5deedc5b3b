/*
 * Gives Dagger TableChartPresenter instances made from a LoadingView2 and a GluMeasureApi model.
 * create() stores the two providers, and get() fetches the view and then the model. It hands them
 * to the static provide method, which just invokes the constructor, so each get() is a new
 * presenter.
 */
package app.presenter.factory;

import com.cyvara.cloud.patient.mvp.presenter.TableChartPresenter;

import app.data.remote.GluMeasureApi;
import app.mvp.view.LoadingView2;
import dagger.internal.Factory;
import javax.inject.Provider;

/**
 * Dagger factory for TableChartPresenter. Each get() builds a new presenter from both providers.
 */
public final class TableChartPresenterFactory implements Factory<TableChartPresenter> {
  public final Provider<LoadingView2> loadingViewProvider;

  public final Provider<GluMeasureApi> modelProvider;

  public TableChartPresenterFactory(
      Provider<LoadingView2> loadingViewProvider, Provider<GluMeasureApi> modelProvider) {
    this.loadingViewProvider = loadingViewProvider;
    this.modelProvider = modelProvider;
  }

  @Override
  public TableChartPresenter get() {
    // Both values are fetched on every call; sharing depends solely on how the providers are
    // scoped.
    return provideTableChartPresenter(loadingViewProvider.get(), modelProvider.get());
  }

  public static TableChartPresenter provideTableChartPresenter(
      LoadingView2 loadingView, GluMeasureApi model) {
    // Static shortcut for building the presenter from ready-made dependencies.
    return new TableChartPresenter(loadingView, model);
  }

  public static TableChartPresenterFactory create(
      Provider<LoadingView2> loadingViewProvider, Provider<GluMeasureApi> modelProvider) {
    return new TableChartPresenterFactory(loadingViewProvider, modelProvider);
  }
}
