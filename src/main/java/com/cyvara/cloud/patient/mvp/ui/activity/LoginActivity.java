/*
 * Login screen: loadData restores the stored account, the privacy-policy choice and, if
 * remembered, the password from UserDao. login checks that the phone is present and well formed,
 * that a password is entered and that the policy is accepted, then calls the presenter. The
 * presenter's responseLoginSuccess opens MainActivity and closes this screen. The activity itself
 * is the touch, focus, text and editor listener for both input fields, and those callbacks drive
 * the clear buttons. A screen broadcast receiver is registered in initEvent and unregistered in
 * onDestroy. The window is marked secure in onCreate.
 */
package com.cyvara.cloud.patient.mvp.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.weltario.lbaseframework.di.scope.ActivityScope;
import com.cyvara.cloud.patient.R;
import com.cyvara.cloud.patient.entity.UserEntity;
import com.cyvara.cloud.patient.enums.AgreePrivacyPolicyType;
import com.cyvara.cloud.patient.enums.RememberPwdType;
import com.cyvara.cloud.patient.mvp.presenter.LoginPresenter;
import com.cyvara.cloud.patient.mvp.ui.UIBase;
import com.cyvara.cloud.patient.mvp.ui.dialog.PrivacyPolicyDialog;
import com.cyvara.cloud.patient.utils.EditTextHintUtil;
import com.cyvara.cloud.patient.utils.MyTest;
import com.cyvara.cloud.patient.utils.StringUtil;

import app.database.dao.UserDao;
import app.rxbinding.RxBindings;

import java.util.concurrent.TimeUnit;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;

