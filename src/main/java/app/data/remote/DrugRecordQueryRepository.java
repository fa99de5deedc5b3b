/*
 * Fetches medication records for a time window. It sends startTime and endTime as given in one
 * JSON object and returns the server's list of DrugListContainer through the base retry and
 * scheduling chain.
 */
package app.data.remote;

import com.weltario.lbaseframework.di.scope.FragmentScope;
import com.cyvara.cloud.patient.entity.DrugListContainer;
import com.cyvara.cloud.patient.http.apiService.ApiRetrofitService;

import java.util.List;

import javax.inject.Inject;

import app.json.JsonBuilder;
import app.json.JsonBuilder.ObjectBuilder;
import rx.Observable;

/**
 * 用药记录
 */
@FragmentScope
public class DrugRecordQueryRepository extends BaseRepository
{
    @Inject
    public DrugRecordQueryRepository(ApiRetrofitService apiService)
    {
        super(apiService);
    }

    /**
     * 获取时间段内的用药记录
     */
    public Observable<List<DrugListContainer>> getDrugRecordList(String startTime, String endTime)
    {
        // Both bounds pass through as strings; nothing here checks that startTime precedes endTime
        // or that either is non-empty.
        ObjectBuilder builder = JsonBuilder.newObjectBuilder("startTime", startTime);
        builder.put("endTime", endTime);
        String content = builder.toString();
        return this.apiService.getDrugRecordList(this.createRequest(content))
                .flatMap(new ResultTransformer<>())
                .retryWhen(this.retryPolicy())
                .compose(this.getSchedulerTransformer());
    }

}
