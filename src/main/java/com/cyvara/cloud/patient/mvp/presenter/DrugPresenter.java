/*
 * Loads drug-taking records for a date range and flattens the server's per-day groups into one
 * list for the view. DrugRecordListCallback calls flattenDrugRecords on the response before
 * handing the list to the view, and onDestroy cancels the stored subscription.
 */
package com.cyvara.cloud.patient.mvp.presenter;

import androidx.annotation.NonNull;

import com.weltario.lbaseframework.di.scope.FragmentScope;
import com.cyvara.cloud.patient.entity.DrugListContainer;
import com.cyvara.cloud.patient.entity.DrugRecordEntity;

import app.data.remote.DrugRecordQueryRepository;
import app.mvp.view.LoadingView2;

import androidx.lifecycle.LifecycleOwner;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import rx.Subscription;

@FragmentScope
public class DrugPresenter extends BaseMvpPresenter<DrugPresenter.IMvpDrugView, DrugRecordQueryRepository> {
    public interface IMvpDrugView extends IMvpBaseView{
        /**
         * 响应查询服药记录成功
         * @param data 查询结果(带日期的)
         */
        void responseDrugRecordListSuccess(List<DrugRecordEntity> data);
    }
    public Subscription recordSubscription;

    @Inject
    public DrugPresenter(LoadingView2 view, DrugRecordQueryRepository model) {
        super(view, model);
    }

    public void loadDrugRecords(String startDate, String endDate) {
        // Dates pass through as strings; this presenter does not parse or check them.
        recordSubscription = model.getDrugRecordList(startDate, endDate).subscribe(new DrugRecordListCallback(this));
    }

    @Override
    public void onDestroy(@NonNull LifecycleOwner lifecycleEvent) {
        unsubscribe(recordSubscription);
    }

    /**
     * 将按天分组的记录合并为一个列表, 每天第一条记录带上日期
     */
    public final List<DrugRecordEntity> flattenDrugRecords(List<DrugListContainer> result) {
        List<DrugRecordEntity> items = new ArrayList<>();
        for (DrugListContainer container : result) {
            List<DrugRecordEntity> records = container.getDayList();
            // Days with a null or empty record list add nothing, so they leave no date marker in
            // the output.
            if (records != null && !records.isEmpty()) {
                DrugRecordEntity first = records.get(0);
                // Mutates the entity in place so the first record of each day carries the day,
                // e.g. groups [D1: a, b] and [D2: c] yield a(D1), b, c(D2).
                first.setMeasureDay(container.getDay());
                items.addAll(records);
            }
        }
        return items;
    }
}
