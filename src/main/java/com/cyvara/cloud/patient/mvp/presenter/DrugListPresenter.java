/*
 * Requests pages of drugs filtered by a keyword and keeps the subscription so it can be cancelled
 * when the screen is destroyed. Each load creates a DrugListCallback bound to its page number,
 * which routes the result back to this presenter's view.
 */
package com.cyvara.cloud.patient.mvp.presenter;

import androidx.annotation.NonNull;

import com.weltario.lbaseframework.di.scope.ActivityScope;
import com.cyvara.cloud.patient.entity.DrugEntity;
import com.cyvara.cloud.patient.entity.ResultPageTemp;

import app.data.remote.DrugRepository;
import app.mvp.view.LoadingView2;

import androidx.lifecycle.LifecycleOwner;

import javax.inject.Inject;

import rx.Subscription;

@ActivityScope
public class DrugListPresenter extends BaseMvpPresenter<DrugListPresenter.IMvpDrugListView, DrugRepository> {


    /**
     * 药品列表基本接口
     */
    public interface IMvpDrugListView extends IMvpBaseView{
        /**
         * 加载药品列表成功
         *
         * @param dataTemp 结果
         * @param page pageNo
         */
        void responseDrugListSuccess(ResultPageTemp<DrugEntity> dataTemp, int page);

        /**
         * 加载药品列表失败
         *
         * @param page
         */
        void responseDrugListFailure(int page);
    }

    /**
     * Overwritten by each load, so onDestroy cancels only the latest request.
     */
    public Subscription listSubscription;

    @Inject
    public DrugListPresenter(LoadingView2 view, DrugRepository model) {
        super(view, model);
    }


    public void loadDrugList(String keyword, int page, int pageSize) {
        // The page number goes to the callback as well as the model so the response can be matched
        // to its page.
        listSubscription = model.getDrugList(keyword, page, pageSize).subscribe(new DrugListCallback(this, page));
    }

    /**
     * Cancels the list request when the screen is destroyed.
     */
    @Override
    public void onDestroy(@NonNull LifecycleOwner lifecycleEvent) {
        unsubscribe(listSubscription);
    }
}
