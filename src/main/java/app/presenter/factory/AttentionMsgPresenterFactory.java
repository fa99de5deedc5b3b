/*
 * Builds AttentionMsgPresenter for Dagger from a loading view and an AttentionMsgApi, each drawn
 * from a provider.
 */
package app.presenter.factory;

import com.cyvara.cloud.patient.mvp.presenter.AttentionMsgPresenter;

import app.data.remote.AttentionMsgApi;
import app.mvp.view.LoadingView2;
import dagger.internal.Factory;
import javax.inject.Provider;

/**
 * Dagger factory for AttentionMsgPresenter. Each get() builds a new presenter from both providers.
 */
public final class AttentionMsgPresenterFactory implements Factory<AttentionMsgPresenter> {
  /**
   * Read on every get(); the provider decides whether the same view comes back.
   */
  public final Provider<LoadingView2> loadingViewProvider;

  public final Provider<AttentionMsgApi> modelProvider;

  public AttentionMsgPresenterFactory(
      Provider<LoadingView2> loadingViewProvider, Provider<AttentionMsgApi> modelProvider) {
    this.loadingViewProvider = loadingViewProvider;
    this.modelProvider = modelProvider;
  }

  /**
   * Takes the view, then the API, and passes both to the static builder so both paths match.
   */
  @Override
  public AttentionMsgPresenter get() {
    return provideAttentionMsgPresenter(loadingViewProvider.get(), modelProvider.get());
  }

  /**
   * Static, so code holding both dependencies needs no factory instance.
   */
  public static AttentionMsgPresenter provideAttentionMsgPresenter(
      LoadingView2 loadingView, AttentionMsgApi model) {
    return new AttentionMsgPresenter(loadingView, model);
  }

  /**
   * Only stores the providers; nothing is drawn until get().
   */
  public static AttentionMsgPresenterFactory create(
      Provider<LoadingView2> loadingViewProvider, Provider<AttentionMsgApi> modelProvider) {
    return new AttentionMsgPresenterFactory(loadingViewProvider, modelProvider);
  }
}
