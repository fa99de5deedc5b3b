/*
 * Backs a screen that searches for a user and adds them to the attention list. searchUser and
 * addAttention each call the AttentionApi model and subscribe an inner subscriber that forwards
 * the result to the view. The list position given to addAttention travels inside its subscriber,
 * so the view learns which row the added user belongs to. onDestroy cancels whatever the two
 * fields hold.
 */
package com.cyvara.cloud.patient.mvp.presenter;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.weltario.lbaseframework.di.scope.ActivityScope;
import com.cyvara.cloud.patient.R;
import com.cyvara.cloud.patient.entity.UserEntity;

import androidx.lifecycle.LifecycleOwner;

import app.data.remote.AttentionApi;
import app.mvp.view.LoadingView2;

import lib.log.core.LogUtils;

import javax.inject.Inject;

import rx.Subscription;

/**
 * 类及接口说明：关注用户查找和添加界面的MVP框架的Presenter
 */
@ActivityScope
public class SearchAddAttentionPresenter extends BaseMvpPresenter<SearchAddAttentionPresenter.IMvpSearchAddAttentionView, AttentionApi> {

    /**
     * Both requests are cancelled on destruction. A second call replaces the stored
     * subscription.
     */
    public Subscription searchSubscription;
    public Subscription addAttentionSubscription;

    @Inject
    public SearchAddAttentionPresenter(LoadingView2 loadingView, AttentionApi attentionApi) {
        super(loadingView, attentionApi);
    }

    /**
     * MVP框架View的接口定义
     */
    public interface IMvpSearchAddAttentionView extends IMvpBaseView {

        /**
         * 进行关注用户查找成功回调
         */
        void responseSearchSuccess(UserEntity patEntity);

        /**
         * 添加关注用户成功回调
         */
        void responseAddAttentionSuccess(int position);
    }

    /**
     * 负责查找关注用户。
     */
    public void searchUser(String keyword){
        searchSubscription = model.searchAttentionList(keyword).
                subscribe(new SearchSubscriber());
    }

    /**
     * 负责添加关注用户。
     */
    public void addAttention(String participateUserId, int position){
        // The position is not sent to the server; it is only kept for the view's success callback.
        addAttentionSubscription = model.addAttention(participateUserId).
                subscribe(new AddAttentionSubscriber(position));
    }

    @Override
    public void onDestroy(@NonNull LifecycleOwner event) {
        unsubscribe(searchSubscription);
        unsubscribe(addAttentionSubscription);
    }

    /**
     * 关注用户查找请求的回调，结果为UserEntity类型。
     */
    public class SearchSubscriber extends ErrorHandlingSubscriber<UserEntity> {

        /**
         * Unlike AddAttentionSubscriber, this does not override onConnected, so no loading text
         * is set for a search.
         */
        public SearchSubscriber() {
        }

        @Override
        public void onSuccess(UserEntity userEntity) {

            view.responseSearchSuccess(userEntity);
            // The entity is passed to the view before logging, so the view also receives null when
            // the server returns none.
            LogUtils.log(userEntity == null ? "null" : userEntity.toString());
        }
    }

    /**
     * 添加关注用户请求的回调，结果为String类型。
     */
    public class AddAttentionSubscriber extends ErrorHandlingSubscriber<String> {

        private final int position;

        public AddAttentionSubscriber(int position) {
            this.position = position;
        }

        @Override
        public void onConnected() {
            // This loading text is shown when the add request connects.
            showLoading(R.string.progress_adding_text);
        }

        @Override
        public void onSuccess(String s) {
            // The returned string is only logged; the view is told just the row position that was
            // added.
            view.responseAddAttentionSuccess(position);
            LogUtils.log(TextUtils.isEmpty(s) ? "" : s);
        }
    }
}
