/*
 * Shows and edits the user's blood glucose control archive. loadData asks the presenter for the
 * archive, and responseGluArchivesSuccess fills the type, date, height and weight texts and
 * appends one row per control target to the root view. Tapping a field opens a wheel picker with a
 * request type: 1 for type, 2 for date, 3 for height and 4 for weight. onWheelPickerDialogResult
 * uses that type to pick which text to update. Save reads the four texts back, strips the unit
 * text from height and weight, and submits them only if none is empty.
 */
package com.cyvara.cloud.patient.mvp.ui.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.weltario.lbaseframework.di.scope.ActivityScope;
import com.cyvara.cloud.patient.R;
import com.cyvara.cloud.patient.entity.GluArchivesEntity;
import com.cyvara.cloud.patient.entity.GluControlTargetEntity;
import com.cyvara.cloud.patient.enums.DiabetesTypeEnum;
import com.cyvara.cloud.patient.mvp.presenter.GluArchivesPresenter;
import com.cyvara.cloud.patient.mvp.ui.UIBase;
import com.cyvara.cloud.patient.mvp.ui.dialog.WheelPickerDialogFragment;
import com.cyvara.cloud.patient.utils.DateTimeUtil;
import com.cyvara.cloud.patient.utils.WheelPickerDialogUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@ActivityScope
public class GluArchivesActivity extends BaseActivity<GluArchivesPresenter> implements GluArchivesPresenter.IMvpGluArchivesView, WheelPickerDialogFragment.OnWheelPickerDialogListener {

    public FrameLayout typeLayout;
    public TextView typeText;
    public FrameLayout dateLayout;
    public TextView dateText;
    public FrameLayout heightLayout;
    public TextView heightText;
    public FrameLayout weightLayout;
    public TextView weightText;

    @Override
    public int getBuglyTag() {
        return 145721;
    }

    @Override
    public void initEvent() {
        backBtn.setOnClickListener(this);
        titlebarRightTv.setOnClickListener(this);

        typeLayout.setOnClickListener(this);
        dateLayout.setOnClickListener(this);
        heightLayout.setOnClickListener(this);
        weightLayout.setOnClickListener(this);
    }

    @Override
    public int initLayoutId() {
        return R.layout.activity_glu_archives;
    }

    @Override
    public void initView(View rootView, Bundle savedInstanceState) {
        initBaseTitlebar(rootView);
        backBtn.setVisibility(View.VISIBLE);
        titlebarRightTv.setVisibility(View.VISIBLE);
        titleTv.setText(getString(R.string.blood_glucose_control_archives));

        typeLayout = findViewById(R.id.type_fl);
        typeText = findViewById(R.id.type_tv);
        dateLayout = findViewById(R.id.date_fl);
        dateText = findViewById(R.id.date_tv);
        heightLayout = findViewById(R.id.height_fl);
        heightText = findViewById(R.id.height_tv);
        weightLayout = findViewById(R.id.weight_fl);
        weightText = findViewById(R.id.weight_tv);
    }

    @Override
    public void injectDaggerComponent() {
        getActivityComponent().inject(this);
    }

