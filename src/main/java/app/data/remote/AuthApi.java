/*
 * Sends account requests: password reset, registration and the two verification-code requests.
 * Each builds a JSON body, wraps it with createRequest and chains ResultTransformer, a retry
 * handler and the scheduler transformer. Unlike most repositories here, it retries with
 * retryWhenHandler rather than retryPolicy.
 */
package app.data.remote;

import android.text.TextUtils;

import app.json.JsonBuilder;
import com.weltario.lbaseframework.di.scope.ActivityScope;
import com.cyvara.cloud.patient.http.apiService.ApiRetrofitService;

import javax.inject.Inject;

import rx.Observable;

@ActivityScope
public class AuthApi extends BaseRepository {
    @Inject
    public AuthApi(ApiRetrofitService apiService) {
        super(apiService);
    }

    //重置密码
    public Observable<String> resetPassword(String loginPhone, String smsCode, String password) {
        String body = JsonBuilder.newObjectBuilder("loginPhone", loginPhone)
                .put("smsCode", smsCode)
                .put("password", password)
                .toString();

        // resetPassword goes to the findPassword endpoint; the phone, SMS code and new password
        // travel together in one body.
        return apiService.findPassword(createRequest(body))
                .flatMap(new ResultTransformer())
                .retryWhen(retryWhenHandler())
                .compose(getSchedulerTransformer());
    }

    //注册
    public Observable<String> register(String loginPhone, String smsCode, String password, String invitationCode) {
        JsonBuilder.ObjectBuilder builder = JsonBuilder.newObjectBuilder("loginPhone", loginPhone)
                .put("smsCode", smsCode)
                .put("password", password);
        // TextUtils.isEmpty is true for both null and "", so in either case the invitationCode key
        // is left out entirely. For example, an empty code yields a body with only loginPhone,
        // smsCode and password.
        if (!TextUtils.isEmpty(invitationCode)) {
            builder.put("invitationCode", invitationCode);
        }
        String body = builder.toString();
        return apiService.register(createRequest(body))
                .flatMap(new ResultTransformer())
                .retryWhen(retryWhenHandler())
                .compose(getSchedulerTransformer());
    }

    //获取注册验证码
    public Observable<String> getRegisterVerifyCode(String phone, String picCode) {
        // picCode is sent alongside the phone, which the find-password code request below does not
        // send.
        String body = JsonBuilder.newObjectBuilder("phone", phone)
                .put("picCode", picCode)
                .toString();

        return apiService.getRegisterVerifyCode(createRequest(body))
                .flatMap(new ResultTransformer())
                .retryWhen(retryWhenHandler())
                .compose(getSchedulerTransformer());
    }

    //获取找回密码验证码
    public Observable<String> getFindPasswordVerifyCode(String phone) {
        String body = JsonBuilder.newObjectBuilder("phone", phone).toString();
        return apiService.getFindPasswordVerifyCode(createRequest(body))
                .flatMap(new ResultTransformer())
                .retryWhen(retryWhenHandler())
                .compose(getSchedulerTransformer());
    }

}
