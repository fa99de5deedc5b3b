package app.data.remote;

import android.text.TextUtils;

import com.weltario.lbaseframework.di.scope.ActivityScope;
import com.cyvara.cloud.patient.entity.DrugPlanEntity;
import com.cyvara.cloud.patient.http.apiService.ApiRetrofitService;

import java.util.List;

import javax.inject.Inject;

import app.json.JsonBuilder;

import rx.Observable;

@ActivityScope
public class DrugRepository extends BaseRepository {

    @Inject
    public DrugRepository(ApiRetrofitService apiService) {
        super(apiService);
    }

    /**
     * 添加用药记录
     *
     * @param drugId      药品id
     * @param dose        药品剂量
     * @param measureTime 测量时间
     * @param comment     备注
     * @return Observable<String>
     */
    public Observable<String> addDrugRecord(int drugId, String dose, String measureTime,
                                            String comment) {
        JsonBuilder.ObjectBuilder objectBuilder = JsonBuilder.newObjectBuilder("drugId", drugId);
        objectBuilder.put("dose", dose);
        objectBuilder.put("measureTime", measureTime);

        if (!TextUtils.isEmpty(comment))
            objectBuilder.put("comment", comment);

        String params = objectBuilder.toString();
        return apiService.addDrugRecord(createRequest(params))
                .flatMap(new ResultTransformer<String>())
                .retryWhen(retryPolicy())
                .compose(this.<String>getSchedulerTransformer());
    }

    /**
     * 获取用药计划
     *
     * @return Observable<List<DrugPlanEntity>>
     */
    public Observable<List<DrugPlanEntity>> getDrugPlanList() {
        return apiService.getDrugPlanList()
                .flatMap(new ResultTransformer<List<DrugPlanEntity>>())
                .retryWhen(retryPolicy())
                .compose(this.<List<DrugPlanEntity>>getSchedulerTransformer());
    }
}
