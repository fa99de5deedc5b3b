/*
 * Drives the attention list screen: it loads the list for a type and cancels single entries. Each
 * action has its own subscription field and callback class that reports back to the view. The
 * static getters let those callbacks reach the presenter's view, and onDestroy releases both
 * subscriptions.
 */
package com.cyvara.cloud.patient.mvp.presenter;

import androidx.annotation.NonNull;

import com.weltario.lbaseframework.di.scope.FragmentScope;
import com.cyvara.cloud.patient.entity.UserEntity;

import androidx.lifecycle.LifecycleOwner;

import app.mvp.view.LoadingView2;
import app.data.remote.AttentionRepository;

import java.util.List;

import javax.inject.Inject;

import rx.Subscription;

@FragmentScope
public class MyAttentionListPresenter extends BaseMvpPresenter<MyAttentionListPresenter.IMvpMyAttentionListView, AttentionRepository> {

    public Subscription attentionListSubscription;//关注列表
    public Subscription cancelAttentionSubscription;//取消关注

    @Inject
    public MyAttentionListPresenter(LoadingView2 view, AttentionRepository attentionRepository) {
        super(view, attentionRepository);
    }

    /**
     * Each call overwrites cancelAttentionSubscription, so onDestroy cancels only the latest
     * cancel request. The position is carried to CancelAttentionCallback so it can be handed back
     * to the view.
     */
    public void cancelAttention(String attentionId, int position) {
        //取消关注
        cancelAttentionSubscription = model
                .cancelAttention(attentionId)
                .subscribe(new CancelAttentionCallback(this, position));
    }

    /**
     * attentionType reaches the repository only. The callback reports 0 to the view whatever was
     * passed.
     */
    public void loadAttentionList(int attentionType) {
            attentionListSubscription = model
                    .getAttentionList(attentionType)
                    .subscribe(new AttentionListCallback(this));
    }

    @Override
    public void onDestroy(@NonNull LifecycleOwner lifecycleEvent) {
        // Both requests are cancelled on destruction. A field not yet assigned is still
        // null here.
        unsubscribe(attentionListSubscription);
        unsubscribe(cancelAttentionSubscription);
    }


    /**
     * Both getters return the same view field. Callbacks cast it to IMvpMyAttentionListView, which
     * throws ClassCastException unless the injected view implements that interface.
     */
    public static LoadingView2 getAttentionListView(MyAttentionListPresenter presenter) {
        return presenter.view;
    }

    public static LoadingView2 getCancelAttentionView(MyAttentionListPresenter presenter) {
        return presenter.view;
    }

    //Contract========================================================================================

    public interface IMvpMyAttentionListView extends IMvpBaseView {

        void responseAttentionListSuccess(List<UserEntity> data, int displayCount);

        /**
         * The position is the index that was given to cancelAttention, returned unchanged.
         */
        void responseCancelAttentionSuccess(int position);

    }

}
