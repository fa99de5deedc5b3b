/*
 * Drives the phone registration and password-reset screens. Each public request method sends a
 * call through the injected AuthApi model and subscribes an inner subscriber, which shows a
 * loading message on connect and reports success to the view. The four request subscriptions are
 * kept in public fields so onDestroy can cancel them. loadGraphicVerifyCode makes no network call:
 * it builds an image address from the client id, the app's version name and fixed platform and
 * project values, then hands it to the view. Only the registration-code subscriber sends
 * SystemException messages to the view; the other three leave every error to the inherited
 * ErrorHandlingSubscriber handling.
 */
package com.cyvara.cloud.patient.mvp.presenter;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.weltario.lbaseframework.di.scope.ActivityScope;
import com.cyvara.cloud.patient.MyApplication;
import com.cyvara.cloud.patient.R;
import com.cyvara.cloud.patient.exception.SystemException;

import androidx.lifecycle.LifecycleOwner;

import app.data.remote.AuthApi;
import app.mvp.view.LoadingView2;

import lib.log.core.LogUtils;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import javax.inject.Inject;

import rx.Subscription;

/**
 * 类及接口说明：注册或找回密码界面的MVP框架的Presenter
 */
@ActivityScope
public class RegisterOrFindPasswordPresenter extends BaseMvpPresenter<RegisterOrFindPasswordPresenter.IMvpRegisterOrFindPasswordView,
        AuthApi> {

    /**
     * Each request method overwrites its field with the newest subscription. onDestroy
     * cancels only what the fields hold at that moment.
     */
    public Subscription verifyCodeSubscription; // 获取注册验证码Subscription
    public Subscription smsCodeSubscription; // 获取找回密码验证码Subscription
    public Subscription registerSubscription; // 注册账号Subscription
    public Subscription findPasswordSubscription; // 找回密码Subscription

    @Inject
    public RegisterOrFindPasswordPresenter(LoadingView2 loadingView, AuthApi registerOrFindPasswordApi) {
        super(loadingView, registerOrFindPasswordApi);
    }

    /**
     * MVP框架View的接口定义
     */
    public interface IMvpRegisterOrFindPasswordView extends IMvpBaseView {

        /**
         * 获取验证码失败回调
         */
        void responseGetVerifyCodeFail(String msg);

        /**
         * 获取验证码成功回调
         */
        void responseGetVerifyCodeSuccess();

        /**
         * 注册成功回调
         */
        void responseRegisterSuccess(String phone);

        /**
         * 找回密码成功回调
         */
        void responseFindPasswordSuccess();

        /**
         * 图片验证码地址生成成功回调（返回验证码图片访问地址）
         */
        void responsePicVerifyCodeSuccess(String imgUrl);
    }

    /**
     * 请求注册的验证码（短信）
     */
    public void requestVerifyCode(String phone, String picCode) {
        // VerifyCodeSubscriber shows the loading text in onConnected. A SystemException failure
        // passes its message to the view.
        verifyCodeSubscription = model.getRegisterVerifyCode(phone, picCode)
                .subscribe(new VerifyCodeSubscriber());
    }

    /**
     * 请求找回密码的验证码（短信）
     */
    public void requestSmsCode(String phone) {
        // The success callback is the one registration codes use, so the view cannot tell the two
        // flows apart from it. Failures here never reach responseGetVerifyCodeFail, because
        // SmsCodeSubscriber does not override onError.
        smsCodeSubscription = model.getFindPasswordVerifyCode(phone)
                .subscribe(new SmsCodeSubscriber());
    }

    /**
     * 注册
     */
    public void register(String phone, String smsCode, String password, String invitationCode) {
        // The phone number is captured in the subscriber so the success callback can hand the
        // registered number back to the view; the server's response string is only logged.
        registerSubscription = model.register(phone, smsCode, password, invitationCode)
                .subscribe(new RegisterSubscriber(phone));
    }

    /**
     * 重置密码（找回密码）
     */
    public void findPassword(String phone, String smsCode, String newPassword) {
        // The phone, the SMS code and the new password are sent.
        findPasswordSubscription = model.resetPassword(phone, smsCode, newPassword)
                .subscribe(new FindPasswordSubscriber());
    }

    /**
     * 生成图片验证码的访问地址
     * Client-Id，Version，Platform，Project作为参数拼接到GET请求的url中，
     * 拼好的地址交给界面来显示验证码图片。
     */
    public void loadGraphicVerifyCode() {
        /**
         * 获取应用版本号
         */
        PackageInfo packInfo = null;
        // The version lookup uses the app's own package name with no flags. On
        // NameNotFoundException only the stack trace is printed and the method carries on.
        try {
            packInfo = MyApplication.getInstance().getPackageManager().
                    getPackageInfo(MyApplication.getInstance().getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        // These become the query parameters of the image address; Platform is the integer 2 and is
        // appended as the text "2".
        Map<String, Object> header = new HashMap<>();
        header.put("Client-Id", MyApplication.getClientId());
        header.put("Version", packInfo.versionName);
        header.put("Platform", 2);
        header.put("Project", "samplecloud");

        StringBuffer buff = new StringBuffer();
        buff.append("https://cloud.example:443/samplecloud_pat/api/outpatient/sms/register/graphic/get.png" + "?");
        // Parameters are appended in HashMap iteration order, which need not match the order of
        // the put calls above.
        Set<Map.Entry<String, Object>> entries = header.entrySet();
        int i = 0;
        /**
         * 拼接URL，最后一个参数后不加"&"
         */
        for (Map.Entry<String, Object> entry : entries) {
            // i counts only entries already followed by "&". With the four entries here, the first
            // three get "&" and raise i to 1, 2 and 3; on the fourth, i equals size minus one, so
            // it is appended bare, giving k=v&k=v&k=v&k=v.
            if (i == entries.size() - 1){
                buff.append(entry.getKey() + "=" + entry.getValue());
                continue;
            }
            buff.append(entry.getKey() + "=" + entry.getValue());
            buff.append("&");
            i++;
        }
        String imgUrl = buff.toString();
        // The address is delivered synchronously on the calling thread, and no subscription is
        // stored, so onDestroy has nothing to cancel for it.
        view.responsePicVerifyCodeSuccess(imgUrl);
    }

    @Override
    public void onDestroy(@NonNull LifecycleOwner event) {
        // Destruction cancels all four requests.
        unsubscribe(verifyCodeSubscription);
        unsubscribe(smsCodeSubscription);
        unsubscribe(registerSubscription);
        unsubscribe(findPasswordSubscription);
    }

    /**
     * 获取注册验证码请求的回调，结果为String类型。
     */
    public class VerifyCodeSubscriber extends ErrorHandlingSubscriber<String> {

        public VerifyCodeSubscriber() {
        }

        @Override
        public void onConnected() {
            showLoading(R.string.progress_getting_text);
        }

        @Override
        public void onSuccess(String s) {
            /**
             * 请求成功，在界面显示获取验证码成功
             */
            view.responseGetVerifyCodeSuccess();
            // Null or empty responses are logged as an empty string, so the log call never
            // receives null.
            LogUtils.log(TextUtils.isEmpty(s) ? "" : s);
        }

        @Override
        public void onError(Throwable throwable) {
            // A SystemException reaches the view and hides the loading view. Other errors use
            // the inherited handling.
            if (throwable instanceof SystemException) {

                /**
                 * 请求异常，在界面提示获取验证码失败
                 */
                view.responseGetVerifyCodeFail(((SystemException) throwable).getMsg());
                /**
                 * 请求异常，在界面隐藏读取条
                 */
                view.hideLoading();
            } else {
                super.onError(throwable);
            }
        }
    }

    /**
     * 获取找回密码验证码请求的回调，结果为String类型。
     */
    public class SmsCodeSubscriber extends ErrorHandlingSubscriber<String> {

        public SmsCodeSubscriber() {
        }

        @Override
        public void onConnected() {
            // Both code requests use the same loading text; only registration and password reset
            // have their own.
            showLoading(R.string.progress_getting_text);
        }

        @Override
        public void onSuccess(String s) {
            view.responseGetVerifyCodeSuccess();
            LogUtils.log(TextUtils.isEmpty(s) ? "" : s);
        }
    }

    /**
     * 注册请求的回调，结果为String类型。
     */
    public class RegisterSubscriber extends ErrorHandlingSubscriber<String> {

        /**
         * Each subscriber keeps its own phone, so a registration reports the number it was started
         * with even if register is called again before it finishes.
         */
        private final String phone;

        public RegisterSubscriber(String phone) {
            this.phone = phone;
        }

        @Override
        public void onConnected() {
            showLoading(R.string.progress_registering_text);
        }

        @Override
        public void onSuccess(String s) {
            view.responseRegisterSuccess(phone);
            LogUtils.log(TextUtils.isEmpty(s) ? "" : s);
        }
    }

    /**
     * 找回密码请求的回调，结果为String类型。
     */
    public class FindPasswordSubscriber extends ErrorHandlingSubscriber<String> {

        public FindPasswordSubscriber() {
        }

        @Override
        public void onConnected() {
            // The response string on success carries nothing the view needs and is only logged.
            showLoading(R.string.progress_finding_text);
        }

        @Override
        public void onSuccess(String s) {
            view.responseFindPasswordSuccess();
            LogUtils.log(TextUtils.isEmpty(s) ? "" : s);
        }
    }
}
