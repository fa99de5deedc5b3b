/*
 * Edits a list of drug plan rows and submits them as one batch. The add button opens
 * DrugListActivity with request 402 and appends the returned drug. Changing a row's drug, reported
 * by DrugPlanAdapter, opens it with request 401 and the row's position, and the returned position
 * picks the row to replace. Both paths build a DrugPlanEntity from the drug's id, name and dose
 * unit and go through saveDrugPlanItem, which also keeps the empty layout in step with the list.
 * Save validates every row before calling the presenter, and success returns RESULT_OK.
 */
package com.cyvara.cloud.patient.mvp.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.weltario.lbaseframework.BaseApplication;
import com.weltario.lbaseframework.di.scope.ActivityScope;
import com.cyvara.cloud.patient.R;
import com.cyvara.cloud.patient.constant.RefreshView;
import com.cyvara.cloud.patient.entity.DrugEntity;
import com.cyvara.cloud.patient.entity.DrugPlanEntity;
import com.cyvara.cloud.patient.mvp.presenter.DrugPlanPresenter;
import com.cyvara.cloud.patient.mvp.ui.UIBase;
import com.cyvara.cloud.patient.mvp.ui.adapter.DrugPlanAdapter;
import com.cyvara.cloud.patient.recyclerView.CommonRecyclerView;

import java.util.List;

@ActivityScope
public class DrugPlanActivity extends BaseActivity<DrugPlanPresenter> implements DrugPlanPresenter.IMvpDrugPlanView {
    public CommonRecyclerView recyclerView;
    public TextView addDrugPlanView;
    public LinearLayout emptyLayout;
    public DrugPlanAdapter adapter;

    @Override
    public int getBuglyTag() {
        return 145719;
    }

    @Override
    public void initEvent() {
        backBtn.setOnClickListener(this);
        titlebarRightTv.setOnClickListener(this);
        addDrugPlanView.setOnClickListener(this);

        // The adapter is created in initView, so initView must run before this line or the call
        // throws NullPointerException.
        adapter.setModifyDrugListener(new DrugPlanAdapter.OnItemModifyDrugListener() {
            @Override
            public void onDeleteItem() {
                // After a row is deleted, the empty layout reappears once the last row is gone.
                setEmptyVisible(adapter.getAllData().isEmpty());
            }

            @Override
            public void onItemModifyDrug(DrugPlanEntity drugPlanEntity, int position) {
                Intent intent = new Intent(DrugPlanActivity.this, DrugListActivity.class);
                // The position goes to DrugListActivity, which passes it back so onActivityResult
                // knows which row to replace.
                intent.putExtra("keyPosition", position);
                startActivityForResult(intent, 401);
            }
        });
    }

    @Override
    public int initLayoutId() {
        return R.layout.activity_drug_plan;
    }

