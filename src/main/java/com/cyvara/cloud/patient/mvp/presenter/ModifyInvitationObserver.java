/*
 * Handles the invitation-code change started by ModifyPersonalInfoPresenter.modifyInvitationCode.
 * onConnected shows the modifying-progress text, and a success reports the code that was sent.
 */
package com.cyvara.cloud.patient.mvp.presenter;

import com.cyvara.cloud.patient.R;

/**
 * 修改邀请用 观察者
 */
public class ModifyInvitationObserver extends ModifyPersonalInfoPresenter
        .ErrorHandlingSubscriber<String> {
    private final ModifyPersonalInfoPresenter presenter;
    private final String invitationCode;

    public ModifyInvitationObserver(ModifyPersonalInfoPresenter presenter, String code) {
        presenter.super();
        this.presenter = presenter;
        this.invitationCode = code;
    }

    @Override
    public void onSuccess(String permpreId) {
        // The server reply is ignored; the view receives the code kept from the request.
        presenter.view.responseModifyInvitationCodeSuccess(invitationCode);
    }

    @Override
    public void onConnected() {
        showLoading(R.string.progress_modifying_text);
    }
}
