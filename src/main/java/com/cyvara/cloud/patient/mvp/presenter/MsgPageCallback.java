/*
 * Handles a paged message request from loadMsgPageBySize, reporting the result or the failure to
 * the view together with the page number the request asked for.
 */
package com.cyvara.cloud.patient.mvp.presenter;

import com.cyvara.cloud.patient.R;
import com.cyvara.cloud.patient.entity.MsgEntity;
import com.cyvara.cloud.patient.entity.ResultPageTemp;

import app.data.remote.MsgApi;

/**
 * Callback handling message by page operations.
 *
 */
 class MsgPageCallback extends BaseMvpPresenter<BaseMsgMvpPresenter.IMvpBaseMsgView, MsgApi>.ErrorHandlingSubscriber<ResultPageTemp<MsgEntity>> {

    private final BaseMsgMvpPresenter presenter;
    private final boolean showProgress;
    /**
     * The requested page, not one read from the response, so success and failure report the same
     * number.
     */
    private final int pageNo;


    MsgPageCallback(BaseMsgMvpPresenter presenter,
                          boolean showProgress, int pageNo) {
        presenter.super();
        this.presenter = presenter;
        this.showProgress = showProgress;
        this.pageNo = pageNo;
    }

    @Override
    public void onSuccess(ResultPageTemp<MsgEntity> items) {
        onMsgPageLoaded(items);
    }


    /**
     * @param result
     */
    void onMsgPageLoaded(final ResultPageTemp<MsgEntity> result) {
        ((BaseMsgMvpPresenter.IMvpBaseMsgView) presenter.view)
                .responseMsgListSuccess(result, pageNo);
    }

    @Override public void onConnected() {
        // Loading text appears only when the caller passed showProgress as true.
        if (showProgress) {
            showLoading(R.string.progress_loading_text);
        }
    }

    @Override public void onError(Throwable e) {
        // Runs base error handling first, then tells the view which page failed.
        super.onError(e);
        ((BaseMsgMvpPresenter.IMvpBaseMsgView) presenter.view)
                .responseMsgListFailure(pageNo);
    }
}
