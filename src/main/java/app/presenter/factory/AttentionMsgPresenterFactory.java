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
  public final Provider<LoadingView2> dataManagerProvider;

  public final Provider<AttentionMsgApi> modelProvider;

  public AttentionMsgPresenterFactory(
      Provider<LoadingView2> dataManagerProvider, Provider<AttentionMsgApi> modelProvider) {
    this.dataManagerProvider = dataManagerProvider;
    this.modelProvider = modelProvider;
  }

  @Override
  public AttentionMsgPresenter get() {
    return provideAttentionMsgPresenter(dataManagerProvider.get(), modelProvider.get());
  }

  public static AttentionMsgPresenter provideAttentionMsgPresenter(
      LoadingView2 loadingView2, AttentionMsgApi model) {
    return new AttentionMsgPresenter(loadingView2, model);
  }

  public static AttentionMsgPresenterFactory create(
      Provider<LoadingView2> dataManagerProvider, Provider<AttentionMsgApi> modelProvider) {
    return new AttentionMsgPresenterFactory(dataManagerProvider, modelProvider);
  }
}
