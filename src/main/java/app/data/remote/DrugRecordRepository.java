/*
 * Edits and deletes single medication records. modifyDrugRecord sends the record's id with drugId,
 * dose and measureTime, adding comment only when it is non-empty. deleteDrugRecord sends the id
 * alone. Both go through the base unwrap, retry and scheduling chain.
 */
package app.data.remote;

import android.text.TextUtils;

import com.weltario.lbaseframework.di.scope.ActivityScope;
import com.cyvara.cloud.patient.http.apiService.ApiRetrofitService;

import javax.inject.Inject;

import app.json.JsonBuilder;
import app.json.JsonBuilder.ObjectBuilder;
import rx.Observable;

@ActivityScope
public class DrugRecordRepository extends BaseRepository
{
    @Inject
    public DrugRecordRepository(ApiRetrofitService apiService)
    {
        super(apiService);
    }

    /**
     * 修改用药记录
     * @param recordId 用药记录ID
     * @param drugId 药品ID
     * @param dose 剂量
     * @param measureTime 测量时间
     * @param comment 备注，为空时不上传
     */
    public Observable<String> modifyDrugRecord(int recordId, int drugId, String dose,
                                               String measureTime, String comment)
    {
        // recordId is sent under the key id, the same key deleteDrugRecord uses.
        ObjectBuilder builder = JsonBuilder.newObjectBuilder("id", recordId);
        builder.put("drugId", drugId);
        // dose is a string and is sent exactly as passed, with no parsing or unit handling here.
        builder.put("dose", dose);
        builder.put("measureTime", measureTime);
        // A null or empty comment leaves the key out entirely, so this method never sends an empty
        // comment.
        if (!TextUtils.isEmpty(comment))
        {
            builder.put("comment", comment);
        }
        String content = builder.toString();

        return this.apiService.modifyDrugRecord(this.createRequest(content))
                .flatMap(new ResultTransformer<>())
                .retryWhen(this.retryPolicy())
                .compose(this.getSchedulerTransformer());
    }

    /**
     * 删除单个用药记录
     */
    public Observable<String> deleteDrugRecord(int recordId)
    {
        // Same id key as modifyDrugRecord, and nothing else goes in the body.
        String content = JsonBuilder.newObjectBuilder("id", recordId).toString();
        return this.apiService.deleteDrugRecord(this.createRequest(content))
                .flatMap(new ResultTransformer<>())
                .retryWhen(this.retryPolicy())
                .compose(this.getSchedulerTransformer());
    }
}
