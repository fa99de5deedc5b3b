/*
 * Sends the follow-related requests. Each method puts its single argument under one JSON key and
 * wraps it with createRequest. The call then runs through ResultTransformer, retryPolicy and the
 * scheduler transformer, so failures in either the call or the transformer reach the retry
 * handler.
 */
package app.data.remote;

import com.weltario.lbaseframework.di.scope.ActivityScope;
import com.cyvara.cloud.patient.entity.UserEntity;
import com.cyvara.cloud.patient.http.apiService.ApiRetrofitService;

import javax.inject.Inject;

import app.json.JsonBuilder;
import rx.Observable;

@ActivityScope
public class AttentionApi extends BaseRepository {
    @Inject
    public AttentionApi(ApiRetrofitService apiService) {
        super(apiService);
    }

    //添加关注
    public Observable<String> addAttention(String toUserId) {
        String body = JsonBuilder.newObjectBuilder("toUserId", toUserId).toString();
        return apiService.addAttention(createRequest(body))
                .flatMap(new ResultTransformer())
                .retryWhen(retryPolicy())
                .compose(getSchedulerTransformer());
    }

    //搜索添加关注
    public Observable<UserEntity> searchAttentionList(String keyword) {
        // The keyword is placed in the body exactly as received; no trimming or emptiness check
        // happens here.
        String body = JsonBuilder.newObjectBuilder("keyword", keyword).toString();
        return apiService.searchAttentionList(createRequest(body))
                .flatMap(new ResultTransformer())
                .retryWhen(retryPolicy())
                .compose(getSchedulerTransformer());
    }
}
