/*
 * Completes MyAttentionListPresenter.cancelAttention. It shows the canceling progress text, and on
 * success tells the view which list position was cancelled.
 */
package com.cyvara.cloud.patient.mvp.presenter;

import com.cyvara.cloud.patient.R;

import app.data.remote.AttentionRepository;

public class CancelAttentionCallback extends BaseMvpPresenter<MyAttentionListPresenter.IMvpMyAttentionListView, AttentionRepository>.ErrorHandlingSubscriber<String> {

    public final MyAttentionListPresenter presenter;
    /**
     * This is the row index given by the caller. The server's string reply is ignored and only
     * this index reaches the view, so cancelling row 3 reports 3.
     */
    public final int position;

    public CancelAttentionCallback(MyAttentionListPresenter presenter, int position) {
        presenter.super();
        this.presenter = presenter;
        this.position = position;
    }

    @Override
    public void onStart() {
        showLoading(R.string.progress_canceling_text);
    }

    @Override
    public void onSuccess(String dataJson) {
        ((MyAttentionListPresenter.IMvpMyAttentionListView) MyAttentionListPresenter.getCancelAttentionView(presenter)).responseCancelAttentionSuccess(position);
    }
}
