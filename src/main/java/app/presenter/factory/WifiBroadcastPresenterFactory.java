package app.presenter.factory;

import com.cyvara.cloud.patient.mvp.presenter.WifiBroadcastPresenter;

import app.data.remote.AlarmReceiverApi;
import app.mvp.view.LoadingView2;
import dagger.internal.Factory;
import javax.inject.Provider;

/**
 * Dagger factory for WifiBroadcastPresenter. Each get() builds a new presenter from both providers.
 */
public final class WifiBroadcastPresenterFactory implements Factory<WifiBroadcastPresenter> {
  public final Provider<LoadingView2> dataManagerProvider;

  public final Provider<AlarmReceiverApi> modelProvider;

  public WifiBroadcastPresenterFactory(
      Provider<LoadingView2> dataManagerProvider, Provider<AlarmReceiverApi> modelProvider) {
    this.dataManagerProvider = dataManagerProvider;
    this.modelProvider = modelProvider;
  }

  @Override
  public WifiBroadcastPresenter get() {
    return provideWifiBroadcastPresenter(dataManagerProvider.get(), modelProvider.get());
  }

  public static WifiBroadcastPresenter provideWifiBroadcastPresenter(
      LoadingView2 loadingView2, AlarmReceiverApi model) {
    return new WifiBroadcastPresenter(loadingView2, model);
  }

  public static WifiBroadcastPresenterFactory create(
      Provider<LoadingView2> dataManagerProvider, Provider<AlarmReceiverApi> modelProvider) {
    return new WifiBroadcastPresenterFactory(dataManagerProvider, modelProvider);
  }
}
