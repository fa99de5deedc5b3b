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
  public final Provider<LoadingView2> dataManagerProvider;

  public final Provider<AlarmApi> modelProvider;

  public AlarmRemindPresenterFactory(
      Provider<LoadingView2> dataManagerProvider, Provider<AlarmApi> modelProvider) {
    this.dataManagerProvider = dataManagerProvider;
    this.modelProvider = modelProvider;
  }

  @Override
  public AlarmRemindPresenter get() {
    return provideAlarmRemindPresenter(dataManagerProvider.get(), modelProvider.get());
  }

  public static AlarmRemindPresenter provideAlarmRemindPresenter(
      LoadingView2 loadingView2, AlarmApi model) {
    return new AlarmRemindPresenter(loadingView2, model);
  }

  public static AlarmRemindPresenterFactory create(
      Provider<LoadingView2> dataManagerProvider, Provider<AlarmApi> modelProvider) {
    return new AlarmRemindPresenterFactory(dataManagerProvider, modelProvider);
  }
}
