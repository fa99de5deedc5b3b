/*
 * Builds AttentionDetailPresenter for Dagger from a loading view and an AttentionDetailApi, each
 * taken from its provider.
 */
package app.presenter.factory;

import com.cyvara.cloud.patient.mvp.presenter.AttentionDetailPresenter;

import app.data.remote.AttentionDetailApi;
import app.mvp.view.LoadingView2;
import dagger.internal.Factory;
import javax.inject.Provider;

/**
 * Dagger factory for AttentionDetailPresenter. Each get() builds a new presenter from both providers.
 */
public final class AttentionDetailPresenterFactory implements Factory<AttentionDetailPresenter> {
  /**
   * Queried again on each get(); whether the view is shared depends on the provider.
   */
  public final Provider<LoadingView2> loadingViewProvider;

  public final Provider<AttentionDetailApi> modelProvider;

  public AttentionDetailPresenterFactory(
      Provider<LoadingView2> loadingViewProvider, Provider<AttentionDetailApi> modelProvider) {
    this.loadingViewProvider = loadingViewProvider;
    this.modelProvider = modelProvider;
  }

  /**
   * Draws the view before the API, then delegates to the static builder so both routes build
   * alike.
   */
  @Override
  public AttentionDetailPresenter get() {
    return provideAttentionDetailPresenter(loadingViewProvider.get(), modelProvider.get());
  }

  /**
   * Static, so a caller that already has both dependencies can bypass the factory.
   */
  public static AttentionDetailPresenter provideAttentionDetailPresenter(
      LoadingView2 loadingView, AttentionDetailApi model) {
    return new AttentionDetailPresenter(loadingView, model);
  }

  /**
   * Just wraps the providers; nothing is drawn from them before get().
   */
  public static AttentionDetailPresenterFactory create(
      Provider<LoadingView2> loadingViewProvider, Provider<AttentionDetailApi> modelProvider) {
    return new AttentionDetailPresenterFactory(loadingViewProvider, modelProvider);
  }
}
