package app.presenter.factory;

import com.cyvara.cloud.patient.mvp.presenter.AddAlarmRemindPresenter;

import app.data.remote.AlarmRepository;
import app.mvp.view.LoadingView2;
import dagger.internal.Factory;
import javax.inject.Provider;

/**
 * Dagger factory for AddAlarmRemindPresenter. Each get() builds a new presenter from both providers.
 */
public final class AddAlarmRemindPresenterFactory implements Factory<AddAlarmRemindPresenter> {
  public final Provider<LoadingView2> dataManagerProvider;

  public final Provider<AlarmRepository> modelProvider;

  public AddAlarmRemindPresenterFactory(
      Provider<LoadingView2> dataManagerProvider, Provider<AlarmRepository> modelProvider) {
    this.dataManagerProvider = dataManagerProvider;
    this.modelProvider = modelProvider;
  }

  @Override
  public AddAlarmRemindPresenter get() {
    return provideAddAlarmRemindPresenter(dataManagerProvider.get(), modelProvider.get());
  }

  public static AddAlarmRemindPresenter provideAddAlarmRemindPresenter(
      LoadingView2 loadingView2, AlarmRepository model) {
    return new AddAlarmRemindPresenter(loadingView2, model);
  }

  public static AddAlarmRemindPresenterFactory create(
      Provider<LoadingView2> dataManagerProvider, Provider<AlarmRepository> modelProvider) {
    return new AddAlarmRemindPresenterFactory(dataManagerProvider, modelProvider);
  }
}
