/*
 * Delivers the list fetched by MyAttentionListPresenter.loadAttentionList to that presenter's view
 * through getAttentionListView. onStart is not overridden here, so no progress text of its own is
 * chosen.
 */
package com.cyvara.cloud.patient.mvp.presenter;

import com.cyvara.cloud.patient.entity.UserEntity;

import app.data.remote.AttentionRepository;

import java.util.List;

public class AttentionListCallback extends BaseMvpPresenter<MyAttentionListPresenter.IMvpMyAttentionListView, AttentionRepository>.ErrorHandlingSubscriber<List<UserEntity>> {

    public final MyAttentionListPresenter presenter;

    public AttentionListCallback(MyAttentionListPresenter presenter) {
        // ErrorHandlingSubscriber is a non-static inner class of BaseMvpPresenter, so the
        // presenter is bound as its enclosing instance.
        presenter.super();
        this.presenter = presenter;
    }

    @Override
    public void onSuccess(List<UserEntity> data) {
        ((MyAttentionListPresenter.IMvpMyAttentionListView) MyAttentionListPresenter.getAttentionListView(presenter)).responseAttentionListSuccess(data, 0);
    }
}
