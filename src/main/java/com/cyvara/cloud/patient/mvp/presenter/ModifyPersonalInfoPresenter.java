/*
 * Activity-scoped presenter that changes the user's name, invitation code and login phone, and
 * that requests a phone verification code, all through DeviceApi. Each request keeps its latest
 * subscription in its own field and is answered by its own observer, which reports to the view.
 * For the name, invitation code and phone, the view gets back the values that were sent. onDestroy
 * cancels all four subscriptions.
 */
package com.cyvara.cloud.patient.mvp.presenter;

import androidx.annotation.NonNull;

import com.weltario.lbaseframework.di.scope.ActivityScope;

import androidx.lifecycle.LifecycleOwner;

import app.mvp.view.LoadingView2;
import app.data.remote.DeviceApi;

import javax.inject.Inject;

import rx.Subscription;

/**
 * 修改名字、邀请码、手机号
 */
@ActivityScope
public class ModifyPersonalInfoPresenter extends BaseMvpPresenter<ModifyPersonalInfoPresenter.IMvpModifyPersonalInfoView,
        DeviceApi> {

    public Subscription modifyNameSubscription;
    public Subscription modifyInvitationSubscription;
    public Subscription modifyPhoneSubscription;
    public Subscription verifyCodeSubscription;

    @Inject
    public ModifyPersonalInfoPresenter(LoadingView2 view, DeviceApi model) {
        super(view, model);
    }

    public void getVerifyCode(String phone) {
        // Requests the code that modifyPhone later sends along with the new phone; this presenter
        // does not enforce that order.
        verifyCodeSubscription = model.requestPhoneVerifyCode(phone)
                .subscribe(new VerifyCodeObserver(this));
    }

    public void modifyInvitationCode(String code) {
        // The code also goes to the observer, because the view is told the value that was sent
        // rather than anything from the reply.
        modifyInvitationSubscription = model.setInvitationCode(code)
                .subscribe(new ModifyInvitationObserver(this, code));
    }

    /**
     * The verification code travels as the typed text, so a code such as 042917 keeps its leading
     * zero.
     */
    public void modifyPhone(String phone, String verifyCode) {
        modifyPhoneSubscription = model.setLoginPhone(phone, verifyCode)
                .subscribe(new ModifyPhoneObserver(this, phone));
    }

    @Override
    public void onDestroy(@NonNull LifecycleOwner owner) {
        unsubscribe(verifyCodeSubscription);
        unsubscribe(modifyPhoneSubscription);
        unsubscribe(modifyNameSubscription);
        unsubscribe(modifyInvitationSubscription);
    }

    public void modifyName(String name) {
        modifyNameSubscription = model.setName(name)
                .subscribe(new ModifyNameObserver(this, name));
    }

    public interface IMvpModifyPersonalInfoView extends IMvpBaseView {
        void responseModifyPhoneSuccess(String phone);
        void responseGetVerifyCodeSuccess();
        void responseModifyNameSuccess(String name);
        void responseModifyInvitationCodeSuccess(String invitationCode);
    }

}
