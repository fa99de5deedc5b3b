/*
 * Deletes and edits blood glucose records on the server. modifyGlucoseRecord resends the record's
 * id, time, time type and method, and decides from the edited text whether to keep the record's
 * unusual marker or to send a new numeric value in mmol units. Both methods unwrap the reply with
 * ResultTransformer and then apply retryPolicy and the scheduler transformer.
 */
package app.data.remote;

import com.weltario.lbaseframework.di.scope.ActivityScope;
import com.cyvara.cloud.patient.entity.GluMeasureEntity;
import com.cyvara.cloud.patient.enums.BloodGlucoseUnitTypeEnum;
import com.cyvara.cloud.patient.enums.UnusualTypeEnum;
import com.cyvara.cloud.patient.http.apiService.ApiRetrofitService;

import javax.inject.Inject;

import app.json.JsonBuilder;

import rx.Observable;

@ActivityScope
public class GluMeasureRepository extends BaseRepository {

    @Inject
    public GluMeasureRepository(ApiRetrofitService apiService) {
        super(apiService);
    }

    /**
     * 删除血糖记录
     *
     * @param gluMpId 血糖记录id
     * @return Observable<String>
     */
    public Observable<String> deleteGlucoseRecord(int gluMpId) {
        String params = JsonBuilder.newObjectBuilder("id", gluMpId).toString();
        return apiService.deleteGlucoseRecord(createRequest(params))
                .flatMap(new ResultTransformer<String>())
                .retryWhen(retryPolicy())
                .compose(this.<String>getSchedulerTransformer());
    }

    /**
     * 修改血糖记录
     *
     * @param gluMeasureEntity 血糖记录实体
     * @param bloodSugarValue  血糖值
     * @return Observable<String>
     */
    public Observable<String> modifyGlucoseRecord(GluMeasureEntity gluMeasureEntity, String bloodSugarValue) {
        int unusualFromIntent = gluMeasureEntity.getUnusual();
        UnusualTypeEnum unusualFromBloodSugar = UnusualTypeEnum.getUnusualTypeEnum(unusualFromIntent);
        JsonBuilder.ObjectBuilder objectBuilder = JsonBuilder.newObjectBuilder("id", gluMeasureEntity.getId());
        objectBuilder.put("measureTime", gluMeasureEntity.getMeasureTime());
        objectBuilder.put("timeType", gluMeasureEntity.getTimeType());
        objectBuilder.put("method", gluMeasureEntity.getMethod());

        // When the text equals the description of the record's own unusual type, it is treated as
        // that marker, so only the original unusual code is sent, with no value or unit. Otherwise
        // the text is read as a number: "6.5" becomes value 6.5 with unusual set to NORMAL and
        // unit MMOL, and text that is not a number makes Float.parseFloat throw
        // NumberFormatException before the request is sent.
        if (bloodSugarValue.equals(unusualFromBloodSugar.getDesc())) {
            objectBuilder.put("unusual", unusualFromIntent);
        } else {
            objectBuilder.put("unusual", UnusualTypeEnum.NORMAL.getUnusual());
            objectBuilder.put("value", Float.parseFloat(bloodSugarValue));
            objectBuilder.put("valueUnit", BloodGlucoseUnitTypeEnum.MMOL.getType());
        }

        String params = objectBuilder.toString();
        return apiService
                .modifyGlucoseRecord(createRequest(params))
                .flatMap(new ResultTransformer<String>())
                .retryWhen(retryPolicy())
                .compose(this.<String>getSchedulerTransformer());
    }
}