    @Override
    public void initView(View rootView, Bundle savedInstanceState) {
        initBaseTitlebar(rootView);
        titleTv.setText(getString(R.string.drug_plan));

        backBtn.setVisibility(View.VISIBLE);
        titlebarRightTv.setVisibility(View.VISIBLE);
        titlebarRightTv.setText(getString(R.string.save));

        emptyLayout = findViewById(R.id.empty_ll);
        addDrugPlanView = findViewById(R.id.add_drug_plan_item_tv);

        recyclerView = findViewById(R.id.listview);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new DrugPlanAdapter(this);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void injectDaggerComponent() {
        getActivityComponent().inject(this);
    }

    @Override
    public void loadData() {
        // The adapter is still empty here, so the empty layout shows until the presenter's list
        // arrives.
        setEmptyVisible(adapter.getAllData().isEmpty());
        mMvpPresenter.loadDrugPlanList();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick, such as the back button in DrugListActivity, or a result without a
        // drug changes nothing.
        if (resultCode != Activity.RESULT_OK || data == null) {
            return;
        }

        final DrugEntity drugEntity = (DrugEntity) data.getSerializableExtra("keyData");
        if (drugEntity == null) {
            return;
        }

        switch (requestCode) {
            case 402:
                // Request 402 comes from the add button. The new row gets only the drug id, name
                // and dose unit, with no doses set here, and it is appended at the end.
                DrugPlanEntity drugPlanEntity = new DrugPlanEntity();
                drugPlanEntity.setDrugId(drugEntity.getId());
                drugPlanEntity.setName(drugEntity.getName());
                drugPlanEntity.setDoseUnit(drugEntity.getDoseUnit());

                saveDrugPlanItem(drugPlanEntity, -1);
                break;
            case 401:
                int moodPosition = data.getIntExtra("keyPosition", -1);
                // Without the echoed position the row to replace is unknown, so nothing changes.
                if (moodPosition == -1) return;

                DrugPlanEntity drugPlanData = new DrugPlanEntity();
                drugPlanData.setDrugId(drugEntity.getId());
                drugPlanData.setName(drugEntity.getName());
                drugPlanData.setDoseUnit(drugEntity.getDoseUnit());

                saveDrugPlanItem(drugPlanData, moodPosition);
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.titlebar_back_btn:
                onBackPressed();
                break;
            case R.id.add_drug_plan_item_tv:
                startDrugSelect();
                break;
            case R.id.titlebar_right_tv:
                submitDrugPlans();
                break;
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // The window background is set before super.onCreate runs.
        ColorDrawable colorDrawable = new ColorDrawable(androidx.core.content.ContextCompat.getColor(this, R.color.FFFFFFFF));
        getWindow().setBackgroundDrawable(colorDrawable);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void responseAddNewDrugPlanSuccess() {
        BaseApplication.addTag(RefreshView.getAddDrugPlan());
        setResult(Activity.RESULT_OK);
        onBackPressed();
    }

    @Override
    public void responseDrugPlanListSuccess(List<DrugPlanEntity> list) {
        // The server list replaces whatever rows the adapter held. A null or empty list leaves the
        // adapter empty and shows the empty layout.
        adapter.clearData();
        if (list != null && !list.isEmpty()) {
            adapter.addAllData(list);
        }
        setEmptyVisible(adapter.getAllData().isEmpty());
        adapter.notifyDataSetChanged();
    }

    /**
     * 是否显示添加药物计划界面
     *
     * @param show 显示标志
     */
    public final void setEmptyVisible(boolean show) {
        emptyLayout.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    /**
     * 开启药物选择界面
     */
    public void startDrugSelect() {
        startActivityForResult(new Intent(DrugPlanActivity.this, DrugListActivity.class), 402);
    }

    public final void submitDrugPlans() {
        List<DrugPlanEntity> list = adapter.getAllData();
        // Rows are checked in order, and the check stops at the first bad one. Each row needs a
        // drug name and at least one of the four dose fields, so a row with only getNoonDose set
        // passes. An empty list skips the loop and is submitted as is.
        for (DrugPlanEntity item : list) {
            if (TextUtils.isEmpty(item.getName())) {
                UIBase.showShortToast(getString(R.string.please_select_drug));
                return;
            }
            if (TextUtils.isEmpty(item.getMonDose()) && TextUtils.isEmpty(item.getNoonDose())
                    && TextUtils.isEmpty(item.getNightDose()) && TextUtils.isEmpty(item.getBsleepDose())) {
                UIBase.showShortToast(getString(R.string.each_drug_plan_requires_at_least_one_period_of_dose));
                return;
            }
        }

        mMvpPresenter.addDrugPlans(list);
    }

    /**
     * 保存药物计划
     *
     * @param drugPlanEntity 药物计划数据
     * @param position       操作位置 对应 {@link DrugPlanAdapter} 数据索引
     */
    public final void saveDrugPlanItem(DrugPlanEntity drugPlanEntity, int position) {
        if (drugPlanEntity == null) return;

        // A position other than -1 replaces a row in place. For example, with position 2 in a
        // five-row list, row 2 is removed and the new one is inserted at 2, leaving five rows. The
        // position must lie inside the list, or remove throws.
        if (position != -1) {
            adapter.getAllData().remove(position);
            adapter.addData(position, drugPlanEntity);
        } else {
            adapter.addData(drugPlanEntity);
        }

        setEmptyVisible(adapter.getAllData().isEmpty());
        adapter.notifyDataSetChanged();
        // After an append it scrolls to the index equal to the new size, for example 4 once the
        // fourth row is added. After a replacement it scrolls to the replaced row.
        recyclerView.smoothScrollToPosition(position == -1 ? adapter.getAllData().size() : position);
    }
}
