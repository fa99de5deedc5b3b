/*
 * Hands Dagger WifiBroadcastPresenter objects built from a LoadingView2 and an AlarmReceiverApi
 * model. create() captures the providers, and get() resolves the view and then the API. It passes
 * them to the static provide method, which simply runs the constructor, so each get() produces a
 * distinct presenter.
 */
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
  public final Provider<LoadingView2> loadingViewProvider;

  public final Provider<AlarmReceiverApi> modelProvider;

  public WifiBroadcastPresenterFactory(
      Provider<LoadingView2> loadingViewProvider, Provider<AlarmReceiverApi> modelProvider) {
    this.loadingViewProvider = loadingViewProvider;
    this.modelProvider = modelProvider;
  }

  @Override
  public WifiBroadcastPresenter get() {
    // Providers are asked again on every call; whether the results are shared comes from their own
    // scoping.
    return provideWifiBroadcastPresenter(loadingViewProvider.get(), modelProvider.get());
  }

  public static WifiBroadcastPresenter provideWifiBroadcastPresenter(
      LoadingView2 loadingView, AlarmReceiverApi model) {
    // Static, so callers with both dependencies need no providers.
    return new WifiBroadcastPresenter(loadingView, model);
  }

  public static WifiBroadcastPresenterFactory create(
      Provider<LoadingView2> loadingViewProvider, Provider<AlarmReceiverApi> modelProvider) {
    return new WifiBroadcastPresenterFactory(loadingViewProvider, modelProvider);
  }
}
