/*
 * Lets the user record one medication dose by hand, either by tapping a radio button built from
 * the presenter's drug-plan list or by choosing a drug on a separate list screen opened for a
 * result. Selecting a plan item fills the name, unit and dose fields and sets drugId, while a drug
 * picked from the list clears any plan selection and sets drugId instead. submitRecord checks the
 * name, drugId and dose before asking the presenter to save, and the success callback marks the
 * chart refresh tag and leaves. The plan list reloads in onResume whenever the app-wide add-plan
 * refresh tag is set, and that tag is then removed.
 */
package com.cyvara.cloud.patient.mvp.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.weltario.lbaseframework.BaseApplication;
import com.weltario.lbaseframework.di.scope.ActivityScope;
import com.cyvara.cloud.patient.R;
import com.cyvara.cloud.patient.constant.RefreshView;
import com.cyvara.cloud.patient.entity.DrugEntity;
import com.cyvara.cloud.patient.entity.DrugPlanEntity;
import com.cyvara.cloud.patient.mvp.presenter.AddDrugPresenter;
import com.cyvara.cloud.patient.mvp.ui.UIBase;
import com.cyvara.cloud.patient.mvp.ui.dialog.WheelPickerDialogFragment;
import com.cyvara.cloud.patient.utils.DateTimeUtil;
import com.cyvara.cloud.patient.utils.MathUtil;
import com.cyvara.cloud.patient.utils.WheelPickerDialogUtil;
import com.cyvara.cloud.patient.views.DrugDoseEditText;

import java.util.List;

/**
 * desc：手动新增用药记录页面
 */
@ActivityScope
public class AddDrugActivity extends BaseActivity<AddDrugPresenter> implements AddDrugPresenter.IAddDrugView {

    public RadioGroup drugPlanGroup;
    public TextView drugNameTv;
    public DrugDoseEditText doseEt;
    public TextView doseUnitTv;
    public TextView drugTimeTv;
    public LinearLayout drugTimeLl;
    public LinearLayout drugLl;
    public EditText commentEt;
    public Button saveBtn;

    /**
     * Holds the id of the chosen drug; -1 means none is chosen, and submitRecord then treats the
     * form as having no drug, whatever the name field shows.
     */
    public int drugId = -1;

    @Override
    public int initLayoutId() {
        return R.layout.activity_add_drug;
    }

    @Override
    public void initView(View mRoot, Bundle savedInstanceState) {
        initBaseTitlebar(mRoot);
        titleTv.setText(getString(R.string.record_drug));
        backBtn.setVisibility(View.VISIBLE);

        drugPlanGroup = findViewById(R.id.radio_group);
        drugNameTv = findViewById(R.id.drug_tv);
        doseEt = findViewById(R.id.dose_et);
        doseUnitTv = findViewById(R.id.dose_unit_tv);
        drugTimeTv = findViewById(R.id.drug_time_tv);
        drugTimeLl = findViewById(R.id.drug_time_ll);
        drugLl = findViewById(R.id.drug_ll);
        commentEt = findViewById(R.id.comment_et);
        saveBtn = findViewById(R.id.save_btn);
    }

    @Override
    public void injectDaggerComponent() {
        getActivityComponent().inject(this);
    }

    @Override
    public int getBuglyTag() {
        return 145710;
    }

    @Override
    public void loadData() {
        // The time field starts at the current moment, in the same yyyy-MM-dd HH:mm:ss pattern
        // that the time picker and its future-time check use.
        drugTimeTv.setText(DateTimeUtil.getCurrentDate("yyyy-MM-dd HH:mm:ss"));

        // When the refresh tag is already set, the load is left to onResume, which removes the tag
        // and loads the list, so the list is not requested from both places.
        if (!BaseApplication.containsTag(RefreshView.getAddDrugPlan())) {
            mMvpPresenter.loadDrugPlanList();
        }
    }


