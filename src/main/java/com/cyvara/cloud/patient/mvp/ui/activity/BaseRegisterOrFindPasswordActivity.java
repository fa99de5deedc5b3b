/*
 * Handles the shared screen for registering or recovering a password by phone. It looks up the
 * views of one layout, checks what the user types, and passes the actual requests to subclasses
 * through the three abstract hooks. initView has to run before initEvent, because initEvent
 * attaches listeners to the views that initView finds and then asks for the first picture code
 * through refreshPicVerifyCode. The activity is itself the click, touch, focus and text listener,
 * and it routes each event by view id. Presenter replies come back through the view interface: a
 * sent code starts the countdown button, and a picture-code URL is loaded into its image view.
 */
package com.cyvara.cloud.patient.mvp.ui.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.weltario.lbaseframework.di.scope.ActivityScope;
import com.cyvara.cloud.patient.R;
import com.cyvara.cloud.patient.mvp.presenter.RegisterOrFindPasswordPresenter;
import com.cyvara.cloud.patient.mvp.ui.UIBase;
import com.cyvara.cloud.patient.mvp.ui.dialog.PrivacyPolicyDialog;
import com.cyvara.cloud.patient.utils.EditTextHintUtil;
import com.cyvara.cloud.patient.utils.StringUtil;
import com.cyvara.cloud.patient.views.DownTimeButton;

import com.bumptech.glide.load.engine.DiskCacheStrategy;

/**
 * <pre>
 * desc     : 注册或找回密码基类-抽象
 * </pre>
 */
