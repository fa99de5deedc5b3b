/*
 * Sends and fetches medication plans. addDrugPlan turns a list of plans into a JSON array with one
 * object per plan, where drugId is always present and each of the four dose slots appears only
 * when non-empty. getDrugPlanList takes no body. Both use the base unwrap, retry and scheduling
 * chain.
 */
package app.data.remote;

import android.text.TextUtils;

import com.weltario.lbaseframework.di.scope.ActivityScope;
import com.cyvara.cloud.patient.entity.DrugPlanEntity;
import com.cyvara.cloud.patient.http.apiService.ApiRetrofitService;

import java.util.List;

import javax.inject.Inject;

import app.json.JsonBuilder.ArrayBuilder;
import app.json.JsonBuilder;
import app.json.JsonBuilder.ObjectBuilder;
import rx.Observable;

@ActivityScope
public class DrugPlanRepository extends BaseRepository
{
    @Inject
    public DrugPlanRepository(ApiRetrofitService apiService)
    {
        super(apiService);
    }

    /**
     * 新增用药方案
     * @param datas 为空时提交空数组
     */
    public Observable<String> addDrugPlan(List<DrugPlanEntity> datas)
    {
        ArrayBuilder arrayBuilder = new ArrayBuilder();
        String content;
        // A null list and an empty list are handled alike: both skip the loop and send an empty
        // JSON array.
        if (datas != null && !datas.isEmpty())
        {
            for (DrugPlanEntity entity : datas)
            {
                // Example: a plan with monDose "1", nightDose "2" and the other doses empty yields
                // an object with drugId, monDose and nightDose only.
                ObjectBuilder builder = JsonBuilder.newObjectBuilder("drugId", entity.getDrugId());
                if (!TextUtils.isEmpty(entity.getMonDose()))
                {
                    builder.put("monDose", entity.getMonDose());
                }
                if (!TextUtils.isEmpty(entity.getNoonDose()))
                {
                    builder.put("noonDose", entity.getNoonDose());
                }
                if (!TextUtils.isEmpty(entity.getNightDose()))
                {
                    builder.put("nightDose", entity.getNightDose());
                }
                if (!TextUtils.isEmpty(entity.getBsleepDose()))
                {
                    builder.put("bsleepDose", entity.getBsleepDose());
                }
                arrayBuilder.add(builder.getObject());
            }
            content = arrayBuilder.toString();
        }
        else
        {
            // The literal is written directly, so this case doesn't depend on how ArrayBuilder
            // serializes an empty array.
            content = "[]";
        }
        return this.apiService.addNewDrugPlan(this.createRequest(content))
                .flatMap(new ResultTransformer<>())
                .retryWhen(this.retryPolicy())
                .compose(this.getSchedulerTransformer());
    }

    /**
     * 获取药品方案列表
     */
    public Observable<List<DrugPlanEntity>> getDrugPlanList()
    {
        // No body is sent; the reply is unwrapped into the list of plans.
        return this.apiService.getDrugPlanList()
                .flatMap(new ResultTransformer<>())
                .retryWhen(this.retryPolicy())
                .compose(this.getSchedulerTransformer());
    }

}
