/*
 * Builds DrugListPresenter for Dagger from a loading view and a DrugRepository.
 */
package app.presenter.factory;

import com.cyvara.cloud.patient.mvp.presenter.DrugListPresenter;

import app.data.remote.DrugRepository;
import app.mvp.view.LoadingView2;
import dagger.internal.Factory;
import javax.inject.Provider;

/**
 * Dagger factory for DrugListPresenter. Each get() builds a new presenter from both providers.
 */
public final class DrugListPresenterFactory implements Factory<DrugListPresenter> {
  /**
   * Read on every get(); whether the view is shared depends on the provider.
   */
  public final Provider<LoadingView2> loadingViewProvider;

  public final Provider<DrugRepository> modelProvider;

  public DrugListPresenterFactory(
      Provider<LoadingView2> loadingViewProvider, Provider<DrugRepository> modelProvider) {
    this.loadingViewProvider = loadingViewProvider;
    this.modelProvider = modelProvider;
  }

  /**
   * Takes the view before the repository, then uses the static builder so both routes build alike.
   */
  @Override
  public DrugListPresenter get() {
    return provideDrugListPresenter(loadingViewProvider.get(), modelProvider.get());
  }

  /**
   * Static, so callers already holding both dependencies need no factory.
   */
  public static DrugListPresenter provideDrugListPresenter(
      LoadingView2 loadingView, DrugRepository model) {
    return new DrugListPresenter(loadingView, model);
  }

  /**
   * Just stores the providers; nothing is drawn before get().
   */
  public static DrugListPresenterFactory create(
      Provider<LoadingView2> loadingViewProvider, Provider<DrugRepository> modelProvider) {
    return new DrugListPresenterFactory(loadingViewProvider, modelProvider);
  }
}
