/*
 * Requests trend chart data for a time range. An optional time-type filter is added to the body,
 * but it is left out when the caller passes the localized all-day label.
 */
package app.data.remote;

import android.text.TextUtils;

import com.weltario.lbaseframework.BaseApplication;
import com.weltario.lbaseframework.di.scope.FragmentScope;
import com.cyvara.cloud.patient.R;
import com.cyvara.cloud.patient.entity.TrendChartEntity;
import com.cyvara.cloud.patient.http.apiService.ApiRetrofitService;

import javax.inject.Inject;

import app.json.JsonBuilder;
import rx.Observable;

@FragmentScope
public class TrendChartApi extends BaseRepository {
    @Inject
    public TrendChartApi(ApiRetrofitService apiService) {
        super(apiService);
    }

    //获取趋势图信息
    public Observable<TrendChartEntity> getTrendChart(String startTime, String endTime, String timeType) {
        // timeType must be non-null because equals is called on it. A value equal to the localized
        // all_day string is cleared to "", and the check below then omits the timeType key
        // altogether. For example, passing the all-day label sends only startTime and endTime.
        if (timeType.equals(BaseApplication.getResString(R.string.all_day))) {
            timeType = "";
        }
        JsonBuilder.ObjectBuilder builder = JsonBuilder.newObjectBuilder("startTime", startTime)
                .put("endTime", endTime);
        if (!TextUtils.isEmpty(timeType)) {
            builder.put("timeType", timeType);
        }
        String body = builder.toString();

        return apiService.getTrendChart(createRequest(body))
                .flatMap(new ResultTransformer())
                .retryWhen(retryPolicy())
                .compose(getSchedulerTransformer());
    }
}
