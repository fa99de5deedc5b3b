/*
 * Dagger members injector for LBaseActivity. injectMembers takes one presenter and one
 * ScreenBroadcastReceiver from its providers and writes them straight into the activity's
 * mMvpPresenter and mScreenReceiver fields. The static inject methods do the field writes and can
 * be called on their own; their InjectedFieldSignature annotations name the field that each one
 * sets.
 */
package app.mvp.inject.activity;

import com.weltario.lbaseframework.mvp.presenter.LBaseMvpPresenter;
import com.weltario.lbaseframework.mvp.ui.activity.LBaseActivity;
import com.weltario.lbaseframework.receiver.ScreenBroadcastReceiver;

import dagger.internal.InjectedFieldSignature;

import javax.inject.Provider;

public final class ActivityMembersInjector<P extends LBaseMvpPresenter>
        implements dagger.MembersInjector<LBaseActivity<P>> {
    public final Provider<P> presenterProvider;
    public final Provider<ScreenBroadcastReceiver> screenReceiverProvider;

    public ActivityMembersInjector(Provider<P> presenterProvider, Provider<ScreenBroadcastReceiver> screenReceiverProvider) {
        this.presenterProvider = presenterProvider;
        this.screenReceiverProvider = screenReceiverProvider;
    }

    @Override
    public void injectMembers(LBaseActivity<P> instance) {
        // Both providers are queried on every call, the presenter first and then the receiver, so
        // a provider that throws leaves the later field unset.
        injectPresenter(instance, presenterProvider.get());
        injectScreenReceiver(instance, screenReceiverProvider.get());
    }

    @InjectedFieldSignature("com.weltario.lbaseframework.mvp.ui.activity.LBaseActivity.mMvpPresenter")
    public static <P extends LBaseMvpPresenter> void injectPresenter(LBaseActivity<P> instance, P presenter) {
        instance.mMvpPresenter = presenter;
    }

    @InjectedFieldSignature("com.weltario.lbaseframework.mvp.ui.activity.LBaseActivity.mScreenReceiver")
    public static <P extends LBaseMvpPresenter> void injectScreenReceiver(LBaseActivity<P> instance, ScreenBroadcastReceiver mScreenReceiver) {
        instance.mScreenReceiver = mScreenReceiver;
    }
}
