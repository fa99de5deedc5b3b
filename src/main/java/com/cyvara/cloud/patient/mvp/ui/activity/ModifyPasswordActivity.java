/*
 * Changes the account password using three fields for the old, new and repeated password, each
 * with its own clear button; the activity is the click, touch, focus and text listener for all of
 * them. Clear buttons follow focus and text through UIBase. The confirm button runs
 * submitPasswordChange, which validates locally and only then calls the presenter. On success a
 * toast is shown and the presenter logs out, while the forgot link opens FindPasswordActivity
 * instead.
 */
package com.cyvara.cloud.patient.mvp.ui.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.weltario.lbaseframework.di.scope.ActivityScope;
import com.cyvara.cloud.patient.R;
import com.cyvara.cloud.patient.mvp.presenter.ModifyPasswordPresenter;
import com.cyvara.cloud.patient.mvp.ui.UIBase;
import com.cyvara.cloud.patient.utils.EditTextHintUtil;

@ActivityScope
public class ModifyPasswordActivity extends BaseActivity<ModifyPasswordPresenter> implements ModifyPasswordPresenter.IMvpModifyPasswordView {

    public EditText originalPasswordEt;
    public EditText newPasswordEt;
    public EditText confirmPasswordEt;

    public ImageButton originalPasswordDeleteBtn;
    public ImageButton newPasswordDeleteBtn;
    public ImageButton confirmPasswordDeleteBtn;
    public TextView forgetPasswordTv;
    public Button confirmBtn;

    @Override
    public int getBuglyTag() {
        return 145728;
    }

    @Override
    public int initLayoutId() {
        return R.layout.activity_modify_password;
    }

    @Override
    public void initView(View view, Bundle savedInstanceState) {
        initBaseTitlebar(view);
        backBtn.setVisibility(View.VISIBLE);
        titleTv.setText(getString(R.string.modify_password));
        originalPasswordEt = findViewById(R.id.original_password_et);
        newPasswordEt = findViewById(R.id.new_password_et);
        confirmPasswordEt = findViewById(R.id.confirm_password_et);
        originalPasswordDeleteBtn = findViewById(R.id.original_password_delete_ib);
        newPasswordDeleteBtn = findViewById(R.id.new_password_delete_ib);
        confirmPasswordDeleteBtn = findViewById(R.id.confirm_password_delete_ib);
        forgetPasswordTv = findViewById(R.id.forget_original_password_tv);
        confirmBtn = findViewById(R.id.confirm_btn);
        //原始密码
        originalPasswordEt.setHint(EditTextHintUtil.setEditTextHintColor(getString(R.string.please_enter_original_password),
                androidx.core.content.ContextCompat.getColor(this, R.color.FFC9C9C9)));
        //新密码
        newPasswordEt.setHint(EditTextHintUtil.setEditTextHintColor(getString(R.string.please_enter_new_password),
                androidx.core.content.ContextCompat.getColor(this, R.color.FFC9C9C9)));
        //再次确认密码
        confirmPasswordEt.setHint(EditTextHintUtil.setEditTextHintColor(getString(R.string.please_enter_new_password_again),
                androidx.core.content.ContextCompat.getColor(this, R.color.FFC9C9C9)));
    }

