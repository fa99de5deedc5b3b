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
  public final Provider<LoadingView2> dataManagerProvider;

  public final Provider<DrugRecordRepository> modelProvider;

  public DrugDetailPresenterFactory(
      Provider<LoadingView2> dataManagerProvider, Provider<DrugRecordRepository> modelProvider) {
    this.dataManagerProvider = dataManagerProvider;
    this.modelProvider = modelProvider;
  }

  @Override
  public DrugDetailPresenter get() {
    return provideDrugDetailPresenter(dataManagerProvider.get(), modelProvider.get());
  }

  public static DrugDetailPresenter provideDrugDetailPresenter(
      LoadingView2 loadingView2, DrugRecordRepository model) {
    return new DrugDetailPresenter(loadingView2, model);
  }

  public static DrugDetailPresenterFactory create(
      Provider<LoadingView2> dataManagerProvider, Provider<DrugRecordRepository> modelProvider) {
    return new DrugDetailPresenterFactory(dataManagerProvider, modelProvider);
  }
}
