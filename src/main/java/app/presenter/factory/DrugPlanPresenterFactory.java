/*
 * Builds DrugPlanPresenter for Dagger from a loading view and a DrugPlanRepository.
 */
package app.presenter.factory;

import com.cyvara.cloud.patient.mvp.presenter.DrugPlanPresenter;

import app.data.remote.DrugPlanRepository;
import app.mvp.view.LoadingView2;
import dagger.internal.Factory;
import javax.inject.Provider;

/**
 * Dagger factory for DrugPlanPresenter. Each get() builds a new presenter from both providers.
 */
public final class DrugPlanPresenterFactory implements Factory<DrugPlanPresenter> {
  /**
   * Asked again on each get(); the provider decides whether the same view comes back.
   */
  public final Provider<LoadingView2> loadingViewProvider;

  public final Provider<DrugPlanRepository> modelProvider;

  public DrugPlanPresenterFactory(
      Provider<LoadingView2> loadingViewProvider, Provider<DrugPlanRepository> modelProvider) {
    this.loadingViewProvider = loadingViewProvider;
    this.modelProvider = modelProvider;
  }

  /**
   * Draws the view, then the repository, and passes both to the static builder so both paths
   * agree.
   */
  @Override
  public DrugPlanPresenter get() {
    return provideDrugPlanPresenter(loadingViewProvider.get(), modelProvider.get());
  }

  /**
   * Static, so code that has both objects can build a presenter without the factory.
   */
  public static DrugPlanPresenter provideDrugPlanPresenter(
      LoadingView2 loadingView, DrugPlanRepository model) {
    return new DrugPlanPresenter(loadingView, model);
  }

  /**
   * Only keeps the providers; nothing is drawn until get().
   */
  public static DrugPlanPresenterFactory create(
      Provider<LoadingView2> loadingViewProvider, Provider<DrugPlanRepository> modelProvider) {
    return new DrugPlanPresenterFactory(loadingViewProvider, modelProvider);
  }
}
