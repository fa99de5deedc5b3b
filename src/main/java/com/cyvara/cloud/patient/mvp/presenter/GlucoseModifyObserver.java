/*
 * Handles the modify request started by GlucoseDetailPresenter.modifyGlucose. onConnected shows
 * the modifying-progress text, and a success only tells the view and leaves the returned string
 * unused.
 */
package com.cyvara.cloud.patient.mvp.presenter;

import com.cyvara.cloud.patient.R;

/**
 * 血糖修改用观察者
 */
public class GlucoseModifyObserver extends GlucoseDetailPresenter
        .ErrorHandlingSubscriber<String> {

    private final GlucoseDetailPresenter presenter;

    public GlucoseModifyObserver(GlucoseDetailPresenter presenter) {
        presenter.super();
        this.presenter = presenter;
    }

    @Override
    public void onSuccess(String s) {
        presenter.view.responseModifySuccess();
    }

    @Override
    public void onConnected() {
        showLoading(R.string.progress_modifying_text);
    }
}
