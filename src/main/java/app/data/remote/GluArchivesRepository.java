/*
 * Saves and loads the user's diabetes archive. saveGluArchives converts the diabetes type text to
 * its code through DiabetesTypeEnum and parses height and weight into integers before posting,
 * while getGluArchives fetches the stored archive with no body. Both unwrap the server Result with
 * ResultTransformer and then apply retryPolicy and the scheduler transformer.
 */
package app.data.remote;

import com.weltario.lbaseframework.di.scope.ActivityScope;
import com.cyvara.cloud.patient.entity.GluArchivesEntity;
import com.cyvara.cloud.patient.enums.DiabetesTypeEnum;
import com.cyvara.cloud.patient.http.apiService.ApiRetrofitService;

import javax.inject.Inject;

import app.json.JsonBuilder;

import rx.Observable;

@ActivityScope
public class GluArchivesRepository extends BaseRepository {

    @Inject
    public GluArchivesRepository(ApiRetrofitService apiService) {
        super(apiService);
    }

    /**
     * 保存糖尿病档案
     *
     * @param diabetesType 糖尿病类型
     * @param time         初次诊断时间
     * @param height       身高
     * @param weight       体重
     * @return Observable<String>
     */
    public Observable<String> saveGluArchives(String diabetesType, String time, String height, String weight) {
        JsonBuilder.ObjectBuilder objectBuilder = JsonBuilder.newObjectBuilder("type",
                DiabetesTypeEnum.getType(diabetesType));
        objectBuilder.put("time", time);
        // Integer.parseInt throws NumberFormatException before any request is made when height or
        // weight is not a whole number such as "170.5"; "170" is sent as the number 170.
        objectBuilder.put("height", Integer.parseInt(height));
        objectBuilder.put("weight", Integer.parseInt(weight));
        String params = objectBuilder.toString();
        return apiService.saveGluArchives(createRequest(params))
                .flatMap(new ResultTransformer<String>())
                .retryWhen(retryPolicy())
                .compose(this.<String>getSchedulerTransformer());
    }

    /**
     * 获取糖尿病档案
     *
     * @return Observable<GluArchivesEntity>
     */
    public Observable<GluArchivesEntity> getGluArchives() {
        return apiService.getGluArchives()
                .flatMap(new ResultTransformer<GluArchivesEntity>())
                .retryWhen(retryPolicy())
                .compose(this.<GluArchivesEntity>getSchedulerTransformer());
    }
}
