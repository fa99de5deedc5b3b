/*
 * Changes the phone number. The phone and verification-code fields, their clear buttons and the
 * get-code button all report to this activity, and the phone field is prefilled from extraData.
 * Requesting a code and confirming both first validate the phone with StringUtil.isMobileNo, and
 * confirming also needs a non-empty code. Success logs the user out through the presenter.
 */
package com.cyvara.cloud.patient.mvp.ui.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.weltario.lbaseframework.di.scope.ActivityScope;
import com.cyvara.cloud.patient.R;
import com.cyvara.cloud.patient.mvp.ui.UIBase;
import com.cyvara.cloud.patient.utils.EditTextHintUtil;
import com.cyvara.cloud.patient.utils.StringUtil;

/**
 * 修改手机号码
 */
@ActivityScope
public class ModifyPhoneActivity extends BaseModifyPersonalInfoActivity {

    @Override
    public int getBuglyTag() {
        return 145729;
    }

    @Override
    public int initLayoutId() {
        return R.layout.activity_modify_phone;
    }

    @Override
    public void initView(View view, Bundle savedInstanceState) {
        super.initView(view, savedInstanceState);
        titleTv.setText(getString(R.string.phone));
        phoneEt = findViewById(R.id.phone_et);
        verifyCodeEt = findViewById(R.id.verify_code_et);
        phoneDeleteIb = findViewById(R.id.phone_delete_ib);
        verifyCodeDeleteIb = findViewById(R.id.verify_code_delete_ib);
        verifyCodeBtn = findViewById(R.id.get_verifycode_btn);
    }

    @Override
    public void initEvent() {
        super.initEvent();
        phoneEt.setOnTouchListener(this);
        phoneEt.setOnFocusChangeListener(this);
        phoneEt.addTextChangedListener(this);
        verifyCodeEt.setOnTouchListener(this);
        verifyCodeEt.setOnFocusChangeListener(this);
        verifyCodeEt.addTextChangedListener(this);
        phoneDeleteIb.setOnClickListener(this);
        verifyCodeDeleteIb.setOnClickListener(this);
        verifyCodeBtn.setOnClickListener(this);
        phoneEt.setHint(EditTextHintUtil.setEditTextHintColor(getString(R.string.please_enter_phone),
                androidx.core.content.ContextCompat.getColor(this, R.color.FFC9C9C9)));
        verifyCodeEt.setHint(EditTextHintUtil.setEditTextHintColor(getString(R.string.please_enter_verify_code),
                androidx.core.content.ContextCompat.getColor(this, R.color.FFC9C9C9)));
    }

    @Override
    public void loadData() {
        super.loadData();
        phoneEt.setText(extraData);
    }

    @Override
    public void getVerifyCode() {
        // Requesting a code needs only a non-empty, well-formed phone; the code field is not read
        // here.
        String phone = phoneEt.getText().toString().trim();
        if (TextUtils.isEmpty(phone)) {
            UIBase.showToast(getString(R.string.please_enter_phone));
            return;
        }
        if (!StringUtil.isMobileNo(phone)) {
            UIBase.showToast(getString(R.string.the_phone_format_is_incorrect));
            return;
        }
        mMvpPresenter.getVerifyCode(phone);
    }

    @Override
    public void confirmModify() {
        // The phone is validated again because the field stays editable after a code has been
        // requested.
        String phone = phoneEt.getText().toString().trim();
        String code = verifyCodeEt.getText().toString().trim();
        if (TextUtils.isEmpty(phone)) {
            UIBase.showToast(getString(R.string.please_enter_phone));
            return;
        }
        if (!StringUtil.isMobileNo(phone)) {
            UIBase.showToast(getString(R.string.the_phone_format_is_incorrect));
            return;
        }
        if (TextUtils.isEmpty(code)) {
            UIBase.showToast(getString(R.string.please_enter_verify_code));
            return;
        }
        // The code reaches the presenter as the trimmed text.
        mMvpPresenter.modifyPhone(phone, code);
    }

    @Override
    public void injectDaggerComponent() {
        getActivityComponent().inject(this);
    }

    @Override
    public void responseModifyPhoneSuccess(String newPhone) {
        // newPhone is not used; the session ends through the presenter's logout.
        mMvpPresenter.logout();
    }
}
