/*
 * Edits the doctor service code on the shared personal-info edit screen. It binds the code field
 * and its clear button with this activity as touch, focus, text and click listener, prefills the
 * field from extraData, and on confirm sends the trimmed code to the presenter.
 */
package com.cyvara.cloud.patient.mvp.ui.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.weltario.lbaseframework.di.scope.ActivityScope;
import com.cyvara.cloud.patient.R;
import com.cyvara.cloud.patient.mvp.ui.UIBase;
import com.cyvara.cloud.patient.utils.EditTextHintUtil;

/**
 * 修改医生服务码
 */
@ActivityScope
public class ModifyInvitationCodeActivity extends BaseModifyPersonalInfoActivity {

    @Override
    public int getBuglyTag() {
        return 145726;
    }

    @Override
    public int initLayoutId() {
        return R.layout.activity_modify_invitation_code;
    }

    @Override
    public void injectDaggerComponent() {
        getActivityComponent().inject(this);
    }

    @Override
    public void initView(View view, Bundle savedInstanceState) {
        super.initView(view, savedInstanceState);
        titleTv.setText(getString(R.string.doctor_service_code));
        invitationCodeEt = findViewById(R.id.invitation_code_et);
        invitationCodeDeleteIb = findViewById(R.id.invitation_code_delete_ib);
    }

    @Override
    public void initEvent() {
        super.initEvent();
        invitationCodeEt.setOnTouchListener(this);
        invitationCodeEt.setOnFocusChangeListener(this);
        invitationCodeEt.addTextChangedListener(this);
        invitationCodeDeleteIb.setOnClickListener(this);
        invitationCodeEt.setHint(EditTextHintUtil.setEditTextHintColor(getString(R.string.please_enter_doctor_service_code),
                androidx.core.content.ContextCompat.getColor(this, R.color.FFC9C9C9)));
    }

    @Override
    public void loadData() {
        super.loadData();
        // Prefills the field with the base class's extraData once the base loadData has run.
        invitationCodeEt.setText(extraData);
    }

    @Override
    public void confirmModify() {
        // Whitespace-only input trims to empty and gets the prompt toast instead of a request.
        String string = invitationCodeEt.getText().toString().trim();
        if (TextUtils.isEmpty(string)) {
            UIBase.showToast(getString(R.string.please_enter_doctor_service_code));
        } else {
            mMvpPresenter.modifyInvitationCode(string);
        }
    }
}
