/*
 * Handles the phone change started by ModifyPersonalInfoPresenter.modifyPhone. onConnected shows
 * the modifying-progress text, and a success gives the view the phone number kept from the request
 * and ignores the reply.
 */
package com.cyvara.cloud.patient.mvp.presenter;

import com.cyvara.cloud.patient.R;

/**
 * 修改手机号用 观察者
 */
public class ModifyPhoneObserver extends ModifyPersonalInfoPresenter
        .ErrorHandlingSubscriber<String> {
    private final ModifyPersonalInfoPresenter presenter;
    private final String phone;

    public ModifyPhoneObserver(ModifyPersonalInfoPresenter presenter, String phone) {
        presenter.super();
        this.presenter = presenter;
        this.phone = phone;
    }

    @Override
    public void onSuccess(String permpreId) {
        presenter.view.responseModifyPhoneSuccess(phone);
    }

    @Override
    public void onConnected() {
        showLoading(R.string.progress_modifying_text);

    }

}
