/*
 * Loads the logged-in user's profile from the user-info repository. LoginUserCallback stores the
 * result and notifies the view through getLoginUserView, and onDestroy cancels the request.
 */
package com.cyvara.cloud.patient.mvp.presenter;

import androidx.annotation.NonNull;

import com.weltario.lbaseframework.di.scope.FragmentScope;

import androidx.lifecycle.LifecycleOwner;

import app.mvp.view.LoadingView2;
import app.data.remote.UserInfoRepository;

import javax.inject.Inject;

import rx.Subscription;

@FragmentScope
public class MyPresenter extends BaseMvpPresenter<MyPresenter.IMvpMyView, UserInfoRepository> {

    public Subscription loginUserInfoSubscription;

    @Inject
    public MyPresenter(LoadingView2 view, UserInfoRepository userInfoRepository) {
        super(view, userInfoRepository);
    }

    /**
     * Each call replaces loginUserInfoSubscription, so only the most recent request is cancelled
     * on destroy. No loading text is set here, because LoginUserCallback does not override
     * onStart.
     */
    public void loadLoginUserInfo() {
        //个人信息
        loginUserInfoSubscription = model
                .getLoginUserInfo()
                .subscribe(new LoginUserCallback(this));
    }

    @Override
    public void onDestroy(@NonNull LifecycleOwner lifecycleEvent) {
        // Destruction cancels the user-info request.
        unsubscribe(loginUserInfoSubscription);
    }

    public static LoadingView2 getLoginUserView(MyPresenter presenter) {
        return presenter.view;
    }

    //Contract========================================================================================
    public interface IMvpMyView extends IMvpBaseView {

        void responseGetLoginUserInfoSuccess();

    }
}
