/*
 * Supplies MyAttentionListPresenter objects to Dagger, built from a LoadingView2 and an
 * AttentionRepository taken from the two stored providers.
 */
package app.presenter.factory;

import com.cyvara.cloud.patient.mvp.presenter.MyAttentionListPresenter;

import app.data.remote.AttentionRepository;
import app.mvp.view.LoadingView2;
import dagger.internal.Factory;
import javax.inject.Provider;

public final class MyAttentionListPresenterFactory implements Factory<MyAttentionListPresenter> {
  public final Provider<LoadingView2> loadingViewProvider;

  public final Provider<AttentionRepository> modelProvider;

  public MyAttentionListPresenterFactory(
      Provider<LoadingView2> loadingViewProvider, Provider<AttentionRepository> modelProvider) {
    this.loadingViewProvider = loadingViewProvider;
    this.modelProvider = modelProvider;
  }

  @Override
  public MyAttentionListPresenter get() {
    // Both providers are read on each call, the view before the repository, and the result is
    // always a newly constructed presenter.
    return provideMyAttentionListPresenter(loadingViewProvider.get(), modelProvider.get());
  }

  public static MyAttentionListPresenter provideMyAttentionListPresenter(
      LoadingView2 loadingView, AttentionRepository model) {
    // Only calls the constructor, so tests or other code can build the presenter from concrete
    // instances without a factory.
    return new MyAttentionListPresenter(loadingView, model);
  }

  public static MyAttentionListPresenterFactory create(
      Provider<LoadingView2> loadingViewProvider, Provider<AttentionRepository> modelProvider) {
    return new MyAttentionListPresenterFactory(loadingViewProvider, modelProvider);
  }
}
