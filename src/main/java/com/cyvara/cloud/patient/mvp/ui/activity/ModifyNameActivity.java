/*
 * Edits the user's name on the shared personal-info edit screen. It wires the name field and its
 * clear button to this activity's listeners, prefills the field from extraData, and validates the
 * name before calling the presenter's modifyName.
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
 * 修改姓名
 */
@ActivityScope
public class ModifyNameActivity extends BaseModifyPersonalInfoActivity {

    @Override
    public int getBuglyTag() {
        return 145727;
    }

    @Override
    public int initLayoutId() {
        return R.layout.activity_modify_name;
    }

    @Override
    public void initView(View view, Bundle savedInstanceState) {
        super.initView(view, savedInstanceState);
        titleTv.setText(getString(R.string.name));
        nameEt = findViewById(R.id.name_et);
        nameDeleteIb = findViewById(R.id.name_delete_ib);
    }

    @Override
    public void initEvent() {
        super.initEvent();
        nameEt.setOnTouchListener(this);
        nameEt.setOnFocusChangeListener(this);
        nameEt.addTextChangedListener(this);
        nameDeleteIb.setOnClickListener(this);
        nameEt.setHint(EditTextHintUtil.setEditTextHintColor(getString(R.string.please_enter_name),
                androidx.core.content.ContextCompat.getColor(this, R.color.FFC9C9C9)));
    }

    @Override
    public void loadData() {
        super.loadData();
        nameEt.setText(extraData);
    }

    @Override
    public void confirmModify() {
        // The name is trimmed before every check, so surrounding spaces count neither as content
        // nor toward the length.
        String name = nameEt.getText().toString().trim();
        if (TextUtils.isEmpty(name)) {
            UIBase.showToast(getString(R.string.please_enter_name));
        } else if (name.length() >= 30) {
            UIBase.showToast(getString(R.string.please_enter_30_characters_name));
        } else {
            mMvpPresenter.modifyName(name);
        }
    }

    @Override
    public void injectDaggerComponent() {
        getActivityComponent().inject(this);
    }
}
