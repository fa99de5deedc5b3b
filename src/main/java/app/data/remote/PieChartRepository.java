/*
 * Fetches pie chart statistics for a date range, optionally narrowed to one measurement time type.
 * The body always carries startTime and endTime, and timeType is added only when it names a
 * specific period. The reply is unwrapped by ResultTransformer before retryPolicy and the
 * scheduler transformer are applied.
 */
package app.data.remote;

import android.text.TextUtils;

import com.weltario.lbaseframework.BaseApplication;
import com.weltario.lbaseframework.di.scope.FragmentScope;
import com.cyvara.cloud.patient.R;
import com.cyvara.cloud.patient.entity.PieChartEntity;
import com.cyvara.cloud.patient.http.apiService.ApiRetrofitService;

import javax.inject.Inject;

import app.json.JsonBuilder;

import rx.Observable;

@FragmentScope
public class PieChartRepository extends BaseRepository {
    @Inject
    public PieChartRepository(ApiRetrofitService apiService) {
        super(apiService);
    }

    /**
     * 获取饼状图
     *
     * @param startDate 开始时间
     * @param endDate   结束时间
     * @param timeType  测量时间类型
     * @return Observable<PieChartEntity>
     */
    public Observable<PieChartEntity> getPieChart(String startDate, String endDate, String timeType) {
        // The localized all-day label means no filter, so it is blanked here and then skipped by
        // the empty check below, the same as when a caller passes an empty string.
        if (timeType.equals(BaseApplication.getResString(R.string.all_day))) {
            timeType = "";
        }

        JsonBuilder.ObjectBuilder objectBuilder = JsonBuilder.newObjectBuilder("startTime", startDate);
        objectBuilder.put("endTime", endDate);
        if (!TextUtils.isEmpty(timeType)) {
            objectBuilder.put("timeType", timeType);
        }
        String params = objectBuilder.toString();
        return apiService.getPieChart(createRequest(params))
                .flatMap(new ResultTransformer<PieChartEntity>())
                .retryWhen(retryPolicy())
                .compose(this.<PieChartEntity>getSchedulerTransformer());
    }
}
