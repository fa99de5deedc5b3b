/*
 * Registration screen built on BaseRegisterOrFindPasswordActivity. The hooks overridden here
 * forward the form's phone, codes and password to the presenter, and the presenter's outcomes come
 * back through the response methods.
 */
package com.cyvara.cloud.patient.mvp.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.weltario.lbaseframework.di.scope.ActivityScope;
import com.cyvara.cloud.patient.R;
import com.cyvara.cloud.patient.mvp.ui.UIBase;

import com.ui.widget.dialog.BlurDialog;

/**
 *   注册 Activity
 */
@ActivityScope
public class RegisterActivity extends BaseRegisterOrFindPasswordActivity {

    //
    // Override abstract methods of BaseRegisterOrFindPasswordActivity
    //

    @Override
    public void sendVerifyCode(String phoneNumber, String picVerifyCode) {
        mMvpPresenter.requestVerifyCode(phoneNumber, picVerifyCode);
    }

    @Override
    public void register(String phoneNumber, String phoneVerifyCode, String password, String invitationCode) {
        mMvpPresenter.register(phoneNumber, phoneVerifyCode, password, invitationCode);
    }

    @Override
    public void refreshPicVerifyCode() {
        // Clears the typed image code before a new image is requested, so the field never holds an
        // answer for an image that is no longer shown.
        if(!TextUtils.isEmpty(picVerifyCodeEt.getText())) {
            picVerifyCodeEt.setText("");
        }
        mMvpPresenter.loadGraphicVerifyCode();
    }

    //
    // Implements IMvpRegisterView
    //

    @Override
    public void responseRegisterSuccess(String phoneNumber) {
        // Sends the registered phone number back as keyData together with RESULT_OK, so the
        // launching screen receives it, and then closes.
        UIBase.showToast(getString(R.string.toast_register_success_text));
        Intent intent = new Intent();
        intent.putExtra("keyData", phoneNumber);
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    @Override
    public void responseGetVerifyCodeFail(String failedReason) {
        // After a failed send the image code is also cleared and reloaded, so the next attempt
        // needs a fresh image code.
        BlurDialog.builder(this, failedReason).show();
        // 清空并刷新图形验证码
        picVerifyCodeEt.setText("");
        mMvpPresenter.loadGraphicVerifyCode();
    }

    //
    // Override methods of BaseActivity
    //

    @Override
    public void injectDaggerComponent() {
        getActivityComponent().inject(this);
    }

    @Override
    public void initView(View contentView, Bundle bundle) {
        // super runs first so the inherited views are bound before their visibility is changed.
        // The privacy checkbox is INVISIBLE, which hides it but keeps its space in the layout.
        super.initView(contentView, bundle);

        logoIv.setVisibility(View.VISIBLE);
        invitationCodeFl.setVisibility(View.VISIBLE);
        agreePrivacyCb.setVisibility(View.INVISIBLE);
        picVerifyCodeFl.setVisibility(View.VISIBLE);
    }


    @Override
    public int getBuglyTag() {
        return 145736;
    }
}
