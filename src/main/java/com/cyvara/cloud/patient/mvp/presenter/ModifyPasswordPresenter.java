/*
 * Activity-scoped presenter that sends a password change through PasswordApi and leaves
 * ModifyPasswordObserver to report the outcome; onDestroy cancels the latest request.
 */
package com.cyvara.cloud.patient.mvp.presenter;

import androidx.annotation.NonNull;

import com.weltario.lbaseframework.di.scope.ActivityScope;

import androidx.lifecycle.LifecycleOwner;

import app.mvp.view.LoadingView2;
import app.data.remote.PasswordApi;

import javax.inject.Inject;

import rx.Subscription;

@ActivityScope
public class ModifyPasswordPresenter extends BaseMvpPresenter<ModifyPasswordPresenter.IMvpModifyPasswordView,
        PasswordApi> {
    public Subscription modifySubscription;

    @Inject
    public ModifyPasswordPresenter(LoadingView2 view, PasswordApi model) {
        super(view, model);
    }

    public void modifyPassword(String newPassword, String oldPassword) {
        // The new password comes first and the old one second, in the same order as the model
        // call; both are strings, so swapped arguments at a call site still compile.
        modifySubscription = model.modifyPassword(newPassword, oldPassword)
                .subscribe(new ModifyPasswordObserver(this));
    }

    @Override
    public void onDestroy(@NonNull LifecycleOwner owner) {
        unsubscribe(modifySubscription);
    }

    public interface IMvpModifyPasswordView extends IMvpBaseView {
        void responseModifyPasswordSuccess();
    }
}
