/*
 * Adds, on top of MsgApi's shared list, delete and mark-read calls, one request that sets the
 * status of a single follow message. That message is identified by msgRecordId.
 */
package app.data.remote;

import com.weltario.lbaseframework.di.scope.ActivityScope;
import com.cyvara.cloud.patient.http.apiService.ApiRetrofitService;

import javax.inject.Inject;

import app.json.JsonBuilder;
import rx.Observable;

@ActivityScope
public class AttentionMsgApi extends MsgApi {
    @Inject
    public AttentionMsgApi(ApiRetrofitService apiService) {
        super(apiService);
    }

    //修改关注类消息状态
    public Observable<String> modifyAttentionMsgStatus(int msgRecordId, int status) {
        String body = JsonBuilder.newObjectBuilder("msgRecordId", msgRecordId)
                .put("status", status)
                .toString();
        // Follows the same chain as the inherited calls: ResultTransformer, then retryPolicy, then
        // the scheduler transformer.
        return apiService.modifyAttentionMsgStatus(createRequest(body))
                .flatMap(new ResultTransformer())
                .retryWhen(retryPolicy())
                .compose(getSchedulerTransformer());
    }
}
