/*
 * Builds JSON request bodies for deleting, adding and modifying reminders and sends them through
 * the injected API service. Each method turns its arguments into a JSON object, wraps it with
 * createRequest, unpacks the server Result with ResultTransformer, then applies retryPolicy and
 * the scheduler transformer in that order. Because retryWhen sits after flatMap, errors that
 * ResultTransformer raises from non-zero result codes reach the retry policy as well as failures
 * of the raw call.
 */
package app.data.remote;

import com.weltario.lbaseframework.di.scope.ActivityScope;
import com.cyvara.cloud.patient.entity.AlarmRemindEntity;
import com.cyvara.cloud.patient.http.apiService.ApiRetrofitService;

import javax.inject.Inject;

import app.json.JsonBuilder;

import rx.Observable;

@ActivityScope
public class AlarmRepository extends BaseRepository {

    @Inject
    public AlarmRepository(ApiRetrofitService apiService) {
        super(apiService);
    }

    /**
     * 删除提醒信息
     *
     * @param id 提醒id
     */
    public Observable<String> deleteAlarm(int id) {
        String params = JsonBuilder.newObjectBuilder("id", id)
                .toString();
        return apiService.deleteAlarm(createRequest(params))
                .flatMap(new ResultTransformer<String>())
                .retryWhen(retryPolicy())
                .compose(this.<String>getSchedulerTransformer());
    }

    /**
     * 添加提醒
     *
     * @param status    提醒状态
     * @param type      提醒类型
     * @param alarmTime 提醒时间
     */
    public Observable<AlarmRemindEntity> addAlarm(int status, int type, long alarmTime) {
        // status, type and alarmTime are all required here, and alarmTime is put as the raw long
        // with no formatting or unit conversion.
        JsonBuilder.ObjectBuilder objectBuilder = JsonBuilder.newObjectBuilder("status", status);
        objectBuilder.put("type", type);
        objectBuilder.put("alarmTime", alarmTime);
        String params = objectBuilder.toString();
        return apiService.addAlarm(createRequest(params))
                .flatMap(new ResultTransformer<AlarmRemindEntity>())
                .retryWhen(retryPolicy())
                .compose(this.<AlarmRemindEntity>getSchedulerTransformer());
    }

    /**
     * 修改提醒信息
     *
     * @param alarm 提醒对象
     */
    public Observable<String> modifyAlarm(AlarmRemindEntity alarm) {
        // Every field of the entity is sent, so the server receives the whole reminder state and
        // not just the edited parts; id selects which reminder is updated.
        JsonBuilder.ObjectBuilder objectBuilder = JsonBuilder.newObjectBuilder("id", alarm.getId());
        objectBuilder.put("status", alarm.getStatus());
        objectBuilder.put("type", alarm.getType());
        objectBuilder.put("alarmTime", alarm.getAlarmTime());
        String params = objectBuilder.toString();
        return apiService.modifyAlarm(createRequest(params))
                .flatMap(new ResultTransformer<String>())
                .retryWhen(retryPolicy())
                .compose(this.<String>getSchedulerTransformer());
    }
}
