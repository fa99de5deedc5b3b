/*
 * Produces SearchAddAttentionPresenter objects for Dagger from a LoadingView2 and an AttentionApi.
 * create() holds on to the providers, and get() resolves the view and then the API. It forwards
 * both to the static provide method, which does nothing beyond the constructor call, so successive
 * calls never return the same presenter.
 */
package app.presenter.factory;

import com.cyvara.cloud.patient.mvp.presenter.SearchAddAttentionPresenter;

import app.data.remote.AttentionApi;
import app.mvp.view.LoadingView2;
import dagger.internal.Factory;
import javax.inject.Provider;

/**
 * Dagger factory for SearchAddAttentionPresenter. Each get() builds a new presenter from both providers.
 */
public final class SearchAddAttentionPresenterFactory implements Factory<SearchAddAttentionPresenter> {
  public final Provider<LoadingView2> loadingViewProvider;

  public final Provider<AttentionApi> modelProvider;

  public SearchAddAttentionPresenterFactory(
      Provider<LoadingView2> loadingViewProvider, Provider<AttentionApi> modelProvider) {
    this.loadingViewProvider = loadingViewProvider;
    this.modelProvider = modelProvider;
  }

  @Override
  public SearchAddAttentionPresenter get() {
    // The providers are consulted anew each time; whether the view or API repeats is up to their
    // own scope.
    return provideSearchAddAttentionPresenter(loadingViewProvider.get(), modelProvider.get());
  }

  public static SearchAddAttentionPresenter provideSearchAddAttentionPresenter(
      LoadingView2 loadingView, AttentionApi model) {
    // Static so a caller with both objects can skip the providers entirely.
    return new SearchAddAttentionPresenter(loadingView, model);
  }

  public static SearchAddAttentionPresenterFactory create(
      Provider<LoadingView2> loadingViewProvider, Provider<AttentionApi> modelProvider) {
    return new SearchAddAttentionPresenterFactory(loadingViewProvider, modelProvider);
  }
}
