/*
 * Fragment version of the activity injector. injectMembers takes a presenter from the provider and
 * assigns it to LBaseFragment's mMvpPresenter, the only field it sets. Its presenter type is
 * bounded by PresenterContract.
 */
package app.mvp.inject.fragment;

import app.mvp.presenter.PresenterContract;

import com.weltario.lbaseframework.mvp.ui.fragment.LBaseFragment;

import dagger.internal.InjectedFieldSignature;

import javax.inject.Provider;

public final class FragmentMembersInjector<P extends PresenterContract>
        implements dagger.MembersInjector<LBaseFragment<P>> {
    public final Provider<P> presenterProvider;

    public FragmentMembersInjector(Provider<P> presenterProvider) {
        this.presenterProvider = presenterProvider;
    }

    @Override
    public void injectMembers(LBaseFragment<P> instance) {
        // get() is called again on each injection.
        injectPresenter(instance, presenterProvider.get());
    }

    @InjectedFieldSignature("com.weltario.lbaseframework.mvp.ui.fragment.LBaseFragment.mMvpPresenter")
    public static <P extends PresenterContract> void injectPresenter(LBaseFragment<P> instance,
                                                                     P presenter) {
        instance.mMvpPresenter = presenter;
    }
}
