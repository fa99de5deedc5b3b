/*
 * Builds a ModifyPersonalInfoPresenter for Dagger from a LoadingView2 and a DeviceApi. create()
 * stores the two providers in a new factory, and get() resolves both, the loading view first. It
 * hands them to the static provide method, whose only work is the constructor call, so each get()
 * returns a separate presenter.
 */
package app.presenter.factory;

import com.cyvara.cloud.patient.mvp.presenter.ModifyPersonalInfoPresenter;

import app.data.remote.DeviceApi;
import app.mvp.view.LoadingView2;
import dagger.internal.Factory;
import javax.inject.Provider;

/**
 * Dagger factory for ModifyPersonalInfoPresenter. Each get() builds a new presenter from both providers.
 */
public final class ModifyPersonalInfoPresenterFactory implements Factory<ModifyPersonalInfoPresenter> {
  public final Provider<LoadingView2> loadingViewProvider;

  public final Provider<DeviceApi> modelProvider;

  public ModifyPersonalInfoPresenterFactory(
      Provider<LoadingView2> loadingViewProvider, Provider<DeviceApi> modelProvider) {
    this.loadingViewProvider = loadingViewProvider;
    this.modelProvider = modelProvider;
  }

  @Override
  public ModifyPersonalInfoPresenter get() {
    // Both providers are queried again on each call; instance sharing is decided by their
    // bindings, not here.
    return provideModifyPersonalInfoPresenter(loadingViewProvider.get(), modelProvider.get());
  }

  public static ModifyPersonalInfoPresenter provideModifyPersonalInfoPresenter(
      LoadingView2 loadingView, DeviceApi model) {
    // Usable directly when both dependencies are already in hand.
    return new ModifyPersonalInfoPresenter(loadingView, model);
  }

  public static ModifyPersonalInfoPresenterFactory create(
      Provider<LoadingView2> loadingViewProvider, Provider<DeviceApi> modelProvider) {
    return new ModifyPersonalInfoPresenterFactory(loadingViewProvider, modelProvider);
  }
}
