/*
 * Makes TrendChartPresenter instances for Dagger from a LoadingView2 and a TrendChartApi. create()
 * keeps the providers, and get() resolves the view first, then the API. It passes both to the
 * static provide method, which only calls the constructor, so nothing is reused across calls.
 */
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
  public final Provider<LoadingView2> loadingViewProvider;

  public final Provider<TrendChartApi> modelProvider;

  public TrendChartPresenterFactory(
      Provider<LoadingView2> loadingViewProvider, Provider<TrendChartApi> modelProvider) {
    this.loadingViewProvider = loadingViewProvider;
    this.modelProvider = modelProvider;
  }

  @Override
  public TrendChartPresenter get() {
    // Each call re-queries both providers; reuse of the view or API is governed by their bindings.
    return provideTrendChartPresenter(loadingViewProvider.get(), modelProvider.get());
  }

  public static TrendChartPresenter provideTrendChartPresenter(
      LoadingView2 loadingView, TrendChartApi model) {
    // Static route for building a presenter from dependencies already at hand.
    return new TrendChartPresenter(loadingView, model);
  }

  public static TrendChartPresenterFactory create(
      Provider<LoadingView2> loadingViewProvider, Provider<TrendChartApi> modelProvider) {
    return new TrendChartPresenterFactory(loadingViewProvider, modelProvider);
  }
}