    @Override
    public void initEvent() {
        backBtn.setOnClickListener(this);
        saveBtn.setOnClickListener(this);
        drugTimeLl.setOnClickListener(this);
        drugLl.setOnClickListener(this);


        drugPlanGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // The labeled block lets the break below stop the scan at the first checked
                // button; clearCheck also fires this listener, and since no child is then checked,
                // nothing changes.
                count:
                {
                    for (int i = 0; i < group.getChildCount(); i++) {
                        RadioButton radioButton = (RadioButton) group.getChildAt(i);
                        if (radioButton.isChecked()) {
                            DrugPlanEntity drug = (DrugPlanEntity) radioButton.getTag();
                            // Only buttons built in responseDrugPlanListSuccess carry a plan tag;
                            // a checked child without one ends the handler without touching
                            // drugId.
                            if (drug == null) return;
                            // The keyed tag holds the time slot 0 to 3 set when the button was
                            // built, which fillFromPlan uses to pick the matching dose.
                            int drugType = (int) radioButton.getTag(R.id.drugType);
                            drugId = drug.getDrugId();

                            fillFromPlan(drug, drugType);
                            break count;
                        }
                    }
                }
            }
        });
    }

    /**
     * 按用药时段（0 早，1 中，2 晚，3 睡前）填入用药计划的剂量
     */
    public final void fillFromPlan(DrugPlanEntity plan, int type) {
        // A null plan changes nothing, and a type outside 0 to 3 sets the name and unit but leaves
        // the dose field as it was.
        if (plan != null) {
            doseUnitTv.setText(plan.getDoseUnit());
            drugNameTv.setText(plan.getName());

            if (type == 0) {
                doseEt.setText(plan.getMonDose());
            } else if (type == 1) {
                doseEt.setText(plan.getNoonDose());
            } else if (type == 2) {
                doseEt.setText(plan.getNightDose());
            } else if (type == 3) {
                doseEt.setText(plan.getBsleepDose());
            }
        }
    }

    @Override
    public void responseNavigateGuideDrugPlan() {
        // 跳转到用药指导计划页面
        Intent intent = new Intent(this, UseDrugGuideActivity.class);
        // Request code 501 is matched in onActivityResult, where a cancelled return closes this
        // screen as well.
        startActivityForResult(intent, 501);
    }

    @Override
    public void onResume() {
        super.onResume();

        // The tag is removed before reloading, so the list is fetched once each time the tag is
        // set, not on every resume.
        if (BaseApplication.containsTag(RefreshView.getAddDrugPlan())) {
            BaseApplication.removeTag(RefreshView.getAddDrugPlan());
            mMvpPresenter.loadDrugPlanList();
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.titlebar_back_btn:
                onBackPressed();
                break;
            case R.id.save_btn:
                // 保存记录
                submitRecord();
                break;
            case R.id.drug_time_ll:
                // 选择服药时间
                WheelPickerDialogUtil.showYMDHMS(getSupportFragmentManager(), new WheelPickerDialogFragment.OnWheelPickerDialogListener() {
                    @Override
                    public void onWheelPickerDialogResult(int type, int year, String time) {
                        String sysDate = DateTimeUtil.getStringByFormat(System.currentTimeMillis(), "yyyy-MM-dd HH:mm:ss");
                        // 设置的时间晚于系统时间时，使用当前时间
                        boolean after = DateTimeUtil.compareDateSize(sysDate, time, "yyyy-MM-dd HH:mm:ss") == -1;
                        drugTimeTv.setText(after ? sysDate : time);
                    }
                }, 100, "", getString(R.string.confirm), drugTimeTv.getText().toString());
                break;
            case R.id.drug_ll:
                // 去选择药品
                Intent intent = new Intent(this, DrugListActivity.class);
                // Request code 202 is matched in onActivityResult, which reads the chosen drug
                // from the keyData extra.
                startActivityForResult(intent, 202);
                break;
            default:
                break;
        }
    }


    /**
     * 保存填写的用药记录
     */
    public final void submitRecord() {
        String drugName = drugNameTv.getText().toString();
        String doseText = doseEt.getText().toString();
        String drugTime = drugTimeTv.getText().toString();
        String comment = commentEt.getText().toString();
        float dose;
        try {
            // Empty or unparsable input becomes 0, so it fails the dose checks below instead of
            // throwing.
            dose = TextUtils.isEmpty(doseText) ? 0 : Float.parseFloat(doseText);
        } catch (NumberFormatException e) {
            dose = 0;
        }

        // 既没有选择药品，也没有输入有效剂量
        if ((TextUtils.isEmpty(drugName) || drugId == -1) && dose <= 0) {
            UIBase.showShortToast("\u8bf7\u8f93\u5165\u836f\u54c1\u540d\u79f0/\u836f\u54c1\u5242\u91cf");
            return;
        }
        // 已选择药品
        if (!TextUtils.isEmpty(drugName) && drugId != -1) {
            if (dose <= 0) {
                UIBase.showShortToast("\u8bf7\u8f93\u5165\u7528\u836f\u5242\u91cf");
                return;
            }
            // The raw dose text is passed on as typed, not the parsed float, which was used only
            // for the checks above.
            mMvpPresenter.addDrugRecord(drugId, doseText, drugTime, comment);
            return;
        }
        UIBase.showShortToast("\u8bf7\u9009\u62e9\u836f\u54c1");
    }


    @Override
    public void responseDrugPlanListSuccess(List<DrugPlanEntity> listData) {
        // Clearing first keeps repeated loads from onResume from stacking duplicate buttons.
        drugPlanGroup.removeAllViews();

        // 用计划id和随机特征码唯一标识早、中、晚、睡前各项
        for (DrugPlanEntity plan : listData) {
            // One random code per plan is shared by its up to four buttons, which then differ by
            // the slot offset 1 to 4; for plan id 10 and code 500 the ids are 1011 to 1014.
            int charaCode = MathUtil.randomInt(100000);
            if (!TextUtils.isEmpty(plan.getMonDose())) {
                RadioButton item = (RadioButton) LayoutInflater.from(this).inflate(R.layout.item_radio_button, drugPlanGroup, false);
                item.setText(plan.getName() + " " + plan.getMonDose() + " " + plan.getDoseUnit());
                item.setTag(plan);
                item.setId(plan.getId() + (charaCode * 2) + 1);
                item.setTag(R.id.drugType, 0);
                drugPlanGroup.addView(item);
            }
            // A slot whose dose equals an earlier slot's dose gets no button, so morning 1, noon
            // 1, night 2 yields only a morning and a night button for that plan.
            if (!TextUtils.isEmpty(plan.getNoonDose()) && !plan.getNoonDose().equals(plan.getMonDose())) {
                RadioButton item = (RadioButton) LayoutInflater.from(this).inflate(R.layout.item_radio_button, drugPlanGroup, false);
                item.setText(plan.getName() + " " + plan.getNoonDose() + " " + plan.getDoseUnit());
                item.setTag(plan);
                item.setId(plan.getId() + (charaCode * 2) + 2);
                item.setTag(R.id.drugType, 1);
                drugPlanGroup.addView(item);
            }
            if (!TextUtils.isEmpty(plan.getNightDose()) && !plan.getNightDose().equals(plan.getMonDose()) && !plan.getNightDose().equals(plan.getNoonDose())) {
                RadioButton item = (RadioButton) LayoutInflater.from(this).inflate(R.layout.item_radio_button, drugPlanGroup, false);
                item.setText(plan.getName() + " " + plan.getNightDose() + " " + plan.getDoseUnit());
                item.setId(plan.getId() + (charaCode * 2) + 3);
                item.setTag(plan);
                item.setTag(R.id.drugType, 2);
                drugPlanGroup.addView(item);
            }
            if (!TextUtils.isEmpty(plan.getBsleepDose()) && !plan.getBsleepDose().equals(plan.getMonDose()) && !plan.getBsleepDose().equals(plan.getNoonDose()) && !plan.getBsleepDose().equals(plan.getNightDose())) {
                RadioButton item = (RadioButton) LayoutInflater.from(this).inflate(R.layout.item_radio_button, drugPlanGroup, false);
                item.setText(plan.getName() + " " + plan.getBsleepDose() + " " + plan.getDoseUnit());
                item.setId(plan.getId() + (charaCode * 2) + 4);
                item.setTag(plan);
                item.setTag(R.id.drugType, 3);
                drugPlanGroup.addView(item);
            }
        }
    }

    @Override
    public void responseAddDrugRecordSuccess() {
        UIBase.showToast(getString(R.string.toast_add_success_text));
        // Sets the app-wide refresh tag for the chart fragment, the same tag scheme this screen's
        // onResume consumes for the plan list.
        BaseApplication.addTag(RefreshView.getChartFragment());
        // 返回
        onBackPressed();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 202 && resultCode == Activity.RESULT_OK) {
            if (data == null) return;
            // The list screen returns the chosen drug as a serializable extra under keyData; a
            // missing intent or extra leaves the form unchanged.
            DrugEntity drugEntity = (DrugEntity) data.getSerializableExtra("keyData");
            if (drugEntity == null) return;
            // 重置所有用药计划的选中状态
            drugPlanGroup.clearCheck();

            drugNameTv.setText(drugEntity.getName());
            doseUnitTv.setText(drugEntity.getDoseUnit());
            // From here submitRecord sees a chosen drug, and the dose field keeps whatever was
            // typed or filled from an earlier plan.
            drugId = drugEntity.getId();
        } else if (requestCode == 501 && resultCode == Activity.RESULT_CANCELED) {
            // 用药指导页取消返回
            finish();
        }
    }
}
