/*
 * Sends the old and new password together in one JSON body to the modifyPassword endpoint. The
 * String result is emitted after ResultTransformer, retryPolicy and the scheduler transformer.
 */
package app.data.remote;

import com.weltario.lbaseframework.di.scope.ActivityScope;
import com.cyvara.cloud.patient.http.apiService.ApiRetrofitService;

import javax.inject.Inject;

import app.json.JsonBuilder;
import rx.Observable;

@ActivityScope
public class PasswordApi extends BaseRepository {
    @Inject
    public PasswordApi(ApiRetrofitService apiService) {
        super(apiService);
    }


    //修改密码
    public Observable<String> modifyPassword(String oldPassword, String newPassword) {
        String body = JsonBuilder.newObjectBuilder("oldPassword", oldPassword)
                .put("newPassword", newPassword)
                .toString();

        // Because retryWhen follows flatMap, an error from ResultTransformer is retried just like
        // a failed call.
        return apiService.modifyPassword(createRequest(body))
                .flatMap(new ResultTransformer())
                .retryWhen(retryPolicy())
                .compose(getSchedulerTransformer());
    }
}
