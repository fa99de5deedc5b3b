/*
 * Finishes PersonalInfoPresenter.modifyGender. It shows the modifying text and, on success,
 * ignores the returned string and reports the gender value that was submitted.
 */
package com.cyvara.cloud.patient.mvp.presenter;

import com.cyvara.cloud.patient.R;

import app.data.remote.AvatarRepository;

public class ModifyGenderCallback extends BaseMvpPresenter<PersonalInfoPresenter.IMvpPersonalInfoView, AvatarRepository>.ErrorHandlingSubscriber<String> {

    public final PersonalInfoPresenter presenter;
    /**
     * The value is passed unchanged from modifyGender to the view.
     */
    public final int gender;

    public ModifyGenderCallback(PersonalInfoPresenter presenter, int gender) {
        presenter.super();
        this.presenter = presenter;
        this.gender = gender;
    }

    @Override
    public void onStart() {
        showLoading(R.string.progress_modifying_text);
    }

    @Override
    public void onSuccess(String dataJson) {
        ((PersonalInfoPresenter.IMvpPersonalInfoView) PersonalInfoPresenter.getModifyGenderView(presenter)).responseModifyGenderSuccess(gender);
    }
}
