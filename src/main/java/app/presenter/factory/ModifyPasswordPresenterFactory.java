/*
 * Builds a ModifyPasswordPresenter for Dagger from a LoadingView2 and a PasswordApi. create()
 * wraps the two providers in a factory, and get() pulls one value from each, the loading view
 * first. It passes them to the static provide method, which only calls the presenter's
 * constructor, so every get() yields a fresh presenter.
 */
package app.presenter.factory;

import com.cyvara.cloud.patient.mvp.presenter.ModifyPasswordPresenter;

import app.data.remote.PasswordApi;
import app.mvp.view.LoadingView2;
import dagger.internal.Factory;
import javax.inject.Provider;

/**
 * Dagger factory for ModifyPasswordPresenter. Each get() builds a new presenter from both providers.
 */
public final class ModifyPasswordPresenterFactory implements Factory<ModifyPasswordPresenter> {
  public final Provider<LoadingView2> loadingViewProvider;

  public final Provider<PasswordApi> modelProvider;

  public ModifyPasswordPresenterFactory(
      Provider<LoadingView2> loadingViewProvider, Provider<PasswordApi> modelProvider) {
    this.loadingViewProvider = loadingViewProvider;
    this.modelProvider = modelProvider;
  }

  @Override
  public ModifyPasswordPresenter get() {
    // Providers are asked on every call, so whether two presenters share a view or model depends
    // only on how those providers are bound.
    return provideModifyPasswordPresenter(loadingViewProvider.get(), modelProvider.get());
  }

  public static ModifyPasswordPresenter provideModifyPasswordPresenter(
      LoadingView2 loadingView, PasswordApi model) {
    // Static, so code that already holds both dependencies can build the presenter without any
    // providers.
    return new ModifyPasswordPresenter(loadingView, model);
  }

  public static ModifyPasswordPresenterFactory create(
      Provider<LoadingView2> loadingViewProvider, Provider<PasswordApi> modelProvider) {
    return new ModifyPasswordPresenterFactory(loadingViewProvider, modelProvider);
  }
}
