package app.mvp.inject.fragment;

import app.mvp.presenter.PresenterContract;

import com.weltario.lbaseframework.mvp.ui.fragment.LBaseFragment;

import dagger.internal.InjectedFieldSignature;

public final class FragmentMembersInjector<P extends PresenterContract>
        implements i.a<LBaseFragment<P>> {

    /**
     * Writes the fragment field directly. The annotated name must match the field, and the field
     * must stay accessible.
     */
    @InjectedFieldSignature("com.weltario.lbaseframework.mvp.ui.fragment.LBaseFragment.mMvpPresenter")
    public static <P extends PresenterContract> void injectPresenter(LBaseFragment<P> instance,
                                                                     P presenter) {
        instance.mMvpPresenter = presenter;
    }
}
