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
  public final Provider<LoadingView2> dataManagerProvider;

  public final Provider<PieChartRepository> modelProvider;

  public PieChartPresenterFactory(
      Provider<LoadingView2> dataManagerProvider, Provider<PieChartRepository> modelProvider) {
    this.dataManagerProvider = dataManagerProvider;
    this.modelProvider = modelProvider;
  }

  @Override
  public PieChartPresenter get() {
    return providePieChartPresenter(dataManagerProvider.get(), modelProvider.get());
  }

  public static PieChartPresenter providePieChartPresenter(
      LoadingView2 loadingView2, PieChartRepository model) {
    return new PieChartPresenter(loadingView2, model);
  }

  public static PieChartPresenterFactory create(
      Provider<LoadingView2> dataManagerProvider, Provider<PieChartRepository> modelProvider) {
    return new PieChartPresenterFactory(dataManagerProvider, modelProvider);
  }
}
