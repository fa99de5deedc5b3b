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
  public final Provider<LoadingView2> dataManagerProvider;

  public final Provider<ReportApi> modelProvider;

  public MainPresenterFactory(
      Provider<LoadingView2> dataManagerProvider, Provider<ReportApi> modelProvider) {
    this.dataManagerProvider = dataManagerProvider;
    this.modelProvider = modelProvider;
  }

  @Override
  public MainPresenter get() {
    return provideMainPresenter(dataManagerProvider.get(), modelProvider.get());
  }

  public static MainPresenter provideMainPresenter(
      LoadingView2 loadingView2, ReportApi model) {
    return new MainPresenter(loadingView2, model);
  }

  public static MainPresenterFactory create(
      Provider<LoadingView2> dataManagerProvider, Provider<ReportApi> modelProvider) {
    return new MainPresenterFactory(dataManagerProvider, modelProvider);
  }
}
