/*
 * Edits the user's profile: avatar upload, gender, birthday and invitation code. Each edit goes to
 * the avatar repository with its own subscription field and callback. Each callback is given the
 * value the caller submitted and, on success, reports that value to the view rather than the
 * server's reply. The avatar callback also writes the returned logo path into the local user
 * record. The static getters give the callbacks access to the shared view.
 */
package com.cyvara.cloud.patient.mvp.presenter;

import android.net.Uri;

import androidx.annotation.NonNull;

import com.weltario.lbaseframework.di.scope.ActivityScope;

import androidx.lifecycle.LifecycleOwner;

import app.mvp.view.LoadingView2;
import app.data.remote.AvatarRepository;

import javax.inject.Inject;

import rx.Subscription;

@ActivityScope
public class PersonalInfoPresenter extends BaseMvpPresenter<PersonalInfoPresenter.IMvpPersonalInfoView, AvatarRepository> {

    public Subscription uploadAvatarSubscription;//上传头像
    public Subscription modifyGenderSubscription;//修改性别
    public Subscription modifyBirthdaySubscription;//修改出生日期
    public Subscription modifyInvitationCodeSubscription;//修改邀请码
    public Subscription subscription;

    @Inject
    public PersonalInfoPresenter(LoadingView2 view, AvatarRepository avatarRepository) {
        super(view, avatarRepository);
    }

    /**
     * The code string goes both to the repository and to the callback, which echoes it to the view
     * after success.
     */
    public void modifyInvitationCode(String invitationCode) {
            //修改邀请码
            modifyInvitationCodeSubscription = model
                    .setInvitationCode(invitationCode)
                    .subscribe(new ModifyInvitationCodeCallback(this, invitationCode));
    }

    /**
     * birthdayStr goes to the repository unchanged, with no format check done here.
     */
    public void modifyBirthday(String birthdayStr) {
            //修改出生日期
            modifyBirthdaySubscription = model
                    .setBirthday(birthdayStr)
                    .subscribe(new ModifyBirthdayCallback(this, birthdayStr));
    }

    public void modifyGender(int gender) {
            //修改性别
            modifyGenderSubscription = model
                    .setGender(gender)
                    .subscribe(new ModifyGenderCallback(this, gender));

    }

    /**
     * The view receives the local Uri, not the server path; the server's logo path is written only
     * to the user database.
     */
    public void uploadAvatar(Uri resultUri) {
        //上传头像
        uploadAvatarSubscription = model
                .uploadAvatar(resultUri)
                .subscribe(new UploadAvatarCallback(this, resultUri));
    }

    @Override
    public void onDestroy(@NonNull LifecycleOwner lifecycleEvent) {
        // Releases all four edit requests plus the base subscription on destruction.
        unsubscribe(uploadAvatarSubscription);
        unsubscribe(modifyGenderSubscription);
        unsubscribe(modifyBirthdaySubscription);
        unsubscribe(modifyInvitationCodeSubscription);
        unsubscribe(subscription);
    }

    /**
     * All four getters return the same view field. Callbacks cast it to IMvpPersonalInfoView, so
     * the injected view must implement that contract.
     */
    public static LoadingView2 getUploadAvatarView(PersonalInfoPresenter presenter) {
        return presenter.view;
    }

    public static LoadingView2 getModifyGenderView(PersonalInfoPresenter presenter) {
        return presenter.view;
    }

    public static LoadingView2 getModifyBirthdayView(PersonalInfoPresenter presenter) {
        return presenter.view;
    }

    public static LoadingView2 getModifyInvitationCodeView(PersonalInfoPresenter presenter) {
        return presenter.view;
    }

    //Contract========================================================================================

    public interface IMvpPersonalInfoView extends IMvpBasePermissionView {

        void responseUploadAvatarSuccess(Uri uri);
        void responseModifyGenderSuccess(int gender);
        void responseModifyBirthdaySuccess(String birthday);
        void responseModifyInvitationCodeSuccess(String invitationCode);

    }

}
