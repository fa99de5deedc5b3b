/*
 * Handles the verification-code request from ModifyPersonalInfoPresenter.getVerifyCode.
 * onConnected shows the getting-progress text, and a success only tells the view and ignores the
 * returned string.
 */
package com.cyvara.cloud.patient.mvp.presenter;

import com.cyvara.cloud.patient.R;

public class VerifyCodeObserver extends ModifyPersonalInfoPresenter
        .ErrorHandlingSubscriber<String> {
    private final ModifyPersonalInfoPresenter presenter;

    public VerifyCodeObserver(ModifyPersonalInfoPresenter presenter) {
        presenter.super();
        this.presenter = presenter;
    }

    @Override
    public void onSuccess(String s) {
        presenter.view.responseGetVerifyCodeSuccess();
    }

    @Override
    public void onConnected() {
        showLoading(R.string.progress_getting_text);
    }

}
