/*
 * Builds DrugDetailPresenter for Dagger from a loading view and a DrugRecordRepository, each drawn
 * from a provider.
 */
package app.presenter.factory;

import com.cyvara.cloud.patient.mvp.presenter.DrugDetailPresenter;

import app.data.remote.DrugRecordRepository;
import app.mvp.view.LoadingView2;
import dagger.internal.Factory;
import javax.inject.Provider;

/**
 * Dagger factory for DrugDetailPresenter. Each get() builds a new presenter from both providers.
 */
public final class DrugDetailPresenterFactory implements Factory<DrugDetailPresenter> {
  /**
   * Queried on each get(); the provider decides whether the same view returns.
   */
  public final Provider<LoadingView2> loadingViewProvider;

  public final Provider<DrugRecordRepository> modelProvider;

  public DrugDetailPresenterFactory(
      Provider<LoadingView2> loadingViewProvider, Provider<DrugRecordRepository> modelProvider) {
    this.loadingViewProvider = loadingViewProvider;
    this.modelProvider = modelProvider;
  }

  /**
   * Draws the view first, then the repository, and hands both to the static builder so both paths
   * match.
   */
  @Override
  public DrugDetailPresenter get() {
    return provideDrugDetailPresenter(loadingViewProvider.get(), modelProvider.get());
  }

  /**
   * Static, so code with both dependencies in hand can skip the factory.
   */
  public static DrugDetailPresenter provideDrugDetailPresenter(
      LoadingView2 loadingView, DrugRecordRepository model) {
    return new DrugDetailPresenter(loadingView, model);
  }

  /**
   * Only wraps the providers; nothing is drawn until get().
   */
  public static DrugDetailPresenterFactory create(
      Provider<LoadingView2> loadingViewProvider, Provider<DrugRecordRepository> modelProvider) {
    return new DrugDetailPresenterFactory(loadingViewProvider, modelProvider);
  }
}
