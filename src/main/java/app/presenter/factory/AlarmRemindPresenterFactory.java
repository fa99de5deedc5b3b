/*
 * Builds AlarmRemindPresenter for Dagger from a loading view and an AlarmApi.
 */
package app.presenter.factory;

import com.cyvara.cloud.patient.mvp.presenter.AlarmRemindPresenter;

import app.data.remote.AlarmApi;
import app.mvp.view.LoadingView2;
import dagger.internal.Factory;
import javax.inject.Provider;

/**
 * Dagger factory for AlarmRemindPresenter. Each get() builds a new presenter from both providers.
 */
public final class AlarmRemindPresenterFactory implements Factory<AlarmRemindPresenter> {
  /**
   * Asked on every get(); the provider decides whether the same view is returned.
   */
  public final Provider<LoadingView2> loadingViewProvider;

  public final Provider<AlarmApi> modelProvider;

  public AlarmRemindPresenterFactory(
      Provider<LoadingView2> loadingViewProvider, Provider<AlarmApi> modelProvider) {
    this.loadingViewProvider = loadingViewProvider;
    this.modelProvider = modelProvider;
  }

  /**
   * Takes the view first, then the API, and hands both to the static builder so both paths agree.
   */
  @Override
  public AlarmRemindPresenter get() {
    return provideAlarmRemindPresenter(loadingViewProvider.get(), modelProvider.get());
  }

  /**
   * Static, so code already holding both objects can build one without the factory.
   */
  public static AlarmRemindPresenter provideAlarmRemindPresenter(
      LoadingView2 loadingView, AlarmApi model) {
    return new AlarmRemindPresenter(loadingView, model);
  }

  /**
   * Only keeps the providers; nothing is drawn until get().
   */
  public static AlarmRemindPresenterFactory create(
      Provider<LoadingView2> loadingViewProvider, Provider<AlarmApi> modelProvider) {
    return new AlarmRemindPresenterFactory(loadingViewProvider, modelProvider);
  }
}