@ActivityScope
public abstract class BaseRegisterOrFindPasswordActivity extends BaseActivity<RegisterOrFindPasswordPresenter>
        implements RegisterOrFindPasswordPresenter.IMvpRegisterOrFindPasswordView {

    /**
     * All these views are assigned in initView and stay null until then, so every listener and
     * check below relies on initView having already run.
     */
    public EditText phoneEt, verifyCodeEt, passwordEt, confirmPasswordEt, invitationCodeEt;

    /**
     * Holds the picture verification code. Its text is passed to sendVerifyCode even while its row
     * is hidden.
     */
    public EditText picVerifyCodeEt;

    public ImageButton accountDeleteIb, verifyCodeDeleteIb, passwordDeleteIb, confirmPasswordDeleteIb, invitationCodeDeleteIb;

    public DownTimeButton getVerifyCodeBtn;
    public FrameLayout invitationCodeFl;
    public Button confirmBtn;
    public ImageView logoIv;

    public CheckBox agreePrivacyCb;

    /**
     * Row for the picture code. initView hides it, and requestVerifyCode only insists on a picture
     * code while this row is visible.
     */
    public FrameLayout picVerifyCodeFl;
    public ImageView picCodeIv;

    /**
     * 发送验证码
     */
    public abstract void sendVerifyCode(String account, String code);

    /**
     * 注册
     *
     * @param account      账号
     * @param verifyCode   验证码
     * @param password     密码
     * @param invitaCode   邀请码
     */
    public abstract void register(String account, String verifyCode, String password, String invitaCode);

    /**
     * 刷新图片验证码
     */
    public abstract void refreshPicVerifyCode();

    /**
     * Checks, in order, that the phone is present, that the phone has a valid format, and that a
     * picture code is present if its row is visible. Each failed check shows a toast and returns
     * before any request is sent. The account is trimmed, but the picture code is passed exactly
     * as typed.
     */
    public void requestVerifyCode() {
        String account = phoneEt.getText().toString().trim();
        if (TextUtils.isEmpty(account)) {
            UIBase.showToast(getString(R.string.please_enter_phone));
            return;
        }

        if (!StringUtil.isMobileNo(account)) {
            UIBase.showToast(getString(R.string.the_phone_format_is_incorrect));
            return;
        }

        if (picVerifyCodeFl.getVisibility() == View.VISIBLE) {
            if (TextUtils.isEmpty(picVerifyCodeEt.getText().toString())) {
                UIBase.showToast("请输入图片验证码");
                return;
            }
        }
        sendVerifyCode(account, picVerifyCodeEt.getText().toString());
    }

    /**
     * Makes this activity the listener for the buttons and for touch, focus and text changes on
     * the five input fields. The picture-code field gets none of these listeners, so it never
     * drives a clear button. The method then builds the privacy-policy link and fetches the first
     * picture code.
     */
    @SuppressLint("ClickableViewAccessibility")
    @Override
    public void initEvent() {
        backBtn.setOnClickListener(this);
        phoneEt.setOnTouchListener(this);
        phoneEt.setOnFocusChangeListener(this);
        phoneEt.addTextChangedListener(this);
        verifyCodeEt.setOnTouchListener(this);
        verifyCodeEt.setOnFocusChangeListener(this);
        verifyCodeEt.addTextChangedListener(this);
        passwordEt.setOnTouchListener(this);
        passwordEt.setOnFocusChangeListener(this);
        passwordEt.addTextChangedListener(this);
        confirmPasswordEt.setOnTouchListener(this);
        confirmPasswordEt.setOnFocusChangeListener(this);
        confirmPasswordEt.addTextChangedListener(this);
        invitationCodeEt.setOnTouchListener(this);
        invitationCodeEt.setOnFocusChangeListener(this);
        invitationCodeEt.addTextChangedListener(this);
        accountDeleteIb.setOnClickListener(this);
        verifyCodeDeleteIb.setOnClickListener(this);
        getVerifyCodeBtn.setOnClickListener(this);
        passwordDeleteIb.setOnClickListener(this);
        confirmPasswordDeleteIb.setOnClickListener(this);
        invitationCodeDeleteIb.setOnClickListener(this);
        picCodeIv.setOnClickListener(this);
        confirmBtn.setOnClickListener(this);

        // The whole policy string becomes one clickable span that opens UserPrivacyPolicyActivity.
        // updateDrawState replaces the default link look with the given colour resource and keeps
        // the underline.
        SpannableString spannableString = new SpannableString(getString(R.string.user_privacy_policy));
        spannableString.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                Intent intent = new Intent(BaseRegisterOrFindPasswordActivity.this, UserPrivacyPolicyActivity.class);
                startActivity(intent);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setColor(androidx.core.content.ContextCompat.getColor(getApplicationContext(), R.color.FFFFFFFF));
                ds.setUnderlineText(true);
            }
        }, 0, spannableString.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        // The "agree" text and then the link are appended after any text the layout already gives
        // the checkbox. LinkMovementMethod is needed so that taps on the span reach
        // ClickableSpan.onClick.
        agreePrivacyCb.append(getString(R.string.agree));
        agreePrivacyCb.append(spannableString);
        agreePrivacyCb.setMovementMethod(LinkMovementMethod.getInstance());

        refreshPicVerifyCode();
    }

    @Override
    public int initLayoutId() {
        return R.layout.activity_register_or_find_password;
    }

    /**
     * Finds every view in activity_register_or_find_password and gives the five fields hints
     * tinted with the same colour resource. The picture-code row starts hidden, so subclasses must
     * make it visible if they need it.
     */
    @Override
    public void initView(View rootView, Bundle savedInstanceState) {
        initBaseTitlebar(rootView);
        backBtn.setVisibility(View.VISIBLE);

        phoneEt = findViewById(R.id.account_et);
        verifyCodeEt = findViewById(R.id.verify_code_et);
        passwordEt = findViewById(R.id.password_et);
        confirmPasswordEt = findViewById(R.id.confirm_password_et);
        invitationCodeEt = findViewById(R.id.invitation_code_et);
        accountDeleteIb = findViewById(R.id.account_delete_ib);
        verifyCodeDeleteIb = findViewById(R.id.verify_code_delete_ib);
        getVerifyCodeBtn = findViewById(R.id.get_verifycode_btn);
        passwordDeleteIb = findViewById(R.id.password_delete_ib);
        confirmPasswordDeleteIb = findViewById(R.id.confirm_password_delete_ib);
        invitationCodeDeleteIb = findViewById(R.id.invitation_code_delete_ib);
        logoIv = findViewById(R.id.logo_iv);
        invitationCodeFl = findViewById(R.id.invitation_code_fl);
        agreePrivacyCb = findViewById(R.id.is_agree_privacy_policy_cb);
        confirmBtn = findViewById(R.id.confirm_btn);

        picVerifyCodeFl = findViewById(R.id.frame_pic_verift_code);
        picVerifyCodeFl.setVisibility(View.GONE);
        picVerifyCodeEt = findViewById(R.id.pic_verify_code_et);
        picCodeIv = findViewById(R.id.image_pic_code);

        phoneEt.setHint(EditTextHintUtil.setEditTextHintColor(getString(R.string.please_enter_phone), androidx.core.content.ContextCompat.getColor(this, R.color.FFC9C9C9)));
        verifyCodeEt.setHint(EditTextHintUtil.setEditTextHintColor(getString(R.string.please_enter_verify_code), androidx.core.content.ContextCompat.getColor(this, R.color.FFC9C9C9)));
        passwordEt.setHint(EditTextHintUtil.setEditTextHintColor(getString(R.string.set_login_password), androidx.core.content.ContextCompat.getColor(this, R.color.FFC9C9C9)));
        confirmPasswordEt.setHint(EditTextHintUtil.setEditTextHintColor(getString(R.string.please_enter_confirm_password), androidx.core.content.ContextCompat.getColor(this, R.color.FFC9C9C9)));
        invitationCodeEt.setHint(EditTextHintUtil.setEditTextHintColor(getString(R.string.please_enter_service_code), androidx.core.content.ContextCompat.getColor(this, R.color.FFC9C9C9)));
    }

    /**
     * Dispatches by view id. Both back and confirm cancel the countdown on the get-code button
     * first, so it does not keep running after the screen closes or during a submit.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // 返回
            case R.id.titlebar_back_btn:
                getVerifyCodeBtn.cancel();
                finish();
                break;
            case R.id.account_delete_ib: // 删除 - 账号
                phoneEt.setText("");
                verifyCodeEt.setText("");
            case R.id.password_delete_ib: // 删除 - 密码
                passwordEt.setText("");
            case R.id.confirm_password_delete_ib: // 删除 - 确认密码
                confirmPasswordEt.setText("");
                break;
            case R.id.verify_code_delete_ib: // 删除 - 验证码
                verifyCodeEt.setText("");
                break;
            case R.id.invitation_code_delete_ib: // 删除 - 邀请码
                invitationCodeEt.setText("");
                break;
            // 获取验证码
            case R.id.get_verifycode_btn:
                // All validation happens in requestVerifyCode. The countdown only starts later, in
                // responseGetVerifyCodeSuccess.
                requestVerifyCode();
                break;
            // 刷新图片验证码
            case R.id.image_pic_code:
                // Tapping the picture asks the subclass for a new picture code.
                refreshPicVerifyCode();
                break;
            // 提交
            case R.id.confirm_btn:
                getVerifyCodeBtn.cancel();
                submit();
                break;
            default:
                break;
        }
    }

    /**
     * On a finger-down on one of the five fields, this re-enables that field through
     * UIBase.setEditTextEnabled. Other actions and other views are ignored. It always returns
     * false, so the touch is not consumed and the field still takes focus and places the cursor as
     * usual.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        int action = event.getAction();
        if (MotionEvent.ACTION_DOWN == action) {
            EditText editText = null;
            switch (v.getId()) {
                case R.id.account_et:
                    editText = phoneEt;
                    break;
                case R.id.verify_code_et:
                    editText = verifyCodeEt;
                    break;
                case R.id.password_et:
                    editText = passwordEt;
                    break;
                case R.id.confirm_password_et:
                    editText = confirmPasswordEt;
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

    /**
     * Maps the field to its own clear button and lets UIBase.bindClearButton update that button
     * for the new focus state. The cast holds because initEvent registers this listener only on
     * the five EditTexts.
     */
    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        EditText editText = (EditText) v;
        ImageButton imageButton = null;
        switch (v.getId()) {
            case R.id.account_et:
                imageButton = accountDeleteIb;
                break;
            case R.id.verify_code_et:
                imageButton = verifyCodeDeleteIb;
                break;
            case R.id.password_et:
                imageButton = passwordDeleteIb;
                break;
            case R.id.confirm_password_et:
                imageButton = confirmPasswordDeleteIb;
                break;
            case R.id.invitation_code_et:
                imageButton = invitationCodeDeleteIb;
                break;
            default:
                return;
        }
        UIBase.bindClearButton(editText, imageButton, hasFocus);
    }

    /**
     * Runs after a change in any of the five fields, but ignores which one changed. It refreshes
     * all five clear buttons, each using its own field's current focus.
     */
    @SuppressWarnings("all")
    @Override
    public void afterTextChanged(Editable s) {
        UIBase.updateClearButton(phoneEt, accountDeleteIb, phoneEt.isFocused(), false);
        UIBase.updateClearButton(verifyCodeEt, verifyCodeDeleteIb, verifyCodeEt.isFocused(), false);
        UIBase.updateClearButton(passwordEt, passwordDeleteIb, passwordEt.isFocused(), false);
        UIBase.updateClearButton(confirmPasswordEt, confirmPasswordDeleteIb, confirmPasswordEt.isFocused(), false);
        UIBase.updateClearButton(invitationCodeEt, invitationCodeDeleteIb, invitationCodeEt.isFocused(), false);
    }

    /**
     * Opens the policy dialog, which cannot be dismissed by tapping outside, and copies the user's
     * answer onto the checkbox. It does not resume submit, so after agreeing the user has to press
     * confirm again.
     */
    public final void showPrivacyPolicyDialog() {
        PrivacyPolicyDialog.show(getSupportFragmentManager()).setCancelOnTouchOutside(false).setListener(new PrivacyPolicyDialog.OnPrivacyPolicyDialogListener() {
            @Override
            public void onPrivacyPolicyDialogResult(boolean isAgree) {
                agreePrivacyCb.setChecked(isAgree);
            }
        });
    }

    /**
     * 提交
     */
    public final void submit() {
        // All inputs are trimmed first, so "  abc123 " counts as 6 characters. The checks stop at
        // the first failure and show its toast, in this order: phone present, phone format, code
        // present, password present, code no longer than 8, password length 6 to 20, confirmation
        // present, and the two passwords equal. For example, the password "abc12" has length 5 and
        // is rejected before the confirmation is examined.
        String account = phoneEt.getText().toString().trim();
        String code = verifyCodeEt.getText().toString().trim();
        String password = passwordEt.getText().toString().trim();
        String confirmPassword = confirmPasswordEt.getText().toString().trim();
        String invitaCode = invitationCodeEt.getText().toString().trim();
        if (TextUtils.isEmpty(account)) {
            UIBase.showToast(getString(R.string.please_enter_phone));
            return;
        }

        if (!StringUtil.isMobileNo(account)) {
            UIBase.showToast(getString(R.string.the_phone_format_is_incorrect));
            return;
        }

        if (TextUtils.isEmpty(code)) {
            UIBase.showToast(getString(R.string.please_enter_verify_code));
            return;
        }

        if (TextUtils.isEmpty(password)) {
            UIBase.showToast(getString(R.string.set_login_password));
            return;
        }

        if (code.length() > 8) {
            UIBase.showToast(getString(R.string.the_verify_code_length_need_8_characters));
            return;
        }

        int passwordLength = password.length();
        if (passwordLength < 6 || passwordLength > 20) {
            UIBase.showToast(getString(R.string.the_password_length_need_6_to_20_characters));
            return;
        }

        if (TextUtils.isEmpty(confirmPassword)) {
            UIBase.showToast(getString(R.string.please_enter_confirm_password));
            return;
        }

        if (!password.equals(confirmPassword)) {
            UIBase.showToast(getString(R.string.twice_password_are_inconsistent));
            return;
        }

        // Agreement is only enforced while the checkbox is visible. If it is unchecked, the dialog
        // opens and register is not called on this pass.
        int isAgreePrivacyPolicy = agreePrivacyCb.getVisibility();
        if (isAgreePrivacyPolicy == View.VISIBLE) {
            boolean isAgree = agreePrivacyCb.isChecked();
            if (!isAgree) {
                showPrivacyPolicyDialog();
                return;
            }
        }
        // The invitation code may be an empty string, because no check above requires it.
        register(account,code, password, invitaCode);
    }

    /**
     * The countdown starts only after the presenter reports that the code was sent, not when the
     * button is tapped. A failed request therefore leaves the button usable.
     */
    @Override
    public void responseGetVerifyCodeSuccess() {
        getVerifyCodeBtn.start();
        UIBase.showToast(getString(R.string.verify_code_has_been_sent_please_check));
    }

    /**
     * This callback and the next two do nothing in this class, so any reaction to them is left to
     * a subclass.
     */
    @Override
    public void responseFindPasswordSuccess() {
    }

    @Override
    public void responseRegisterSuccess(String authen) {
    }

    @Override
    public void responseGetVerifyCodeFail(String errorCode) {
    }

    /**
     * Both Glide's memory cache and disk cache are turned off. Each refresh therefore downloads a
     * fresh image, even when the URL is unchanged.
     */
    @Override
    public void responsePicVerifyCodeSuccess(String url) {
        com.bumptech.glide.Glide.with(this).load(url).skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE).into(picCodeIv);
    }
}
