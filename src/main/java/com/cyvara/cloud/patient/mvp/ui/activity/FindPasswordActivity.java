/*
 * Reuses the shared register and find-password screen for password recovery. It changes the title
 * and button text and requests the SMS code with the user name alone. The confirm action calls the
 * presenter's findPassword, and on success the screen shows a toast and closes.
 */
package com.cyvara.cloud.patient.mvp.ui.activity;

import android.os.Bundle;
import android.view.View;

import com.weltario.lbaseframework.di.scope.ActivityScope;
import com.cyvara.cloud.patient.R;
import com.cyvara.cloud.patient.mvp.ui.UIBase;

@ActivityScope
public class FindPasswordActivity extends BaseRegisterOrFindPasswordActivity {

    @Override
    public int getBuglyTag() {
        return 145720;
    }

    @Override
    public void initView(View rootView, Bundle savedInstanceState) {
        super.initView(rootView, savedInstanceState);
        titleTv.setText(getString(R.string.find_password));
        confirmBtn.setText(getString(R.string.confirm));
    }

    @Override
    public void injectDaggerComponent() {
        getActivityComponent().inject(this);
    }

    /**
     * Left empty, since sendVerifyCode here ignores the picture code.
     */
    @Override
    public void refreshPicVerifyCode() {

    }

    @Override
    public void sendVerifyCode(String userName, String picCode) {
        mMvpPresenter.requestSmsCode(userName);
    }

    @Override
    public void register(String userName, String verifyCode, String password, String type) {
        // The type argument is not used.
        mMvpPresenter.findPassword(userName, verifyCode, password);
    }

    @Override
    public void responseFindPasswordSuccess() {
        UIBase.showToast(getString(R.string.toast_find_success_text));
        finish();
    }
}
