package app.presenter.factory;

import com.cyvara.cloud.patient.mvp.presenter.TrendChartPresenter;

import app.data.remote.TrendChartApi;
import app.mvp.view.LoadingView2;
import dagger.internal.Factory;
import javax.inject.Provider;

/**
 * Dagger factory for TrendChartPresenter. Each get() builds a new presenter from both providers.
 */
public final class TrendChartPresenterFactory implements Factory<TrendChartPresenter> {
  public final Provider<LoadingView2> dataManagerProvider;

  public final Provider<TrendChartApi> modelProvider;

  public TrendChartPresenterFactory(
      Provider<LoadingView2> dataManagerProvider, Provider<TrendChartApi> modelProvider) {
    this.dataManagerProvider = dataManagerProvider;
    this.modelProvider = modelProvider;
  }

  @Override
  public TrendChartPresenter get() {
    return provideTrendChartPresenter(dataManagerProvider.get(), modelProvider.get());
  }

  public static TrendChartPresenter provideTrendChartPresenter(
      LoadingView2 loadingView2, TrendChartApi model) {
    return new TrendChartPresenter(loadingView2, model);
  }

  public static TrendChartPresenterFactory create(
      Provider<LoadingView2> dataManagerProvider, Provider<TrendChartApi> modelProvider) {
    return new TrendChartPresenterFactory(dataManagerProvider, modelProvider);
  }
}
