/*
 * Supplies MsgMainPresenter objects to Dagger, built from a LoadingView2 and a FeedbackRepository
 * taken from the two stored providers.
 */
package app.presenter.factory;

import com.cyvara.cloud.patient.mvp.presenter.MsgMainPresenter;

import app.data.remote.FeedbackRepository;
import app.mvp.view.LoadingView2;
import dagger.internal.Factory;
import javax.inject.Provider;

public final class MsgMainPresenterFactory implements Factory<MsgMainPresenter> {
  public final Provider<LoadingView2> loadingViewProvider;

  public final Provider<FeedbackRepository> modelProvider;

  public MsgMainPresenterFactory(
      Provider<LoadingView2> loadingViewProvider, Provider<FeedbackRepository> modelProvider) {
    this.loadingViewProvider = loadingViewProvider;
    this.modelProvider = modelProvider;
  }

  @Override
  public MsgMainPresenter get() {
    // Each call builds a new presenter; the view and the repository are shared or fresh according
    // to how their providers are scoped.
    return provideMsgMainPresenter(loadingViewProvider.get(), modelProvider.get());
  }

  public static MsgMainPresenter provideMsgMainPresenter(
      LoadingView2 loadingView, FeedbackRepository model) {
    // Builds the presenter directly from given instances, so a caller that already holds both can
    // skip the providers.
    return new MsgMainPresenter(loadingView, model);
  }

  public static MsgMainPresenterFactory create(
      Provider<LoadingView2> loadingViewProvider, Provider<FeedbackRepository> modelProvider) {
    return new MsgMainPresenterFactory(loadingViewProvider, modelProvider);
  }
}
