/*
 * Completes PersonalInfoPresenter.uploadAvatar. It shows the uploading text, writes the server's
 * logo path into the local user record, and then gives the view the original local Uri.
 */
package com.cyvara.cloud.patient.mvp.presenter;

import android.net.Uri;

import com.cyvara.cloud.patient.R;
import com.cyvara.cloud.patient.entity.AvatarEntity;

import app.database.dao.UserDao;
import app.data.remote.AvatarRepository;

public class UploadAvatarCallback extends BaseMvpPresenter<PersonalInfoPresenter.IMvpPersonalInfoView, AvatarRepository>.ErrorHandlingSubscriber<AvatarEntity> {
    public final PersonalInfoPresenter presenter;
    public final Uri uri;

    public UploadAvatarCallback(PersonalInfoPresenter presenter, Uri uri) {
        presenter.super();
        this.presenter = presenter;
        this.uri = uri;
    }

    @Override
    public void onStart() {
        showLoading(R.string.progress_uploading_text);
    }

    @Override
    public void onSuccess(AvatarEntity avatarEntity) {
        // A null result skips both the database update and the view call.
        if (avatarEntity == null) {
            return;
        }

        // The database write happens before the view call, so the stored logo already matches the
        // upload when the view is notified.
        String filePath = avatarEntity.getLogoPath();

        // 修改本地DB的logo值
        UserDao.getInstance().updateLogo(filePath);

        // 回调
        ((PersonalInfoPresenter.IMvpPersonalInfoView) PersonalInfoPresenter.getUploadAvatarView(presenter)).responseUploadAvatarSuccess(uri);
    }
}
