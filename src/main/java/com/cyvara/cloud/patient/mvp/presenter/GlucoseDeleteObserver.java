/*
 * Handles the delete started by GlucoseDetailPresenter.deleteGlucose. onConnected shows the
 * deleting-progress text, and a success only tells the view and ignores the returned string.
 */
package com.cyvara.cloud.patient.mvp.presenter;

import com.cyvara.cloud.patient.R;

/**
 * 删除血糖记录用 观察者
 */
public class GlucoseDeleteObserver extends GlucoseDetailPresenter
        .ErrorHandlingSubscriber<String> {

    private final GlucoseDetailPresenter presenter;

    public GlucoseDeleteObserver(GlucoseDetailPresenter presenter) {
        presenter.super();
        this.presenter = presenter;
    }

    @Override
    public void onSuccess(String s) {
        presenter.view.responseDeleteSuccess();
    }

    @Override
    public void onConnected() {
        showLoading(R.string.progress_deleting_text);
    }
}
