/*
 * Supplies MyPresenter objects to Dagger by passing a LoadingView2 and a UserInfoRepository to the
 * presenter's constructor. get() delegates to the static provideMyPresenter, which needs no
 * factory instance, and create builds the factory from the same two providers.
 */
package app.presenter.factory;

import com.cyvara.cloud.patient.mvp.presenter.MyPresenter;

import app.data.remote.UserInfoRepository;
import app.mvp.view.LoadingView2;
import dagger.internal.Factory;
import javax.inject.Provider;

/**
 * Dagger factory for MyPresenter. The LoadingView2 and UserInfoRepository are looked up from providers on
 * each get().
 */
public final class MyPresenterFactory implements Factory<MyPresenter> {
  public final Provider<LoadingView2> loadingViewProvider;

  public final Provider<UserInfoRepository> modelProvider;

  public MyPresenterFactory(
      Provider<LoadingView2> loadingViewProvider, Provider<UserInfoRepository> modelProvider) {
    this.loadingViewProvider = loadingViewProvider;
    this.modelProvider = modelProvider;
  }

  @Override
  public MyPresenter get() {
    // The view is read before the repository, and a new presenter is constructed each time this
    // runs.
    return provideMyPresenter(loadingViewProvider.get(), modelProvider.get());
  }

  public static MyPresenter provideMyPresenter(LoadingView2 loadingView, UserInfoRepository model) {
    // Only calls the constructor, so the presenter can be built from concrete instances outside
    // Dagger.
    return new MyPresenter(loadingView, model);
  }

  public static MyPresenterFactory create(
      Provider<LoadingView2> loadingViewProvider, Provider<UserInfoRepository> modelProvider) {
    return new MyPresenterFactory(loadingViewProvider, modelProvider);
  }
}
