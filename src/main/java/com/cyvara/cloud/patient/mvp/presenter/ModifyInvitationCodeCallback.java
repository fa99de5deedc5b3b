/*
 * Finishes PersonalInfoPresenter.modifyInvitationCode. It shows the saving text, reports the
 * submitted code to the view on success, and then logs the server's reply.
 */
package com.cyvara.cloud.patient.mvp.presenter;

import android.text.TextUtils;

import com.cyvara.cloud.patient.R;

import lib.log.core.LogUtils;
import app.data.remote.AvatarRepository;

public class ModifyInvitationCodeCallback extends BaseMvpPresenter<PersonalInfoPresenter.IMvpPersonalInfoView, AvatarRepository>.ErrorHandlingSubscriber<String> {

    public final PersonalInfoPresenter presenter;
    public final String invitationCode;

    public ModifyInvitationCodeCallback(PersonalInfoPresenter presenter, String invitationCode) {
        presenter.super();
        this.presenter = presenter;
        this.invitationCode = invitationCode;
    }

    @Override
    public void onStart() {
        showLoading(R.string.progress_saving_text);
    }

    @Override
    public void onSuccess(String dataJson) {
        // 修改成功之后回显标识
        ((PersonalInfoPresenter.IMvpPersonalInfoView) PersonalInfoPresenter.getModifyInvitationCodeView(presenter)).responseModifyInvitationCodeSuccess(invitationCode);
        // TextUtils.isEmpty is true for both null and an empty string, so a missing reply is
        // logged as an empty string. Logging runs only after the view has been called.
        LogUtils.log(TextUtils.isEmpty(dataJson) ? "" : dataJson);
    }

}
