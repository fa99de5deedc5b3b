/*
 * Fetches glucose measurements for the table chart. The start and end time strings are placed in
 * the JSON body as given, with no parsing or ordering check here.
 */
package app.data.remote;

import com.weltario.lbaseframework.di.scope.FragmentScope;
import com.cyvara.cloud.patient.entity.GluMeasureEntity;
import com.cyvara.cloud.patient.http.apiService.ApiRetrofitService;

import java.util.List;

import javax.inject.Inject;

import app.json.JsonBuilder;
import rx.Observable;

@FragmentScope
public class GluMeasureApi extends BaseRepository {
    @Inject
    public GluMeasureApi(ApiRetrofitService apiService) {
        super(apiService);
    }


    //获取表格图
    public Observable<List<GluMeasureEntity>> getTableChart(String startTime, String endTime) {
        String body = JsonBuilder.newObjectBuilder("startTime", startTime)
                .put("endTime", endTime)
                .toString();
        // retryWhen follows flatMap, so failures of both the call and ResultTransformer reach
        // retryPolicy before the list is delivered.
        return apiService.getTableChart(createRequest(body))
                .flatMap(new ResultTransformer())
                .retryWhen(retryPolicy())
                .compose(getSchedulerTransformer());
    }
}
