/*
 * Edits or deletes one saved medication record, which arrives in the starting intent under
 * "keyData". loadData fills the form from that record using one colour resource, and the drug,
 * dose and time fields switch to a second colour resource once their values differ from the
 * record's. Choosing a drug opens DrugListActivity with request code 301, and picking a time uses
 * a wheel picker whose result is capped at the current moment. Save and delete go through the
 * presenter, and on either success the activity sets RESULT_OK and closes.
 */
package com.cyvara.cloud.patient.mvp.ui.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.weltario.lbaseframework.di.scope.ActivityScope;
import com.cyvara.cloud.patient.R;
import com.cyvara.cloud.patient.entity.DrugEntity;
import com.cyvara.cloud.patient.entity.DrugRecordEntity;
import com.cyvara.cloud.patient.mvp.presenter.DrugDetailPresenter;
import com.cyvara.cloud.patient.mvp.ui.UIBase;
import com.cyvara.cloud.patient.mvp.ui.dialog.WheelPickerDialogFragment;
import com.cyvara.cloud.patient.utils.DateTimeUtil;
import com.cyvara.cloud.patient.utils.WheelPickerDialogUtil;
import com.cyvara.cloud.patient.views.DrugDoseEditText;

/**
 * <pre>
 *     desc   : 用药明细页面
 * </pre>
 */
@ActivityScope
public class DrugDetailActivity extends BaseActivity<DrugDetailPresenter> implements DrugDetailPresenter.IDrugDetailView {
    public DrugDoseEditText doseEt;

    public EditText commentEt;

    public TextView doseUnitTv;

    public TextView drugTimeTv;
    public TextView drugTv;

    public LinearLayout drugTimeLl;
    public LinearLayout drugLl;

    public Button saveBtn;
    public Button deleteBtn;

    /**
     * drug is only set after a drug is chosen in DrugListActivity. record is the entry being
     * edited, and loadData reads it from the intent.
     */
    public DrugEntity drug;
    public DrugRecordEntity record;

    @Override
    public int getBuglyTag() {
        return 145717;
    }

    @Override
    public void initEvent() {
        backBtn.setOnClickListener(this);
        drugLl.setOnClickListener(this);
        drugTimeLl.setOnClickListener(this);
        saveBtn.setOnClickListener(this);
        deleteBtn.setOnClickListener(this);
        // Dose edits are recoloured in afterTextChanged. The drug and time fields are recoloured
        // where their new values are set.
        doseEt.addTextChangedListener(this); // 剂量文本变化监听
    }

    @Override
    public int initLayoutId() {
        return R.layout.activity_drug_detail;
    }

    @Override
    public void initView(View rootView, Bundle savedInstanceState) {
        initBaseTitlebar(rootView);
        backBtn.setVisibility(View.VISIBLE);
        titleTv.setText(getString(R.string.drug_detail));

        doseEt = findViewById(R.id.dose_et);
        commentEt = findViewById(R.id.comment_et);
        doseUnitTv = findViewById(R.id.dose_unit_tv);
        drugTimeTv = findViewById(R.id.drug_time_tv);
        drugTv = findViewById(R.id.drug_tv);
        drugTimeLl = findViewById(R.id.drug_time_ll);
        drugLl = findViewById(R.id.drug_ll);
        saveBtn = findViewById(R.id.save_btn);
        deleteBtn = findViewById(R.id.delete_btn);
    }

    @Override
    public void injectDaggerComponent() {
        getActivityComponent().inject(this);
    }

    @Override
    public void loadData() {
        // With no record in the intent, loadData returns early and the form keeps its layout
        // defaults.
        Intent intent = getIntent();
        record = (DrugRecordEntity) intent.getSerializableExtra("keyData");
        if (record == null) {
            return;
        }
        drugTv.setText(record.getName());
        doseEt.setText(record.getDose());
        doseUnitTv.setText(record.getDoseUnit());
        drugTimeTv.setText(record.getMeasureTime());
        commentEt.setText(record.getComment());

        // Only the drug, dose and time fields get the unchanged colour. The dose unit and comment
        // keep their default colour because they are not tracked for changes.
        drugTv.setTextColor(androidx.core.content.ContextCompat.getColor(this, R.color.FF929292));
        doseEt.setTextColor(androidx.core.content.ContextCompat.getColor(this, R.color.FF929292));
        drugTimeTv.setTextColor(androidx.core.content.ContextCompat.getColor(this, R.color.FF929292));
    }

