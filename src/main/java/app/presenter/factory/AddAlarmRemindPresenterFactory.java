/*
 * Builds AddAlarmRemindPresenter for Dagger from a loading view and an AlarmRepository, both taken
 * from providers.
 */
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
  /**
   * Asked again on each get(); whether the same view returns is up to the provider.
   */
  public final Provider<LoadingView2> loadingViewProvider;

  public final Provider<AlarmRepository> modelProvider;

  public AddAlarmRemindPresenterFactory(
      Provider<LoadingView2> loadingViewProvider, Provider<AlarmRepository> modelProvider) {
    this.loadingViewProvider = loadingViewProvider;
    this.modelProvider = modelProvider;
  }

  /**
   * Takes the view first, then the repository, and passes both to the static builder so both paths
   * match.
   */
  @Override
  public AddAlarmRemindPresenter get() {
    return provideAddAlarmRemindPresenter(loadingViewProvider.get(), modelProvider.get());
  }

  /**
   * Static, so a caller that already has the two objects can skip the factory.
   */
  public static AddAlarmRemindPresenter provideAddAlarmRemindPresenter(
      LoadingView2 loadingView, AlarmRepository model) {
    return new AddAlarmRemindPresenter(loadingView, model);
  }

  /**
   * Just keeps the providers; nothing is drawn before get().
   */
  public static AddAlarmRemindPresenterFactory create(
      Provider<LoadingView2> loadingViewProvider, Provider<AlarmRepository> modelProvider) {
    return new AddAlarmRemindPresenterFactory(loadingViewProvider, modelProvider);
  }
}
