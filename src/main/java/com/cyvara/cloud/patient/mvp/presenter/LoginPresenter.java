/*
 * Activity-scoped presenter that sends the credentials to LoginApi and leaves LoginObserver to
 * finish the login; onDestroy cancels the pending request.
 */
package com.cyvara.cloud.patient.mvp.presenter;

import androidx.annotation.NonNull;

import com.weltario.lbaseframework.di.scope.ActivityScope;

import androidx.lifecycle.LifecycleOwner;

import app.mvp.view.LoadingView2;
import app.data.remote.LoginApi;

import javax.inject.Inject;

import rx.Subscription;

/**
 * 控制登录流程及逻辑
 */
@ActivityScope
public class LoginPresenter extends BaseMvpPresenter<LoginPresenter.IMvpLoginView, LoginApi> {
    public Subscription loginSubscription;

    @Inject
    public LoginPresenter(LoadingView2 view, LoginApi loginApi) {
        super(view, loginApi);
    }

    /**
     * 登录流程处理
     */
    public void login(String account, String password, int loginType) {
        // Only the account and password go to the model; loginType travels in the observer, which
        // passes it on to the saved login.
        loginSubscription = model.login(account, password)
                .subscribe(new LoginObserver(this, account, password, loginType));
    }

    @Override
    public void onDestroy(@NonNull LifecycleOwner owner) {
        unsubscribe(loginSubscription);
    }

    /**
     * The view type extends LoadingView2 directly, not IMvpBaseView.
     */
    public interface IMvpLoginView extends LoadingView2 {
        /**
         * 登录流程成功
         *
         */
        void responseLoginSuccess();
    }

}
