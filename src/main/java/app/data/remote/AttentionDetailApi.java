/*
 * Loads data for a followed user's detail view. The glucose list is paged with the fixed
 * SysConfig.PAGE_SIZE_3. Monitor time periods are requested only for the first page, so later
 * pages cost no extra call.
 */
package app.data.remote;

import com.weltario.lbaseframework.di.scope.FragmentScope;
import com.cyvara.cloud.patient.constant.SysConfig;
import com.cyvara.cloud.patient.entity.GluMeasureEntity;
import com.cyvara.cloud.patient.entity.MonitorTimeEntity;
import com.cyvara.cloud.patient.entity.ResultPageTemp;
import com.cyvara.cloud.patient.http.apiService.ApiRetrofitService;

import java.util.List;

import javax.inject.Inject;

import app.json.JsonBuilder;
import rx.Observable;

@FragmentScope
public class AttentionDetailApi extends BaseRepository {
    @Inject
    public AttentionDetailApi(ApiRetrofitService apiService) {
        super(apiService);
    }

    //关注详情血糖数据列表
    public Observable<ResultPageTemp<GluMeasureEntity>> getAttentionDetailGluList(String userId, int pageNo) {
        // Both userId and pageNo travel in the body; the page size cannot be chosen by the caller.
        String body = JsonBuilder.newObjectBuilder("userId", userId)
                .put("pageNo", pageNo)
                .put("pageSize", SysConfig.PAGE_SIZE_3)
                .toString();

        return apiService.getAttentionDetailGluList(createRequest(body))
                .flatMap(new ResultTransformer())
                .retryWhen(retryPolicy())
                .compose(getSchedulerTransformer());
    }

    //关注详情获取监测时间段
    public Observable<List<MonitorTimeEntity>> getMonitorTimeList(String userId, int pageNo) {
        //pageNo大于1时直接发送空数据
        if (pageNo > 1) {
            // Observable.just(null) emits one null item and then completes without any request, so
            // subscribers must accept a null list. For example, pageNo 2 yields null, while pageNo
            // 1 calls getMonitorTimes.
            return Observable.just(null);
        }
        // pageNo is used only for the check above; the inherited getMonitorTimes receives just the
        // userId.
        return getMonitorTimes(userId);
    }
}
