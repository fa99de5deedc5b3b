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
  public final Provider<LoadingView2> dataManagerProvider;

  public final Provider<AttentionApi> modelProvider;

  public SearchAddAttentionPresenterFactory(
      Provider<LoadingView2> dataManagerProvider, Provider<AttentionApi> modelProvider) {
    this.dataManagerProvider = dataManagerProvider;
    this.modelProvider = modelProvider;
  }

  @Override
  public SearchAddAttentionPresenter get() {
    return provideSearchAddAttentionPresenter(dataManagerProvider.get(), modelProvider.get());
  }

  public static SearchAddAttentionPresenter provideSearchAddAttentionPresenter(
      LoadingView2 loadingView2, AttentionApi model) {
    return new SearchAddAttentionPresenter(loadingView2, model);
  }

  public static SearchAddAttentionPresenterFactory create(
      Provider<LoadingView2> dataManagerProvider, Provider<AttentionApi> modelProvider) {
    return new SearchAddAttentionPresenterFactory(dataManagerProvider, modelProvider);
  }
}
