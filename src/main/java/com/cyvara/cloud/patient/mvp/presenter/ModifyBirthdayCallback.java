/*
 * Finishes PersonalInfoPresenter.modifyBirthday. It shows the modifying text at start, and on
 * success reports the birthday the caller sent to the view instead of anything in the server's
 * reply.
 */
package com.cyvara.cloud.patient.mvp.presenter;

import com.cyvara.cloud.patient.R;

import app.data.remote.AvatarRepository;

public class ModifyBirthdayCallback extends BaseMvpPresenter<PersonalInfoPresenter.IMvpPersonalInfoView, AvatarRepository>.ErrorHandlingSubscriber<String> {

    public final PersonalInfoPresenter presenter;
    /**
     * This is kept from the request so that the view receives exactly the submitted string.
     */
    public final String birthday;

    public ModifyBirthdayCallback(PersonalInfoPresenter presenter, String birthday) {
        presenter.super();
        this.presenter = presenter;
        this.birthday = birthday;
    }

    @Override
    public void onStart() {
        showLoading(R.string.progress_modifying_text);
    }

    @Override
    public void onSuccess(String dataJson) {
        ((PersonalInfoPresenter.IMvpPersonalInfoView) PersonalInfoPresenter.getModifyBirthdayView(presenter)).responseModifyBirthdaySuccess(birthday);
    }
}
