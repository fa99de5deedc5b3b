/*
 * Holds the message calls shared by the repositories that extend it. It has no injectable
 * constructor, so a subclass must pass in the ApiRetrofitService. The four list methods all post
 * to the same getMsgList endpoint and differ only in which filter keys the body holds. deleteMsg
 * and updateMsgRead share one rule for turning an id list into a single-key body.
 */
package app.data.remote;

import com.cyvara.cloud.patient.entity.MsgEntity;
import com.cyvara.cloud.patient.entity.ResultPageTemp;
import com.cyvara.cloud.patient.http.apiService.ApiRetrofitService;

import java.util.List;

import app.json.JsonBuilder;
import rx.Observable;

public abstract class MsgApi extends BaseRepository {

    public MsgApi(ApiRetrofitService apiService) {
        super(apiService);
    }

    //获取消息列表
    public Observable<ResultPageTemp<MsgEntity>> getMsgList(int isRead) {
        String body = JsonBuilder.newObjectBuilder("isRead", isRead).toString();
        return apiService.getMsgList(createRequest(body))
                .flatMap(new ResultTransformer())
                .retryWhen(retryPolicy())
                .compose(getSchedulerTransformer());
    }

    //消息分页列表
    public Observable<ResultPageTemp<MsgEntity>> getPagedMsgList(int notifyType, int pageNo, int pageSize) {
        // No isRead key is sent here, unlike getMsgListByTypeAndRead, which adds it to the same
        // filters.
        String body = JsonBuilder.newObjectBuilder("notifyType", notifyType)
                .put("pageNo", pageNo)
                .put("pageSize", pageSize)
                .toString();

        return apiService.getMsgList(createRequest(body))
                .flatMap(new ResultTransformer())
                .retryWhen(retryPolicy())
                .compose(getSchedulerTransformer());
    }

    //分页按类型获取消息
    public Observable<ResultPageTemp<MsgEntity>> getMsgListByTypeAndRead(int notifyType, int isRead, int pageNo, int pageSize) {
        String body = JsonBuilder.newObjectBuilder("notifyType", notifyType)
                .put("isRead", isRead)
                .put("pageNo", pageNo)
                .put("pageSize", pageSize)
                .toString();

        return apiService.getMsgList(createRequest(body))
                .flatMap(new ResultTransformer())
                .retryWhen(retryPolicy())
                .compose(getSchedulerTransformer());
    }

    //删除消息：isType为true时按类型删除，否则按单个id或id列表删除
    public Observable<String> deleteMsg(List<Integer> ids, boolean isType) {
        // Every branch below assigns both key and value, and the body is built from that one pair.
        String key;
        Object value;

        // When isType is true, the list carries a notify type rather than ids. Only its first
        // element is used and the rest are ignored, and an empty list throws
        // IndexOutOfBoundsException from get(0). For example, isType with [2, 9] sends notifyType
        // 2.
        if (isType) {
            key = "notifyType";
            value = ids.get(0);
        } else {
            // A single id goes as a scalar under "id"; any other size, including zero, goes as an
            // array under "ids". For example, [5] sends id 5, [3, 7] sends ids [3, 7], and []
            // sends an empty ids array.
            if (ids.size() == 1) {
                key = "id";
                value = ids.get(0);
            } else {
                key = "ids";
                JsonBuilder.ArrayBuilder builder = JsonBuilder.newArrayBuilder();
                for (Integer id : ids) {
                    builder.add(id);
                }
                value = builder.getArray();
            }
        }

        String body = JsonBuilder.newObjectBuilder(key, value).toString();

        return apiService.deleteMsg(createRequest(body))
                .flatMap(new ResultTransformer())
                .retryWhen(retryPolicy())
                .compose(getSchedulerTransformer());
    }

    //按类型获取消息
    public Observable<ResultPageTemp<MsgEntity>> getMsgListByType(int notifyType) {
        String body = JsonBuilder.newObjectBuilder("notifyType", notifyType).toString();

        return apiService.getMsgList(createRequest(body))
                .flatMap(new ResultTransformer())
                .retryWhen(retryPolicy())
                .compose(getSchedulerTransformer());
    }

    //标记消息已读：isType为true时按类型，否则按单个id或id列表
    public Observable<String> updateMsgRead(List<Integer> ids, boolean isType) {
        String key;
        Object value;

        // Uses the same key choice as deleteMsg: the first element as notifyType when isType is
        // true, otherwise "id" for one element and "ids" for any other count.
        if (isType) {
            key = "notifyType";
            value = ids.get(0);
        } else {
            if (ids.size() == 1) {
                key = "id";
                value = ids.get(0);
            } else {
                key = "ids";
                JsonBuilder.ArrayBuilder builder = JsonBuilder.newArrayBuilder();
                for (Integer id : ids) {
                    builder.add(id);
                }
                value = builder.getArray();
            }
        }

        String body = JsonBuilder.newObjectBuilder(key, value).toString();

        return apiService.updateMsgRead(createRequest(body))
                .flatMap(new ResultTransformer())
                .retryWhen(retryPolicy())
                .compose(getSchedulerTransformer());
    }
}
