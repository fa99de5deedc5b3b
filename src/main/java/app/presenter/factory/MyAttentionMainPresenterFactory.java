/*
 * Supplies MyAttentionMainPresenter objects to Dagger, built from a LoadingView2 and a
 * ReportRepository taken from the two stored providers.
 */
package app.presenter.factory;

import com.cyvara.cloud.patient.mvp.presenter.MyAttentionMainPresenter;

import app.data.remote.ReportRepository;
import app.mvp.view.LoadingView2;
import dagger.internal.Factory;
import javax.inject.Provider;

public final class MyAttentionMainPresenterFactory implements Factory<MyAttentionMainPresenter> {
  public final Provider<LoadingView2> loadingViewProvider;

  public final Provider<ReportRepository> modelProvider;

  public MyAttentionMainPresenterFactory(
      Provider<LoadingView2> loadingViewProvider,
      Provider<ReportRepository> modelProvider) {
    this.loadingViewProvider = loadingViewProvider;
    this.modelProvider = modelProvider;
  }

  @Override
  public MyAttentionMainPresenter get() {
    // Reads the view provider, then the repository provider, and passes both to the static
    // builder; a new presenter results from every call.
    return provideMyAttentionMainPresenter(loadingViewProvider.get(), modelProvider.get());
  }

  public static MyAttentionMainPresenter provideMyAttentionMainPresenter(
      LoadingView2 loadingView, ReportRepository model) {
    return new MyAttentionMainPresenter(loadingView, model);
  }

  public static MyAttentionMainPresenterFactory create(
      Provider<LoadingView2> loadingViewProvider,
      Provider<ReportRepository> modelProvider) {
    // Static entry point matching the constructor, taking the same two providers in the same
    // order.
    return new MyAttentionMainPresenterFactory(loadingViewProvider, modelProvider);
  }
}
