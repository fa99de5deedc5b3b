/*
 * Supplies PersonalInfoPresenter objects to Dagger, built from a LoadingView2 and an
 * AvatarRepository taken from the two stored providers.
 */
package app.presenter.factory;

import com.cyvara.cloud.patient.mvp.presenter.PersonalInfoPresenter;

import app.data.remote.AvatarRepository;
import app.mvp.view.LoadingView2;
import dagger.internal.Factory;
import javax.inject.Provider;

public final class PersonalInfoPresenterFactory implements Factory<PersonalInfoPresenter> {
  public final Provider<LoadingView2> loadingViewProvider;

  public final Provider<AvatarRepository> modelProvider;

  public PersonalInfoPresenterFactory(
      Provider<LoadingView2> loadingViewProvider, Provider<AvatarRepository> modelProvider) {
    this.loadingViewProvider = loadingViewProvider;
    this.modelProvider = modelProvider;
  }

  @Override
  public PersonalInfoPresenter get() {
    // Each call reads both providers, the view first, and returns a newly constructed presenter.
    return providePersonalInfoPresenter(loadingViewProvider.get(), modelProvider.get());
  }

  public static PersonalInfoPresenter providePersonalInfoPresenter(
      LoadingView2 loadingView, AvatarRepository model) {
    // Builds the presenter straight from given instances, so a caller that already holds both can
    // skip the providers.
    return new PersonalInfoPresenter(loadingView, model);
  }

  public static PersonalInfoPresenterFactory create(
      Provider<LoadingView2> loadingViewProvider, Provider<AvatarRepository> modelProvider) {
    return new PersonalInfoPresenterFactory(loadingViewProvider, modelProvider);
  }
}
