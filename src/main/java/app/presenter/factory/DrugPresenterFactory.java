/*
 * Builds DrugPresenter for Dagger from a loading view and a DrugRecordQueryRepository.
 */
package app.presenter.factory;

import com.cyvara.cloud.patient.mvp.presenter.DrugPresenter;

import app.data.remote.DrugRecordQueryRepository;
import app.mvp.view.LoadingView2;
import dagger.internal.Factory;
import javax.inject.Provider;

/**
 * Dagger factory for DrugPresenter. Each get() builds a new presenter from both providers.
 */
public final class DrugPresenterFactory implements Factory<DrugPresenter> {
  /**
   * Queried on every get(); whether the view is reused is up to the provider.
   */
  public final Provider<LoadingView2> loadingViewProvider;

  public final Provider<DrugRecordQueryRepository> modelProvider;

  public DrugPresenterFactory(
      Provider<LoadingView2> loadingViewProvider, Provider<DrugRecordQueryRepository> modelProvider) {
    this.loadingViewProvider = loadingViewProvider;
    this.modelProvider = modelProvider;
  }

  /**
   * Draws the view before the repository, then delegates to the static builder so both routes
   * match.
   */
  @Override
  public DrugPresenter get() {
    return provideDrugPresenter(loadingViewProvider.get(), modelProvider.get());
  }

  /**
   * Static, so a caller already holding both dependencies can bypass the factory.
   */
  public static DrugPresenter provideDrugPresenter(
      LoadingView2 loadingView, DrugRecordQueryRepository model) {
    return new DrugPresenter(loadingView, model);
  }

  /**
   * Wraps the providers only; nothing is drawn from them before get().
   */
  public static DrugPresenterFactory create(
      Provider<LoadingView2> loadingViewProvider, Provider<DrugRecordQueryRepository> modelProvider) {
    return new DrugPresenterFactory(loadingViewProvider, modelProvider);
  }
}
