/*
 * Wraps two follow-list requests: fetching the followed users of a given type, and cancelling the
 * follow of one user. Each method builds a one-field JSON body and sends it through the shared
 * apiService. It then unwraps the reply, applies the base retry policy and finally the scheduler
 * transformer.
 */
package app.data.remote;

import com.weltario.lbaseframework.di.scope.FragmentScope;
import com.cyvara.cloud.patient.entity.UserEntity;
import com.cyvara.cloud.patient.http.apiService.ApiRetrofitService;

import java.util.List;

import javax.inject.Inject;

import app.json.JsonBuilder;
import rx.Observable;

/**
 * 关注相关的Http请求
 */
@FragmentScope
public class AttentionRepository extends BaseRepository
{
    @Inject
    public AttentionRepository(ApiRetrofitService apiService)
    {
        super(apiService);
    }

    /**
     * 获取关注列表
     * @param type 关注类型
     */
    public Observable<List<UserEntity>> getAttentionList(int type)
    {
        // type is sent unchanged as the only body field, and nothing here checks its range, so any
        // int reaches the server.
        String content = JsonBuilder.newObjectBuilder("type", type).toString();
        return this.apiService.getAttentionList(this.createRequest(content))
                .flatMap(new ResultTransformer<>())
                .retryWhen(this.retryPolicy())
                .compose(this.getSchedulerTransformer());
    }

    /**
     * 取消对关注用户的关注
     */
    public Observable<String> cancelAttention(String toUserId)
    {
        // toUserId goes into the body as given; a null or empty id is not filtered out here.
        String content = JsonBuilder.newObjectBuilder("toUserId", toUserId).toString();
        return this.apiService.cancelAttention(this.createRequest(content))
                .flatMap(new ResultTransformer<>())
                .retryWhen(this.retryPolicy())
                .compose(this.getSchedulerTransformer());
    }
}
