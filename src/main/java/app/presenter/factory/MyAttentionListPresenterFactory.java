package app.presenter.factory;

import com.cyvara.cloud.patient.mvp.presenter.MyAttentionListPresenter;

import app.data.remote.AttentionRepository;
import app.mvp.view.LoadingView2;
import dagger.internal.Factory;
import javax.inject.Provider;

/**
 * Dagger factory for MyAttentionListPresenter. The LoadingView2 and the model come from providers,
 * looked up at each get().
 */
public final class MyAttentionListPresenterFactory implements Factory<MyAttentionListPresenter> {
  public final Provider<LoadingView2> dataManagerProvider;

  public final Provider<AttentionRepository> modelProvider;

  public MyAttentionListPresenterFactory(
      Provider<LoadingView2> dataManagerProvider, Provider<AttentionRepository> modelProvider) {
    this.dataManagerProvider = dataManagerProvider;
    this.modelProvider = modelProvider;
  }

  /**
   * Nothing is cached here, so repeated calls return distinct presenters.
   */
  @Override
  public MyAttentionListPresenter get() {
    return provideMyAttentionListPresenter(dataManagerProvider.get(), modelProvider.get());
  }

  /**
   * Static entry point so generated code can build the presenter without a factory instance.
   */
  public static MyAttentionListPresenter provideMyAttentionListPresenter(
      LoadingView2 loadingView2, AttentionRepository model) {
    return new MyAttentionListPresenter(loadingView2, model);
  }

  public static MyAttentionListPresenterFactory create(
      Provider<LoadingView2> dataManagerProvider, Provider<AttentionRepository> modelProvider) {
    return new MyAttentionListPresenterFactory(dataManagerProvider, modelProvider);
  }
}
