/*
 * Shared base for the screens that edit personal details such as phone, name and invitation code,
 * optionally with an SMS verification code. Subclasses assign the input and clear-button fields
 * they use, register their listeners, and implement getVerifyCode and confirmModify. Clicks route
 * back and confirm (both stop the countdown), request a code, or clear fields. Focus and text
 * changes show or hide each field's clear button through UIBase. Success responses return the new
 * value under KEY_DATA with RESULT_OK and finish.
 */
package com.cyvara.cloud.patient.mvp.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;

import com.weltario.lbaseframework.BaseApplication;
import com.weltario.lbaseframework.di.scope.ActivityScope;
import com.cyvara.cloud.patient.R;
import com.cyvara.cloud.patient.constant.RefreshView;
import com.cyvara.cloud.patient.mvp.presenter.ModifyPersonalInfoPresenter;
import com.cyvara.cloud.patient.mvp.ui.UIBase;
import com.cyvara.cloud.patient.views.DownTimeButton;

/**
 * 修改基本资料的抽象基类，集中处理输入框与按钮的公共逻辑
 */
@ActivityScope
public abstract class BaseModifyPersonalInfoActivity
        extends BaseActivity<ModifyPersonalInfoPresenter>
        implements ModifyPersonalInfoPresenter.IMvpModifyPersonalInfoView {

    /**
     * Input and clear-button fields stay null unless a subclass assigns them; afterTextChanged
     * checks each EditText for null, but onClick and onFocusChange use them without a check.
     */
    public ImageButton phoneDeleteIb;
    public ImageButton nameDeleteIb;
    public ImageButton invitationCodeDeleteIb;

    public EditText phoneEt;
    public EditText nameEt;
    public EditText invitationCodeEt;

    public ImageButton verifyCodeDeleteIb;
    public EditText    verifyCodeEt;
    public DownTimeButton verifyCodeBtn;

    public Button confirmBtn; // 确定按钮

    /**
     * 上一页面传递而来的数据
     */
    public String extraData;

    /**
     * 初始化
     */
    @Override
    public void loadData() {
        // 取值，上一页面获取
        extraData = getIntent().getStringExtra(KEY_DATA);
        // A missing extra becomes "", so subclasses can use extraData without a null check.
        if (extraData == null) {
            extraData = "";
        }
    }

    /**
     * 修改信息
     *
     * @param view：组件
     */
    @Override
    public void onClick(View view) {

        // Holds the field to clear; it is assigned only in the delete cases, and every other case
        // returns before it is read.
        EditText editText;

        switch (view.getId()) {
            case R.id.titlebar_back_btn:
                // The countdown is stopped before leaving so it does not keep running after
                // finish.
                if (verifyCodeBtn != null) {
                    verifyCodeBtn.cancel();
                }
                finish();
                return;
            case R.id.confirm_btn: // 确认
                if (verifyCodeBtn != null) {
                    verifyCodeBtn.cancel();
                }
                confirmModify();
                return;
            case R.id.get_verifycode_btn:// 获取验证码
                getVerifyCode();
                return;
            // There is no break here, so after the phone is cleared execution falls into the
            // verify-code case and that field is emptied too.
            case R.id.phone_delete_ib:// 清空手机号码，同时清空验证码
                phoneEt.setText("");
            case R.id.verify_code_delete_ib:// 清空验证码
                editText = verifyCodeEt;
                break;
            case R.id.name_delete_ib:// 清空姓名
                editText = nameEt;
                break;
            case R.id.invitation_code_delete_ib:// 清空邀请码
                editText = invitationCodeEt;
                break;
            default:
                return;
        }
        editText.setText("");
    }

    /**
     * 事件的响应
     */
    @Override
    public void initEvent() {
        // Only back and confirm are registered here; the delete buttons and the verify-code button
        // need listeners from the subclass.
        backBtn.setOnClickListener(this);
        confirmBtn.setOnClickListener(this);
    }

    /**
     * 初始化视图
     *
     * @param view：            视图对象
     * @param saveInstanceBundle：bundle数据
     */
    @Override
    public void initView(View view, Bundle saveInstanceBundle) {
        // 调用父类功能，初始化标题栏
        initBaseTitlebar(view);
        // The back button is made visible only after initBaseTitlebar has filled backBtn.
        backBtn.setVisibility(View.VISIBLE);

        // 下面控件初始化，必须是子类中包含
        confirmBtn = findViewById(R.id.confirm_btn);
    }

    /**
     * 响应修改手机号码---未实现
     */
    @Override
    public void responseModifyPhoneSuccess(String newPhoneNum) {

    }

    /**
     * 响应修改姓名
     */
    @Override
    public void responseModifyNameSuccess(String newName) {

        // 刷新我的页面
        BaseApplication.addTag(RefreshView.getMyFragment());

        // The new name goes back to the caller under KEY_DATA with RESULT_OK, after the My page is
        // tagged for refresh.
        Intent intent = new Intent();
        intent.putExtra(KEY_DATA, newName);
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    /**
     * 响应修改邀请码
     */
    @Override
    public void responseModifyInvitationCodeSuccess(String newInvitationCode) {
        Intent intent = new Intent();
        intent.putExtra(KEY_DATA, newInvitationCode);
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    /**
     * 获取验证码
     */
    public  void getVerifyCode(){
    }

    /**
     * 确认修改
     */
    public  void confirmModify(){
    }

    /**
     * 获取验证码的具体实现
     */
    @Override
    public void responseGetVerifyCodeSuccess() {
        // Unlike onClick, this uses verifyCodeBtn without a null check, so screens that request
        // codes must assign it.
        verifyCodeBtn.start();

        // 提示信息
        UIBase.showToast(getString(R.string.verify_code_has_been_sent_please_check));
    }

    /**********************************************************************************************/
    // 输入框变化处理范围

    /**
     * EditText焦点监听
     */
    @Override
    public void onFocusChange(View focusView, boolean hasFocus) {
        // The cast runs before the id switch, so this listener must be attached only to EditText
        // views.
        EditText editText = (EditText) focusView;

        ImageButton imageButton;
        switch (focusView.getId()) {
            case R.id.phone_et:
                imageButton = phoneDeleteIb;
                break;
            case R.id.verify_code_et:
                imageButton = verifyCodeDeleteIb;
                break;
            case R.id.name_et:
                imageButton = nameDeleteIb;
                break;
            case R.id.invitation_code_et:
                imageButton = invitationCodeDeleteIb;
                break;
            default:
                return;
        }

        // 正常情况删除按钮
        UIBase.bindClearButton(editText, imageButton, hasFocus);
    }

    @Override
    public void afterTextChanged(Editable editable) {
        // The Editable does not say which field changed, so all four clear buttons are refreshed,
        // each against its own field's current focus.
        if (phoneEt != null) {
            UIBase.updateClearButton(phoneEt, phoneDeleteIb, phoneEt.isFocused(), false);
        }
        if (verifyCodeEt != null) {
            UIBase.updateClearButton(verifyCodeEt, verifyCodeDeleteIb, verifyCodeEt.isFocused(), false);
        }
        if (nameEt != null) {
            UIBase.updateClearButton(nameEt, nameDeleteIb, nameEt.isFocused(), false);
        }
        if (invitationCodeEt != null) {
            UIBase.updateClearButton(invitationCodeEt, invitationCodeDeleteIb, invitationCodeEt.isFocused(), false);
        }
    }

    /**
     * EditText输入框的按下事件
     *
     * @param view：EditText输入框对象
     * @return boolean
     */
    @Override
    public boolean onTouch(View view, MotionEvent event) {
        EditText editText;

        // Only ACTION_DOWN on a known input enables it. Returning false lets the EditText still
        // receive the touch for focus and cursor placement.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            switch (view.getId()) {
                case R.id.phone_et:
                    editText = phoneEt;
                    break;
                case R.id.verify_code_et:
                    editText = verifyCodeEt;
                    break;
                case R.id.name_et:
                    editText = nameEt;
                    break;
                case R.id.invitation_code_et:
                    editText = invitationCodeEt;
                    break;
                default:
                    return false;
            }
            UIBase.setEditTextEnabled(editText, true);
        }
        return false;
    }
}
