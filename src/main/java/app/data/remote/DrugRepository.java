/*
 * Talks to the drug endpoints: recording a taken dose, fetching the drug plan list, and paging
 * through the drug catalogue with an optional keyword. Each method builds a JSON body where one is
 * needed, sends it through createRequest, and passes the reply through ResultTransformer,
 * retryPolicy and the scheduler transformer in that order. getDrugList builds its chain on a raw
 * Observable and conditionally inserts a one second debounce before unwrapping the Result.
 */
package app.data.remote;

import android.text.TextUtils;

import com.weltario.lbaseframework.di.scope.ActivityScope;
import com.cyvara.cloud.patient.entity.DrugEntity;
import com.cyvara.cloud.patient.entity.DrugPlanEntity;
import com.cyvara.cloud.patient.entity.ResultPageTemp;
import com.cyvara.cloud.patient.http.apiService.ApiRetrofitService;

import java.util.List;
import java.util.concurrent.TimeUnit;

import javax.inject.Inject;

import app.json.JsonBuilder;
import app.json.JsonBuilder.ObjectBuilder;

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
        // drugId, dose and measureTime are always sent; dose and measureTime go as the caller's
        // strings without parsing or validation.
        JsonBuilder.ObjectBuilder objectBuilder = JsonBuilder.newObjectBuilder("drugId", drugId);
        objectBuilder.put("dose", dose);
        objectBuilder.put("measureTime", measureTime);

        // A null or empty comment is left out of the body entirely, so the server never receives a
        // comment field holding an empty string.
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
        // No request body is built because the plan list call takes no parameters; for result code
        // 0 the list from the server is emitted as received.
        return apiService.getDrugPlanList()
                .flatMap(new ResultTransformer<List<DrugPlanEntity>>())
                .retryWhen(retryPolicy())
                .compose(this.<List<DrugPlanEntity>>getSchedulerTransformer());
    }

    /**
     * 获取药品集合
     * @param key 关键字，不为空时上传并对请求做1秒去抖
     */
    public Observable<ResultPageTemp<DrugEntity>> getDrugList(String key, int pageNo, int pageSize)
    {
        ObjectBuilder builder = JsonBuilder.newObjectBuilder("pageNo", pageNo);
        builder.put("pageSize", pageSize);
        // keyword is omitted for a null or empty key. pageNo and pageSize are always sent.
        if (!TextUtils.isEmpty(key))
        {
            builder.put("keyword", key);
        }
        String content = builder.toString();

        Observable observable = this.apiService.getDrugList(this.createRequest(content));
        // debounce is applied only when a key is given. Without one the request result passes
        // through undelayed.
        observable = TextUtils.isEmpty(key) ? observable
                                            : observable.debounce(1, TimeUnit.SECONDS);
        return observable.flatMap(new ResultTransformer<>())
                .retryWhen(this.retryPolicy())
                .compose(this.getSchedulerTransformer());
    }
}
