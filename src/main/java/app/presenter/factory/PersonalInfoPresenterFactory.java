package app.presenter.factory;

import com.cyvara.cloud.patient.mvp.presenter.PersonalInfoPresenter;

import app.data.remote.AvatarRepository;
import app.mvp.view.LoadingView2;
import dagger.internal.Factory;
import javax.inject.Provider;

/**
 * Dagger factory for PersonalInfoPresenter. The LoadingView2 and the model are supplied lazily by
 * providers.
 */
public final class PersonalInfoPresenterFactory implements Factory<PersonalInfoPresenter> {
  public final Provider<LoadingView2> dataManagerProvider;

  public final Provider<AvatarRepository> modelProvider;

  public PersonalInfoPresenterFactory(
      Provider<LoadingView2> dataManagerProvider, Provider<AvatarRepository> modelProvider) {
    this.dataManagerProvider = dataManagerProvider;
    this.modelProvider = modelProvider;
  }

  /**
   * Nothing is cached, so each call yields a separate presenter built from the current provider
   * values.
   */
  @Override
  public PersonalInfoPresenter get() {
    return providePersonalInfoPresenter(dataManagerProvider.get(), modelProvider.get());
  }

  public static PersonalInfoPresenter providePersonalInfoPresenter(
      LoadingView2 loadingView2, AvatarRepository model) {
    return new PersonalInfoPresenter(loadingView2, model);
  }

  public static PersonalInfoPresenterFactory create(
      Provider<LoadingView2> dataManagerProvider, Provider<AvatarRepository> modelProvider) {
    return new PersonalInfoPresenterFactory(dataManagerProvider, modelProvider);
  }
}
