/*
 * Supplies MsgDetailListPresenter objects to Dagger, built from a LoadingView2 and a
 * ConfigRepository that the factory holds as providers.
 */
package app.presenter.factory;

import com.cyvara.cloud.patient.mvp.presenter.MsgDetailListPresenter;

import app.data.remote.ConfigRepository;
import app.mvp.view.LoadingView2;
import dagger.internal.Factory;
import javax.inject.Provider;

public final class MsgDetailListPresenterFactory implements Factory<MsgDetailListPresenter> {
  public final Provider<LoadingView2> loadingViewProvider;

  public final Provider<ConfigRepository> modelProvider;

  public MsgDetailListPresenterFactory(
      Provider<LoadingView2> loadingViewProvider, Provider<ConfigRepository> modelProvider) {
    this.loadingViewProvider = loadingViewProvider;
    this.modelProvider = modelProvider;
  }

  @Override
  public MsgDetailListPresenter get() {
    // Each call reads both providers, the view first, and constructs a new presenter; whether the
    // view and repository are shared between calls depends on how those providers are scoped.
    return provideMsgDetailListPresenter(loadingViewProvider.get(), modelProvider.get());
  }

  public static MsgDetailListPresenter provideMsgDetailListPresenter(
      LoadingView2 loadingView, ConfigRepository model) {
    return new MsgDetailListPresenter(loadingView, model);
  }

  /**
   * Static entry point that does the same as the constructor, for callers that get the factory
   * without using new.
   */
  public static MsgDetailListPresenterFactory create(
      Provider<LoadingView2> loadingViewProvider, Provider<ConfigRepository> modelProvider) {
    return new MsgDetailListPresenterFactory(loadingViewProvider, modelProvider);
  }
}
