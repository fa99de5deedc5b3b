package app.presenter.factory;

import com.cyvara.cloud.patient.mvp.presenter.MyAttentionMainPresenter;

import app.data.remote.ReportRepository;
import app.mvp.view.LoadingView2;
import dagger.internal.Factory;
import javax.inject.Provider;

/**
 * Dagger factory for MyAttentionMainPresenter. The LoadingView2 and the model are obtained through
 * providers when get() runs.
 */
public final class MyAttentionMainPresenterFactory implements Factory<MyAttentionMainPresenter> {
  public final Provider<LoadingView2> dataManagerProvider;

  public final Provider<ReportRepository> modelProvider;

  public MyAttentionMainPresenterFactory(
      Provider<LoadingView2> dataManagerProvider,
      Provider<ReportRepository> modelProvider) {
    this.dataManagerProvider = dataManagerProvider;
    this.modelProvider = modelProvider;
  }

  /**
   * Each call returns a new presenter; argument order is the view first, then the model.
   */
  @Override
  public MyAttentionMainPresenter get() {
    return provideMyAttentionMainPresenter(dataManagerProvider.get(), modelProvider.get());
  }

  public static MyAttentionMainPresenter provideMyAttentionMainPresenter(
      LoadingView2 loadingView2, ReportRepository model) {
    return new MyAttentionMainPresenter(loadingView2, model);
  }

  public static MyAttentionMainPresenterFactory create(
      Provider<LoadingView2> dataManagerProvider,
      Provider<ReportRepository> modelProvider) {
    return new MyAttentionMainPresenterFactory(dataManagerProvider, modelProvider);
  }
}
