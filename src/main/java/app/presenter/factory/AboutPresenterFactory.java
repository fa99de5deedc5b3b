package app.presenter.factory;

import com.cyvara.cloud.patient.mvp.presenter.AboutPresenter;

import app.data.remote.SystemRepository;
import app.mvp.view.LoadingView2;
import dagger.internal.Factory;
import javax.inject.Provider;

/**
 * Dagger factory for AboutPresenter. Each get() builds a new presenter from both providers.
 */
public final class AboutPresenterFactory implements Factory<AboutPresenter> {
  public final Provider<LoadingView2> dataManagerProvider;

  public final Provider<SystemRepository> modelProvider;

  public AboutPresenterFactory(
      Provider<LoadingView2> dataManagerProvider, Provider<SystemRepository> modelProvider) {
    this.dataManagerProvider = dataManagerProvider;
    this.modelProvider = modelProvider;
  }

  @Override
  public AboutPresenter get() {
    return provideAboutPresenter(dataManagerProvider.get(), modelProvider.get());
  }

  public static AboutPresenter provideAboutPresenter(
      LoadingView2 loadingView2, SystemRepository model) {
    return new AboutPresenter(loadingView2, model);
  }

  public static AboutPresenterFactory create(
      Provider<LoadingView2> dataManagerProvider, Provider<SystemRepository> modelProvider) {
    return new AboutPresenterFactory(dataManagerProvider, modelProvider);
  }
}