    /**
     * Only a RESULT_OK reply to request 301 is handled. The returned DrugEntity replaces the shown
     * name and dose unit, and the name colour shows whether it matches the record's drug name. The
     * typed dose is left as it is.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (resultCode) {
            case RESULT_OK:
                switch (requestCode) {
                    case 301:
                        if (data == null) {
                            return;
                        }
                        drug = (DrugEntity) data.getSerializableExtra("keyData");
                        if (drug == null) {
                            return;
                        }
                        drugTv.setText(drug.getName());
                        doseUnitTv.setText(drug.getDoseUnit());

                        if (drug.getName().equals(record.getName())) {
                            drugTv.setTextColor(androidx.core.content.ContextCompat.getColor(this, R.color.FF929292));
                        } else {
                            drugTv.setTextColor(androidx.core.content.ContextCompat.getColor(this, R.color.FF3C3C3C));
                        }
                        break;
                    default:
                        break;
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // 返回
            case R.id.titlebar_back_btn:
                onBackPressed();
                break;
            case R.id.drug_ll:
                // 301 is the request code that onActivityResult matches when the drug list
                // returns.
                startActivityForResult(new Intent(this, DrugListActivity.class), 301);
                break;
            case R.id.drug_time_ll:
                showTimePicker();
                break;
            case R.id.save_btn:
                saveRecord();
                break;
            case R.id.delete_btn:
                confirmDelete();
                break;
            default:
                break;
        }
    }

    /**
     * Recolours the dose field after each change by comparing its text with record.getDose() using
     * equals. Returning to the stored value restores the unchanged colour.
     */
    @SuppressWarnings("all")
    @Override
    public void afterTextChanged(Editable s) {
        if (!doseEt.getText().toString().equals(record.getDose())) {
            doseEt.setTextColor(androidx.core.content.ContextCompat.getColor(this,R.color.FF3C3C3C));
        } else {
            doseEt.setTextColor(androidx.core.content.ContextCompat.getColor(this,R.color.FF929292));
        }
    }

    /**
     * Both success callbacks set RESULT_OK before going back, which lets the calling screen know
     * the record changed.
     */
    @Override
    public void responseDeleteDrugRecordSuccess() {
        setResult(RESULT_OK);
        onBackPressed();
    }

    @Override
    public void responseModifyDrugRecordSuccess() {
        setResult(RESULT_OK);
        onBackPressed();
    }

    /**
     * 保存数据
     */
    public final void saveRecord() {
        // The dose must parse as a float greater than zero. Empty or unparsable text becomes 0 and
        // is refused with a toast. For example, "0.5" passes, while "0" and "abc" are refused. The
        // text itself, not the parsed number, is what gets sent.
        String doseText = doseEt.getText().toString();
        String drugTimeText = drugTimeTv.getText().toString();
        String comment = commentEt.getText().toString().trim();
        float dose;
        try {
            dose = TextUtils.isEmpty(doseText) ? 0 : Float.parseFloat(doseText);
        } catch (NumberFormatException e) {
            dose = 0;
        }
        if (dose <= 0) {
            UIBase.showShortToast("请输入用药剂量");
            return;
        }

        // A newly chosen drug takes priority; otherwise the record keeps its existing drug id.
        int drugId;
        if (drug != null) {
            drugId = drug.getId();
        } else {
            drugId = record.getDrugId();
        }
        int id = record.getId();
        // The time is sent as the displayed string and the comment trimmed. The record id comes
        // from the record loaded from the intent.
        mMvpPresenter.modifyDrugRecord(id, drugId, doseText, drugTimeText, comment);
    }

    /**
     * 确认删除请求
     */
    public final void confirmDelete() {
        // Only the positive button sends the delete request, and the negative button just closes
        // the dialog. The outcome arrives in responseDeleteDrugRecordSuccess.
        androidx.appcompat.app.AlertDialog.Builder alertDialog = new androidx.appcompat.app.AlertDialog.Builder(this);
        alertDialog.setMessage("是否删除当前数据");
        alertDialog.setPositiveButton(getString(R.string.confirm), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                int id = record.getId();
                mMvpPresenter.deleteDrugRecord(id);
            }
        });
        alertDialog.setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        });
        alertDialog.show();
    }

    /**
     * 显示时间选择器
     */
    public final void showTimePicker() {
        // The picker starts from the time string currently shown.
        String time = drugTimeTv.getText().toString();
        WheelPickerDialogUtil.showYMDHMS(getSupportFragmentManager(), new WheelPickerDialogFragment.OnWheelPickerDialogListener() {
            @Override
            public void onWheelPickerDialogResult(int status, int position, String date) {
                // The current time is formatted in the same pattern as the picker result. A
                // compareDateSize result of -1 is treated as meaning the pick lies after now, and
                // in that case the current time is shown instead of the pick.
                String currentTime = DateTimeUtil.getStringByFormat(System.currentTimeMillis(), "yyyy-MM-dd HH:mm:ss");
                boolean isAfterToday = DateTimeUtil.compareDateSize(currentTime, date, "yyyy-MM-dd HH:mm:ss") == -1;
                drugTimeTv.setText(isAfterToday ? currentTime : date);

                // The colour follows whether the picked time differs from the record's stored
                // measure time.
                if (!date.equals(record.getMeasureTime())) {
                    drugTimeTv.setTextColor(androidx.core.content.ContextCompat.getColor(DrugDetailActivity.this,R.color.FF3C3C3C));
                } else {
                    drugTimeTv.setTextColor(androidx.core.content.ContextCompat.getColor(DrugDetailActivity.this, R.color.FF929292));
                }
            }
        }, 100, "", getString(R.string.confirm), time);
    }
}
