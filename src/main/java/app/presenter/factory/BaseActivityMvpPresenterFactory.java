/*
 * Builds BaseActivityMvpPresenter for Dagger from a loading view and a MonitorApi, each drawn from
 * a provider.
 */
package app.presenter.factory;

import com.cyvara.cloud.patient.mvp.presenter.BaseActivityMvpPresenter;

import app.data.remote.MonitorApi;
import app.mvp.view.LoadingView2;
import dagger.internal.Factory;
import javax.inject.Provider;

/**
 * Dagger factory for BaseActivityMvpPresenter. Each get() builds a new presenter from both providers.
 */
public final class BaseActivityMvpPresenterFactory implements Factory<BaseActivityMvpPresenter> {
  /**
   * Asked on every get(); whether the view is reused is the provider's choice.
   */
  public final Provider<LoadingView2> loadingViewProvider;

  public final Provider<MonitorApi> modelProvider;

  public BaseActivityMvpPresenterFactory(
      Provider<LoadingView2> loadingViewProvider, Provider<MonitorApi> modelProvider) {
    this.loadingViewProvider = loadingViewProvider;
    this.modelProvider = modelProvider;
  }

  /**
   * Draws the view before the API, then delegates to the static builder so both routes agree.
   */
  @Override
  public BaseActivityMvpPresenter get() {
    return provideBaseActivityMvpPresenter(loadingViewProvider.get(), modelProvider.get());
  }

  /**
   * Static, so a caller already holding both objects can skip the factory.
   */
  public static BaseActivityMvpPresenter provideBaseActivityMvpPresenter(
      LoadingView2 loadingView, MonitorApi model) {
    return new BaseActivityMvpPresenter(loadingView, model);
  }

  /**
   * Keeps the providers only; nothing is drawn from them before get().
   */
  public static BaseActivityMvpPresenterFactory create(
      Provider<LoadingView2> loadingViewProvider, Provider<MonitorApi> modelProvider) {
    return new BaseActivityMvpPresenterFactory(loadingViewProvider, modelProvider);
  }
}
