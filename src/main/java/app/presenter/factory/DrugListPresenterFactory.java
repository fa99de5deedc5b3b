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
  public final Provider<LoadingView2> dataManagerProvider;

  public final Provider<DrugRepository> modelProvider;

  public DrugListPresenterFactory(
      Provider<LoadingView2> dataManagerProvider, Provider<DrugRepository> modelProvider) {
    this.dataManagerProvider = dataManagerProvider;
    this.modelProvider = modelProvider;
  }

  @Override
  public DrugListPresenter get() {
    return provideDrugListPresenter(dataManagerProvider.get(), modelProvider.get());
  }

  public static DrugListPresenter provideDrugListPresenter(
      LoadingView2 loadingView2, DrugRepository model) {
    return new DrugListPresenter(loadingView2, model);
  }

  public static DrugListPresenterFactory create(
      Provider<LoadingView2> dataManagerProvider, Provider<DrugRepository> modelProvider) {
    return new DrugListPresenterFactory(dataManagerProvider, modelProvider);
  }
}