@ActivityScope
public class LoginActivity extends BaseActivity<LoginPresenter> implements
		LoginPresenter.IMvpLoginView {

	public EditText accountEt;//账号输入框
	public EditText passwordEt;//密码输入框
	public ImageButton accountDeleteIb;//账号删除按钮
	public ImageButton passwordDeleteIb;//密码删除按钮
	public CheckBox privacyPolicyCb;//用户隐私政策同意状态
	public CheckBox rememberPwdCb;//记住密码
	public Button loginBtn;//登录按钮
	public TextView forgetPasswordTv;//忘记密码
	public TextView registerTv;//注册
	
	public LoginActivity(){
		new MyTest();
	}
	
	@Override
	public int getBuglyTag() {
		return 145724;
	}

	@Override
	public void initEvent() {
		// One text watcher serves both fields, so afterTextChanged cannot tell which field changed
		// and refreshes both clear buttons.
		accountEt.setOnTouchListener(this);
		accountEt.setOnFocusChangeListener(this);
		accountEt.addTextChangedListener(this);
		accountEt.setOnEditorActionListener(this);
		passwordEt.setOnTouchListener(this);
		passwordEt.setOnFocusChangeListener(this);
		passwordEt.addTextChangedListener(this);
		passwordEt.setOnEditorActionListener(this);
		accountDeleteIb.setOnClickListener(this);
		passwordDeleteIb.setOnClickListener(this);
		rememberPwdCb.setOnClickListener(this);
		forgetPasswordTv.setOnClickListener(this);
		registerTv.setOnClickListener(this);
		// throttleFirst passes the first click in each one-second window and drops the rest. For
		// example, two taps 300 ms apart start only one login.
		RxBindings.clicks(loginBtn)
				.throttleFirst(1, TimeUnit.SECONDS)
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new Subscriber<View>() {
					@Override
					public void onCompleted() {

					}

					@Override
					public void onError(Throwable e) {

					}

					@Override
					public void onNext(View view) {
						login();
					}
				});
		
		//隐私政策链接点击事件
		SpannableString spannableString = new SpannableString(getString(R.string.user_privacy_policy));
		ClickableSpan clickableSpan = new ClickableSpan() {
			@Override
			public void onClick(@NonNull View widget) {
				Intent intent = new Intent(LoginActivity.this, UserPrivacyPolicyActivity.class);
				startActivity(intent);
			}

			@Override
			public void updateDrawState(TextPaint ds) {
				// The link is drawn in the FFFFFFFF colour resource with an underline.
				ds.setColor(ContextCompat.getColor(getApplicationContext(), R.color.FFFFFFFF));
				ds.setUnderlineText(true);
			}
		};
		// The span covers the whole policy string, so any tap on it opens
		// UserPrivacyPolicyActivity.
		spannableString.setSpan(clickableSpan, 0, spannableString.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
		// "Agree" and the linked policy text are appended to the checkbox's own label.
		// LinkMovementMethod is needed for taps on the span to reach its onClick.
		privacyPolicyCb.append(getString(R.string.agree));
		privacyPolicyCb.append(spannableString);
		privacyPolicyCb.setMovementMethod(LinkMovementMethod.getInstance());
		
		// Paired with unregisterScreenBroadcastReceiver in onDestroy.
		registerScreenBroadcastReceiver(this);
	}

	@Override
	public int initLayoutId() {
		return R.layout.activity_login;
	}

	@Override
	public void initView(View mRootView, Bundle savedInstanceState) {
		accountEt = findViewById(R.id.login_account_et);
		passwordEt = findViewById(R.id.login_password_et);
		accountDeleteIb = findViewById(R.id.login_account_delete_ib);
		passwordDeleteIb = findViewById(R.id.login_password_delete_ib);
		privacyPolicyCb = findViewById(R.id.is_agree_privacy_policy_cb);
		rememberPwdCb = findViewById(R.id.is_remember_pwd_cb);
		loginBtn = findViewById(R.id.login_btn);
		forgetPasswordTv = findViewById(R.id.forget_password_tv);
		registerTv = findViewById(R.id.register_tv);
		
		accountEt.setHint(EditTextHintUtil.setEditTextHintColor(getString(R.string.please_enter_phone),
				ContextCompat.getColor(this, R.color.FFC9C9C9)));
		
		passwordEt.setHint(EditTextHintUtil.setEditTextHintColor(getString(R.string.please_enter_password),
				ContextCompat.getColor(this, R.color.FFC9C9C9)));
	}

	@Override
	public void injectDaggerComponent() {
		getActivityComponent().inject(this);
	}

	@Override
	public void loadData() {
		UserEntity userEntity = UserDao.getInstance().getLoginUser();
		// With no stored user, the policy dialog is shown and the fields stay empty.
		if(null == userEntity){
			showPrivacyPolicyDialog();
			return;
		}
		String account = userEntity.getPhone();
		String tempPassword = userEntity.getPassword();
		int isAgreePrivacyPolicy = userEntity.getIsAgreePrivacyPolicy();
		int isRememberPwd = userEntity.getIsRememberPwd();
		account = TextUtils.isEmpty(account) ? "" : account;
		tempPassword = TextUtils.isEmpty(tempPassword) ? "" : tempPassword;
		
		accountEt.setText(account);
		// The box is checked only when the stored value equals AgreePrivacyPolicyType.YES.
		privacyPolicyCb.setChecked(isAgreePrivacyPolicy==AgreePrivacyPolicyType.YES);//默认不同意隐私政策
		
		// A stored value other than YES or NO leaves the checkbox and password field as they were.
		switch (isRememberPwd){
			case RememberPwdType.YES:
				rememberPwdCb.setChecked(true);
				passwordEt.setText(tempPassword);
				break;
			case RememberPwdType.NO:
				rememberPwdCb.setChecked(false);
				passwordEt.setText("");
				break;
		}
	}

	@Override
	public void afterTextChanged(Editable s) {
		// Each field uses its own focus state, so only the focused field's clear button can
		// reflect its text.
		UIBase.updateClearButton(accountEt, accountDeleteIb, accountEt.isFocused(), false);
		UIBase.updateClearButton(passwordEt, passwordDeleteIb, passwordEt.isFocused(), false);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (RESULT_OK != resultCode) return;
		// Request code 1 comes from the register link. The returned phone is filled in, and the
		// password and remember flag are cleared, so the new account starts without a stored
		// password.
		if(requestCode == 1){
			if(null == data) return;
			String phone = data.getStringExtra("keyData");
			phone = TextUtils.isEmpty(phone) ? "" : phone;
			accountEt.setText(phone);
			passwordEt.setText("");
			rememberPwdCb.setChecked(false);
		}
	}

	@Override
	public void onClick(View v) {
		int viewID = v.getId();
		switch (viewID){
			case R.id.login_account_delete_ib:
				accountEt.setText("");
				// Clearing the account also clears the password, so an old password is not paired
				// with a new account.
				if (passwordEt.length() != 0) {
					passwordEt.setText("");
				}
				break;
			case R.id.login_password_delete_ib:
				if (passwordEt.length() != 0) {
					passwordEt.setText("");
				}
				break;
			case R.id.is_remember_pwd_cb:
				// The checkbox has already toggled when onClick runs, so isChecked is the new
				// state. It is saved at once, before any login.
				boolean isRememberPwd = rememberPwdCb.isChecked();
				UserDao.getInstance().updateRememberPwd(isRememberPwd ? RememberPwdType.YES : RememberPwdType.NO);
				break;
			case R.id.forget_password_tv:
				startActivity(new Intent(this, FindPasswordActivity.class));
				break;
			case R.id.register_tv:
				startActivityForResult(new Intent(this, RegisterActivity.class),
						1);
				break;
		}
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        // FLAG_SECURE stops screenshots and screen recording of this window, which holds the
        // password.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		unregisterScreenBroadcastReceiver(this);
	}

	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		// Only IME_ACTION_GO logs in and consumes the event. Every other action returns false, so
		// the keyboard's default handling, such as moving focus, still happens.
		switch (actionId) {
			case EditorInfo.IME_ACTION_GO:
				//用户已经完成了编辑并想要把输入的文本发布到应用程序 例如 “前往” “搜索”
				login();
				return true;
			case EditorInfo.IME_ACTION_DONE:
				//用户完成了编辑，改动会立即应用 例如”完成“
				return false;
			case EditorInfo.IME_ACTION_NEXT:
				//应用程度希望用户完成编辑，并前往下一个任务 例如 ”下一步“
				return false;
			case EditorInfo.IME_ACTION_NONE:
				return false;
			case EditorInfo.IME_ACTION_UNSPECIFIED:
				return false;
			case EditorInfo.IME_ACTION_PREVIOUS:
				return false;
			case EditorInfo.IME_ACTION_SEARCH:
				return false;
			case EditorInfo.IME_ACTION_SEND:
				return false;
			default:
				return false;
		}
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		// Only the two EditTexts have this listener registered, so the cast holds.
		EditText editText = (EditText) v;
		switch (v.getId()){
			case R.id.login_account_et:
				UIBase.bindClearButton(editText, accountDeleteIb, hasFocus);
				break;
			case R.id.login_password_et:
				UIBase.bindClearButton(editText, passwordDeleteIb, hasFocus);
				break;
		}
	}
	
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Returns false so the touch is not consumed and normal focus and cursor handling
		// continue.
		switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				switch (v.getId()) {
					case R.id.login_account_et:
						UIBase.setEditTextEnabled(accountEt, true);
						break;
					case R.id.login_password_et:
						UIBase.setEditTextEnabled(passwordEt, true);
						break;
				}
				break;
		}
		return false;
	}
	
	@Override
	public void responseLoginSuccess() {
		//跳转到首页
		startActivity(new Intent(this, MainActivity.class));
		// Finishing removes the login screen from the back stack.
		finish();
	}
	
	public final void login(){
		//获取输入的账号和密码
		String account = accountEt.getText().toString().trim();
		// Both inputs are trimmed, so a password of only spaces counts as empty.
		String password = passwordEt.getText().toString().trim();
		int isRememberPwd = rememberPwdCb.isChecked() ? RememberPwdType.YES : RememberPwdType.NO;
		//验证账号是否合法
		if(TextUtils.isEmpty(account)){
			UIBase.showToast(getString(R.string.please_enter_phone));
			return;
		}
		if(!StringUtil.isMobileNo(account)){
			UIBase.showToast(getString(R.string.the_phone_format_is_incorrect));
			return;
		}
		//验证密码是否为空
		if(TextUtils.isEmpty(password)){
			UIBase.showToast(getString(R.string.please_enter_password));
			return;
		}
		//检测是否同意隐私政策
		if (!privacyPolicyCb.isChecked()){
			showPrivacyPolicyDialog();
			return;
		}
		// The keyboard is hidden before the request is sent.
		hideKeyboard();
		mMvpPresenter.login(account, password, isRememberPwd);
	}
	
	public final void showPrivacyPolicyDialog(){
		// The dialog cannot be dismissed by touching outside it. Its result sets the checkbox, so
		// declining unchecks it.
		PrivacyPolicyDialog.show(getSupportFragmentManager())
		.setCancelOnTouchOutside(false)
		.setListener(new PrivacyPolicyDialog.OnPrivacyPolicyDialogListener() {
			@Override
			public void onPrivacyPolicyDialogResult(boolean isAgree) {
				privacyPolicyCb.setChecked(isAgree);
			}
		});
	}
}
