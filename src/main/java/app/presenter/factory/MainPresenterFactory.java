/*
 * Builds MainPresenter for Dagger from a loading view and a ReportApi.
 */
package app.presenter.factory;

import com.cyvara.cloud.patient.mvp.presenter.MainPresenter;

import app.data.remote.ReportApi;
import app.mvp.view.LoadingView2;
import dagger.internal.Factory;
import javax.inject.Provider;

/**
 * Dagger factory for MainPresenter. Each get() builds a new presenter from both providers.
 */
public final class MainPresenterFactory implements Factory<MainPresenter> {
  /**
   * Asked on each get(); the provider decides whether the view is reused.
   */
  public final Provider<LoadingView2> loadingViewProvider;

  public final Provider<ReportApi> modelProvider;

  public MainPresenterFactory(
      Provider<LoadingView2> loadingViewProvider, Provider<ReportApi> modelProvider) {
    this.loadingViewProvider = loadingViewProvider;
    this.modelProvider = modelProvider;
  }

  /**
   * Takes the view first, then the API, and hands both to the static builder so both paths match.
   */
  @Override
  public MainPresenter get() {
    return provideMainPresenter(loadingViewProvider.get(), modelProvider.get());
  }

  /**
   * Static, so callers already holding both dependencies need no factory.
   */
  public static MainPresenter provideMainPresenter(
      LoadingView2 loadingView, ReportApi model) {
    return new MainPresenter(loadingView, model);
  }

  /**
   * Only keeps the providers; nothing is drawn until get().
   */
  public static MainPresenterFactory create(
      Provider<LoadingView2> loadingViewProvider, Provider<ReportApi> modelProvider) {
    return new MainPresenterFactory(loadingViewProvider, modelProvider);
  }
}
