/*
 * Builds AddDrugPresenter for Dagger from a loading view and a DrugRepository.
 */
package app.presenter.factory;

import com.cyvara.cloud.patient.mvp.presenter.AddDrugPresenter;

import app.data.remote.DrugRepository;
import app.mvp.view.LoadingView2;
import dagger.internal.Factory;
import javax.inject.Provider;

/**
 * Dagger factory for AddDrugPresenter. Each get() builds a new presenter from both providers.
 */
public final class AddDrugPresenterFactory implements Factory<AddDrugPresenter> {
  /**
   * Read on every get(); the provider decides whether the view is shared.
   */
  public final Provider<LoadingView2> loadingViewProvider;

  public final Provider<DrugRepository> modelProvider;

  public AddDrugPresenterFactory(
      Provider<LoadingView2> loadingViewProvider, Provider<DrugRepository> modelProvider) {
    this.loadingViewProvider = loadingViewProvider;
    this.modelProvider = modelProvider;
  }

  /**
   * Draws the view, then the repository, and delegates to the static builder so both routes agree.
   */
  @Override
  public AddDrugPresenter get() {
    return provideAddDrugPresenter(loadingViewProvider.get(), modelProvider.get());
  }

  /**
   * Static, so code that already holds both dependencies needs no factory.
   */
  public static AddDrugPresenter provideAddDrugPresenter(
      LoadingView2 loadingView, DrugRepository model) {
    return new AddDrugPresenter(loadingView, model);
  }

  /**
   * Only wraps the providers; nothing is drawn until get().
   */
  public static AddDrugPresenterFactory create(
      Provider<LoadingView2> loadingViewProvider, Provider<DrugRepository> modelProvider) {
    return new AddDrugPresenterFactory(loadingViewProvider, modelProvider);
  }
}
