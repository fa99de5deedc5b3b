package app.mvp.inject.activity;

import com.weltario.lbaseframework.mvp.presenter.LBaseMvpPresenter;
import com.weltario.lbaseframework.mvp.ui.activity.LBaseActivity;
import com.weltario.lbaseframework.receiver.ScreenBroadcastReceiver;

import dagger.internal.InjectedFieldSignature;

public final class ActivityMembersInjector<P extends LBaseMvpPresenter>
        implements i.a<LBaseActivity<P>> {

    /**
     * The annotation names the target field. The assignment writes it directly, so the field must
     * stay accessible and keep this name.
     */
    @InjectedFieldSignature("com.weltario.lbaseframework.mvp.ui.activity.LBaseActivity.mMvpPresenter")
    public static <P extends LBaseMvpPresenter> void injectPresenter(LBaseActivity<P> instance, P presenter) {
        instance.mMvpPresenter = presenter;
    }

    /**
     * Same as the presenter field: a direct write, so the field name must match the annotation.
     */
    @InjectedFieldSignature("com.weltario.lbaseframework.mvp.ui.activity.LBaseActivity.mScreenReceiver")
    public static <P extends LBaseMvpPresenter> void injectScreenReceiver(LBaseActivity<P> instance, ScreenBroadcastReceiver mScreenReceiver) {
        instance.mScreenReceiver = mScreenReceiver;
    }
}