    @Override
    public void loadData() {
        mMvpPresenter.fetchArchives();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.titlebar_back_btn:
                finish();
                break;
            case R.id.titlebar_right_tv:
                submitArchives();
                break;
            case R.id.type_fl:
                showTypePicker();
                break;
            case R.id.date_fl:
                showDatePicker();
                break;
            case R.id.height_fl:
                showHeightPicker();
                break;
            case R.id.weight_fl:
                showWeightPicker();
                break;
        }
    }

    /**
     * 提交档案数据
     */
    public final void submitArchives() {
        String type = typeText.getText().toString().trim();
        String date = dateText.getText().toString().trim();
        // Height and weight are shown with unit text, which is removed so only the remainder is
        // checked and sent. Type and date are sent as displayed, trimmed.
        String height = heightText.getText().toString().replace(getString(R.string.cm), "").trim();
        String weight = weightText.getText().toString().replace(getString(R.string.kg), "").trim();

        // Any single empty field blocks the save with a toast.
        if (TextUtils.isEmpty(type) || TextUtils.isEmpty(date) || TextUtils.isEmpty(height) || TextUtils.isEmpty(weight)) {
            UIBase.showToast(getString(R.string.incomplete_information));
            return;
        }

        mMvpPresenter.saveArchives(type, date, height, weight);
    }

    /**
     * 展示类型选择器
     */
    public final void showTypePicker() {
        String typeTxt = typeText.getText().toString();
        // The options come from the diabetes_type_array resource, and the current type text is
        // passed along with them.
        ArrayList<String> typeArr = new ArrayList<>(Arrays.asList(getResources().getStringArray(R.array.diabetes_type_array)));
        WheelPickerDialogUtil.showOption(getSupportFragmentManager(), this,
                1, "", getString(R.string.confirm), typeArr, typeTxt);
    }

    /**
     * 展示日期选择器
     */
    public final void showDatePicker() {
        String dateStr = dateText.getText().toString();
        // The current date text is passed with the picker call; it is empty if nothing has been
        // loaded or chosen yet.
        WheelPickerDialogUtil.showYMD(getSupportFragmentManager(), this, 2, "", getString(R.string.confirm), dateStr);
    }

    /**
     * 展示身高选择器
     */
    public final void showHeightPicker() {
        String height = heightText.getText().toString().replace(getString(R.string.cm), "").trim();
        ArrayList<String> cmArr = new ArrayList<>();
        // The options are the whole numbers 0 to 300 inclusive as strings, 301 entries in all. The
        // current value is passed without its unit.
        for (int i = 0; i <= 300; i ++) {
            cmArr.add(i + "");
        }
        WheelPickerDialogUtil.showOption(getSupportFragmentManager(), this,
                3, "", getString(R.string.confirm), cmArr, height);
    }

    /**
     * 展示体重选择器
     */
    public final void showWeightPicker() {
        String weight = weightText.getText().toString().replace(getString(R.string.kg), "").trim();
        ArrayList<String> KGArr = new ArrayList<>();
        for (int i = 0; i <= 300; i ++) {
            KGArr.add(i + "");
        }
        WheelPickerDialogUtil.showOption(getSupportFragmentManager(), this,
                4, "", getString(R.string.confirm), KGArr, weight);
    }

    @Override
    public void onWheelPickerDialogResult(final int requestType, int position, final String data) {
        // An empty selection leaves every field unchanged.
        if (TextUtils.isEmpty(data)) {
            return;
        }

        switch (requestType) {
            case 1:
                typeText.setText(data);
                break;
            case 2:
                // Today's date is formatted in the same yyyy-MM-dd pattern as the picker value so
                // the two can be compared.
                String newDate = DateTimeUtil.getStringByFormat(System.currentTimeMillis(), "yyyy-MM-dd");

                // a date later than today is replaced by today
                boolean isOpen = DateTimeUtil.compareDateSize(newDate, data, "yyyy-MM-dd") != -1;
                dateText.setText(isOpen ? data : newDate);
                break;
            case 3:
                // The height and weight pickers offer only the strings 0 to 300, so parsing
                // succeeds. For example, a pick of 170 becomes the cm_format text for 170.
                heightText.setText(getString(R.string.cm_format, Integer.parseInt(data)));
                break;
            case 4:
                weightText.setText(getString(R.string.kg_format, Integer.parseInt(data)));
                break;
        }
    }

    @Override
    public void responseGluArchivesSuccess(GluArchivesEntity result) {
        if (result == null) {
            return;
        }

        // 设置糖尿病类型
        int typeCode = result.getType();
        // Codes 1 to 5 map to a DiabetesTypeEnum name. A code of 0 or above 5 leaves the type
        // blank, so saving without choosing a type then fails validation.
        String typeTxt = typeCode == 0 || typeCode > 5 ? "" : DiabetesTypeEnum.getName(typeCode);
        typeText.setText(typeTxt);

        // 设置日期
        String date = result.getTime();
        // A null time is shown as blank text.
        date = TextUtils.isEmpty(date) ? "" : date;
        dateText.setText(date);

        // 设置身高
        int height = result.getHeight();
        // Height and weight are always formatted with their unit, so a value of 0 still shows as 0
        // with its unit rather than blank.
        heightText.setText(getString(R.string.cm_format, height));

        // 设置体重
        int weight = result.getWeight();
        weightText.setText(getString(R.string.kg_format, weight));

        // 设置血糖控制目标
        List<GluControlTargetEntity> archiveList = result.getUserArchives();
        // Without targets the method ends here, after the four fields are set.
        if (archiveList == null || archiveList.isEmpty()) {
            return;
        }

        for (GluControlTargetEntity data : archiveList) {
            String timeSlot = data.getTimeName();
            float upNum = data.getTargetValueUp();
            float downNum = data.getTargetValueDown();
            // Each target gets its own row, inflated without a parent and added to the end of the
            // root view. The row shows the lower value, then the upper value, in the mmol range
            // format. Another call to this method adds further rows after the earlier ones.
            View view = LayoutInflater.from(this).inflate(R.layout.blood_glucose_control_target, null);
            TextView partNameText = view.findViewById(R.id.target_name_tv);
            TextView rangeText = view.findViewById(R.id.target_value_range_tv);

            partNameText.setText(TextUtils.isEmpty(timeSlot) ? "" : timeSlot);
            rangeText.setText(getString(R.string.mmol_value_range_format, downNum, upNum));

            ((ViewGroup) mRootView).addView(view);
        }
    }

    @Override
    public void responseSaveSuccess() {
        UIBase.showToast(getString(R.string.toast_save_success_text));
        finish();
    }
}
