/*
 * Supplies the trend chart page with a debounced countdown stream and the chart data request.
 * debouncedCount turns a CountTimer's ticks into an observable, while getTrendChart posts a start
 * and end time to the twenty-four chart endpoint and unwraps the reply with ResultTransformer
 * under retryPolicy and the scheduler transformer.
 */
package app.data.remote;

import com.weltario.lbaseframework.di.scope.FragmentScope;
import com.cyvara.cloud.patient.entity.TrendChartEntity;
import com.cyvara.cloud.patient.http.apiService.ApiRetrofitService;
import com.cyvara.cloud.patient.rxbinding.CountTimer;

import java.util.concurrent.TimeUnit;

import javax.inject.Inject;

import app.json.JsonBuilder;
import app.rxbinding.RxBindings;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

@FragmentScope
public class TrendChartRepository extends MsgApi {
    @Inject
    public TrendChartRepository(ApiRetrofitService apiService) {
        super(apiService);
    }

    /**
     * 趋势图页面倒计时
     *
     * @param countDownTimer 倒计时类
     * @return Observable<Integer>
     */
    public Observable<Integer> debouncedCount(CountTimer countDownTimer) {
        // debounce passes a tick only after a full second with no newer tick, so rapid ticks
        // collapse into the last one. Subscription happens on the main thread, unsubscription on
        // the io scheduler, and ticks arrive on the main thread.
        return RxBindings.ticks(countDownTimer)
                .debounce(1, TimeUnit.SECONDS)
                .subscribeOn(AndroidSchedulers.mainThread())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 获取趋势图
     *
     * @param startTime 开始时间
     * @param endTime   结束时间
     * @return Observable<TrendChartEntity>
     */
    public Observable<TrendChartEntity> getTrendChart(String startTime, String endTime) {
        JsonBuilder.ObjectBuilder objectBuilder = JsonBuilder.newObjectBuilder("startTime", startTime);
        objectBuilder.put("endTime", endTime);
        String params = objectBuilder.toString();

        return apiService.getTwentyFourChart(createRequest(params))
                .flatMap(new ResultTransformer<TrendChartEntity>())
                .retryWhen(retryPolicy())
                .compose(this.<TrendChartEntity>getSchedulerTransformer());
    }
}
