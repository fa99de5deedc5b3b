/*
 * Handles the paged request from loadMsgPage that filters by notify type and read state; it
 * reports to the view exactly like MsgPageCallback, with the requested page on success or failure.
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
class MsgPageSizeCallback extends BaseMvpPresenter<BaseMsgMvpPresenter.IMvpBaseMsgView, MsgApi>.ErrorHandlingSubscriber<ResultPageTemp<MsgEntity>> {

    private final BaseMsgMvpPresenter presenter;
    private final boolean showProgress;
    /**
     * Captured from the request so a late response still reports the page it was asked for.
     */
    private final int pageNo;


    MsgPageSizeCallback(BaseMsgMvpPresenter presenter,
                        boolean showProgress, int pageNo) {
        presenter.super();
        this.presenter = presenter;
        this.showProgress = showProgress;
        this.pageNo = pageNo;
    }

    @Override
    public void onSuccess(ResultPageTemp<MsgEntity> items) {
        onMsgPageSizeLoaded(items);
    }


    /**
     * @param result
     */
    void onMsgPageSizeLoaded(final ResultPageTemp<MsgEntity> result) {
        ((BaseMsgMvpPresenter.IMvpBaseMsgView) presenter.view)
                .responseMsgListSuccess(result, pageNo);
    }

    @Override
    public void onConnected() {
        // With showProgress false the request runs with no loading text.
        if (showProgress) {
            showLoading(R.string.progress_loading_text);
        }
    }

    @Override
    public void onError(Throwable e) {
        // Base error handling runs before the page failure reaches the view.
        super.onError(e);
        ((BaseMsgMvpPresenter.IMvpBaseMsgView) presenter.view)
                .responseMsgListFailure(pageNo);
    }
}