    @Override
    public void onClick(View v) {
        // One handler serves every clickable view: back finishes, each delete button empties its
        // own field, the forgot link opens password recovery, and confirm validates and submits.
        switch (v.getId()) {
            case R.id.titlebar_back_btn:
                finish();
                break;
            case R.id.original_password_delete_ib:
                originalPasswordEt.setText("");
                break;
            case R.id.new_password_delete_ib:
                newPasswordEt.setText("");
                break;
            case R.id.confirm_password_delete_ib:
                confirmPasswordEt.setText("");
                break;
            case R.id.forget_original_password_tv:
                Intent intent = new Intent(this, FindPasswordActivity.class);
                startActivity(intent);
                break;
            case R.id.confirm_btn:
                submitPasswordChange();
                break;
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // On ACTION_DOWN the touched field is re-enabled through UIBase; returning false leaves
        // the touch unconsumed, so the field's own handling still runs.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            switch (v.getId()) {
                case R.id.original_password_et:
                    UIBase.setEditTextEnabled(originalPasswordEt, true);
                    break;
                case R.id.new_password_et:
                    UIBase.setEditTextEnabled(newPasswordEt, true);
                    break;
                case R.id.confirm_password_et:
                    UIBase.setEditTextEnabled(confirmPasswordEt, true);
                    break;
            }
        }
        return false;
    }

    /**
     * The lint suppression covers attaching touch listeners in this method without performClick
     * handling.
     */
    @SuppressLint("ClickableViewAccessibility")
    @Override
    public void initEvent() {
        backBtn.setOnClickListener(this);
        originalPasswordEt.setOnTouchListener(this);
        originalPasswordEt.setOnFocusChangeListener(this);
        originalPasswordEt.addTextChangedListener(this);
        newPasswordEt.setOnTouchListener(this);
        newPasswordEt.setOnFocusChangeListener(this);
        newPasswordEt.addTextChangedListener(this);
        confirmPasswordEt.setOnTouchListener(this);
        confirmPasswordEt.setOnFocusChangeListener(this);
        confirmPasswordEt.addTextChangedListener(this);
        originalPasswordDeleteBtn.setOnClickListener(this);
        newPasswordDeleteBtn.setOnClickListener(this);
        confirmPasswordDeleteBtn.setOnClickListener(this);
        forgetPasswordTv.setOnClickListener(this);
        confirmBtn.setOnClickListener(this);
    }

    @Override
    public void injectDaggerComponent() {
        getActivityComponent().inject(this);
    }

    @Override
    public void onFocusChange(View v, boolean onFocus) {
        // Maps the field that gained or lost focus to its clear button and lets UIBase show or
        // hide it; any other view id returns before a change.
        EditText et = (EditText) v;
        ImageButton del;
        switch (v.getId()) {
            case R.id.original_password_et:
                del = originalPasswordDeleteBtn;
                break;
            case R.id.new_password_et:
                del = newPasswordDeleteBtn;
                break;
            case R.id.confirm_password_et:
                del = confirmPasswordDeleteBtn;
                break;
            default:
                return;
        }
        UIBase.bindClearButton(et, del, onFocus);
    }

    @Override
    public void afterTextChanged(Editable s) {
        // One watcher is shared by all three fields and the Editable does not say which field
        // changed, so every clear button is refreshed from its own field's text and focus.
        UIBase.updateClearButton(originalPasswordEt, originalPasswordDeleteBtn, originalPasswordEt.isFocused(), false);
        UIBase.updateClearButton(newPasswordEt, newPasswordDeleteBtn, newPasswordEt.isFocused(), false);
        UIBase.updateClearButton(confirmPasswordEt, confirmPasswordDeleteBtn, confirmPasswordEt.isFocused(), false);
    }

    /**
     * 检查输入并提交
     */
    public final void submitPasswordChange() {
        // Values are trimmed first, so " abc123 " counts as 6 chars and passes. Checks then run
        // field by field and stop at the first failure, so one press shows at most one toast.
        String originalPasswordNew = originalPasswordEt.getText().toString().trim();
        String newPasswordNew = newPasswordEt.getText().toString().trim();
        String secondSurePasswordNew = confirmPasswordEt.getText().toString().trim();
        //对于输入的原始密码长度进行判断
        if (TextUtils.isEmpty(originalPasswordNew)) {
            UIBase.showToast(getString(R.string.please_enter_original_password));
            return;
        }
        // Allowed length is 6 to 20 inclusive: 5 or 21 chars are rejected, while 6 and 20 pass.
        // The same range is applied to the new password and the repeat below.
        if (originalPasswordNew.length() < 6 || originalPasswordNew.length() > 20) {
            UIBase.showToast(getString(R.string.the_password_length_need_6_to_20_characters));
            return;
        }
        //对于输入的新密码长度进行判断
        if (TextUtils.isEmpty(newPasswordNew)) {
            UIBase.showToast(getString(R.string.please_enter_new_password));
            return;
        }
        if (newPasswordNew.length() < 6 || newPasswordNew.length() > 20) {
            UIBase.showToast(getString(R.string.the_password_length_need_6_to_20_characters));
            return;
        }
        //对两次密码一致性进行判断
        if (TextUtils.isEmpty(secondSurePasswordNew)) {
            UIBase.showToast(getString(R.string.please_enter_new_password_again));
            return;
        }
        if (secondSurePasswordNew.length() < 6 || secondSurePasswordNew.length() > 20) {
            UIBase.showToast(getString(R.string.the_password_length_need_6_to_20_characters));
            return;
        }
        // String.equals compares exactly, so "Abc123" and "abc123" count as different.
        if (!newPasswordNew.equals(secondSurePasswordNew)) {
            UIBase.showToast(getString(R.string.twice_password_are_inconsistent));
            return;
        }
        // Only the original and new passwords go to the presenter; the repeat serves only for the
        // check above.
        mMvpPresenter.modifyPassword(originalPasswordNew, newPasswordNew);
    }

    @Override
    public void responseModifyPasswordSuccess() {
        // After the success toast, the session is ended through the presenter's logout.
        UIBase.showToast(getString(R.string.toast_modify_success_text));
        mMvpPresenter.logout();
    }
}
