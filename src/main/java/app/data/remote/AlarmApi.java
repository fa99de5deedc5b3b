/*
 * Wraps the reminder endpoints of the injected ApiRetrofitService as Rx observables. Each method
 * turns its arguments into a JSON string and passes it through createRequest. It then chains
 * ResultTransformer, retryPolicy and the scheduler transformer, in that order.
 */
package app.data.remote;

import com.weltario.lbaseframework.di.scope.ActivityScope;
import com.cyvara.cloud.patient.constant.SysConfig;
import com.cyvara.cloud.patient.entity.AlarmRemindEntity;
import com.cyvara.cloud.patient.entity.ResultPageTemp;
import com.cyvara.cloud.patient.http.apiService.ApiRetrofitService;

import javax.inject.Inject;

import app.json.JsonBuilder;
import rx.Observable;

@ActivityScope
public class AlarmApi extends BaseRepository {
    @Inject
    public AlarmApi(ApiRetrofitService apiService) {
        super(apiService);
    }

    //获取提醒列表
    public Observable<ResultPageTemp<AlarmRemindEntity>> getAlarmList(int pageNo) {
        // The page size is fixed at SysConfig.PAGE_SIZE_20, so callers choose only the page
        // number.
        String body = JsonBuilder.newObjectBuilder("pageNo", pageNo)
                .put("pageSize", SysConfig.PAGE_SIZE_20)
                .toString();
        return apiService.getAlarmList(createRequest(body))
                .flatMap(new ResultTransformer())
                .retryWhen(retryPolicy())
                .compose(getSchedulerTransformer());
    }

    //提醒消息-修改状态
    public Observable<String> modifyAlarm(int id, int status) {
        String body = JsonBuilder.newObjectBuilder("id", id)
                .put("status", status)
                .toString();

        // retryWhen comes after flatMap, so errors raised inside ResultTransformer also reach the
        // retry handler, as well as errors from the call itself.
        return apiService.modifyAlarm(createRequest(body))
                .flatMap(new ResultTransformer())
                .retryWhen(retryPolicy())
                .compose(getSchedulerTransformer());
    }

}
