/*
 * Logs in with a hisId and password and emits the resulting UserEntity on the schedulers set by
 * getSchedulerTransformer.
 */
package app.data.remote;

import com.weltario.lbaseframework.di.scope.ActivityScope;
import com.cyvara.cloud.patient.entity.UserEntity;
import com.cyvara.cloud.patient.http.apiService.ApiRetrofitService;

import javax.inject.Inject;

import app.json.JsonBuilder;
import rx.Observable;

@ActivityScope
public class LoginApi extends BaseRepository {
    @Inject
    public LoginApi(ApiRetrofitService apiService) {
        super(apiService);
    }

    //登陆
    public Observable<UserEntity> login(String hisId, String password) {
        String body = JsonBuilder.newObjectBuilder("hisId", hisId)
                .put("password", password)
                .toString();

        // Here retryWhen comes before flatMap, so only failures of the raw login call are retried.
        // An error raised by ResultTransformer goes straight to the subscriber.
        return apiService.login(createRequest(body))
                .retryWhen(retryWhenHandler())
                .flatMap(new ResultTransformer())
                .compose(getSchedulerTransformer());
    }

}
