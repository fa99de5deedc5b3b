/*
 * Lets the user enter one blood glucose reading by hand, with a measuring time and a monitoring
 * period chosen from a list the presenter loads. When the list arrives, the measuring time becomes
 * now and the period whose start and end times contain the current minute is preselected, setting
 * the lower and upper limits the ring view draws the value against. Both pickers report back
 * through onWheelPickerDialogResult, told apart by type 1 for time and 2 for period. submitRecord
 * checks the value and period, then saves in mmol as a normal, manual reading, and the success
 * callback sets four refresh tags before closing.
 */
package com.cyvara.cloud.patient.mvp.ui.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.weltario.lbaseframework.BaseApplication;
import com.weltario.lbaseframework.di.scope.ActivityScope;
import com.cyvara.ble.sdk.outer.entity.BaseGlucoseEntity;
import com.cyvara.cloud.patient.R;
import com.cyvara.cloud.patient.constant.RefreshView;
import com.cyvara.cloud.patient.entity.MonitorTimeEntity;
import com.cyvara.cloud.patient.enums.BloodGlucoseUnitTypeEnum;
import com.cyvara.cloud.patient.enums.MethodTypeEnum;
import com.cyvara.cloud.patient.enums.UnusualTypeEnum;
import com.cyvara.cloud.patient.mvp.presenter.AddGluPresenter;
import com.cyvara.cloud.patient.mvp.ui.UIBase;
import com.cyvara.cloud.patient.mvp.ui.dialog.WheelPickerDialogFragment;
import com.cyvara.cloud.patient.utils.DateTimeUtil;
import com.cyvara.cloud.patient.utils.EditTextHintUtil;
import com.cyvara.cloud.patient.utils.WheelPickerDialogUtil;
import com.cyvara.cloud.patient.views.MyEditText;
import com.cyvara.cloud.patient.views.RingView;

import java.util.ArrayList;
import java.util.List;

/**
 * desc:    添加血糖记录
 */
@ActivityScope
public class AddGluActivity extends BaseActivity<AddGluPresenter> implements WheelPickerDialogFragment.OnWheelPickerDialogListener {

    public MyEditText gluValueEt;
    public TextView measureTimeTv;
    public TextView timeTypeTv;
    public Button saveBtn;
    public RingView ringView;

    /**
     * Cached monitoring periods; both pickers refuse to open while this is empty and ask the
     * presenter to load it instead.
     */
    public List<MonitorTimeEntity> monitorTimes = new ArrayList<>();
    /**
     * Set when the period picker was asked for before the periods had loaded, so the load callback
     * opens the picker once and clears the flag.
     */
    public boolean isShowOption;
    /**
     * Limits of the current period, passed to the ring view; both stay 0 until a period is matched
     * or picked.
     */
    public float lowerLimit = 0;
    public float upperLimit = 0;

    @Override
    public int initLayoutId() {
        return R.layout.activity_add_glu;
    }

    @Override
    public void initView(View view, Bundle savedInstanceState) {
        initBaseTitlebar(view);
        backBtn.setVisibility(View.VISIBLE);
        titleTv.setText(getString(R.string.add_blood_glucose));

        gluValueEt = view.findViewById(R.id.glu_value_et);
        measureTimeTv = view.findViewById(R.id.measure_time_tv);
        timeTypeTv = view.findViewById(R.id.time_type_tv);
        ringView = view.findViewById(R.id.ringView);
        saveBtn = view.findViewById(R.id.save_btn);
    }


    @Override
    public void initEvent() {
        backBtn.setOnClickListener(this);
        measureTimeTv.setOnClickListener(this);
        timeTypeTv.setOnClickListener(this);
        saveBtn.setOnClickListener(this);

        int normalFColor = ContextCompat.getColor(this, R.color.FF747474);
        int highlightFColor = ContextCompat.getColor(this, R.color.FF303030);
        gluValueEt.attachView(normalFColor, highlightFColor, measureTimeTv, timeTypeTv);
        gluValueEt.setHint(EditTextHintUtil.setEditTextHintColor(getString(R.string.blood_glucose_default_value), ContextCompat.getColor(this, R.color.FFC9C9C9)));//设置hint颜色
        // 输入框数值监听
        gluValueEt.setOnValueChangedListener(new MyEditText.OnValueChangedListener() {
            @Override
            public void onValueChanged(float value) {
                // Each edit redraws the ring using the limits of the currently selected period.
                ringView.setTargetSweepAngle(value, lowerLimit, upperLimit);
            }
        });
    }

    @Override
    public void injectDaggerComponent() {
        getActivityComponent().inject(this);
    }

    @Override
    public int getBuglyTag() {
        return 145713;
    }

    @Override
    public void loadData() {
        mMvpPresenter.getMonitorTimes(true);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.titlebar_back_btn:
                finish();
                break;
            case R.id.save_btn:
                // 保存血糖记录
                submitRecord();
                break;
            case R.id.measure_time_tv: // 选择测量时间
                showTimePicker();
                break;
            case R.id.time_type_tv: // 选择监测时段
                showTimeTypePicker();
                break;
            default:
                break;
        }
    }

    /**
     * 提交血糖数据
     */
    public final void submitRecord() {
        String valueString = gluValueEt.getText().toString().trim();
        String time = measureTimeTv.getText().toString();
        String type = timeTypeTv.getText().toString();
        if (TextUtils.isEmpty(valueString)) {
            UIBase.showToast(getString(R.string.please_enter_blood_glucose_value));
            return;
        }
        // The value is parsed from the trimmed text; a value such as 1.0 is then rejected by the
        // 1.1 floor, while 1.1 itself is accepted.
        float value = Float.parseFloat(valueString);
        if (value < 1.1f) {
            UIBase.showToast(getString(R.string.please_enter_a_value_no_less_than_1_dot_1));
            return;
        }
        // 需要选择监测时段
        if (TextUtils.isEmpty(type)) {
            UIBase.showToast(getString(R.string.please_select_monitor_time));
            return;
        }
        // The unit is always mmol, the reading is flagged normal and manual, and the last argument
        // is passed as null.
        mMvpPresenter.addGluRecord(value, BloodGlucoseUnitTypeEnum.MMOL.getType(), type, UnusualTypeEnum.NORMAL.getUnusual(), MethodTypeEnum.MANUAL.getType(), time, null);
    }


    /**
     * 展示时间选择器
     */
    public final void showTimePicker() {
        // With no periods cached this only triggers a reload; unlike the period picker it sets no
        // flag, so the time picker is not opened afterwards and must be tapped again.
        if (monitorTimes.isEmpty()) {
            mMvpPresenter.getMonitorTimes(true);
            return;
        }

        String selectedDate = measureTimeTv.getText().toString();
        // Type 1 marks the result as a measuring time in onWheelPickerDialogResult, and the
        // current field text is passed as the initial selection.
        WheelPickerDialogUtil.showYMDHMS(getSupportFragmentManager(), this, 1, "", getString(R.string.confirm), selectedDate);
    }

    /**
     * 展示监测时段选择器
     */
    public final void showTimeTypePicker() {
        if (monitorTimes.isEmpty()) {
            isShowOption = true;
            mMvpPresenter.getMonitorTimes(true);
            return;
        }

        String selectedDate = timeTypeTv.getText().toString();
        ArrayList<String> times = new ArrayList<>();
        for (MonitorTimeEntity monitorTime : monitorTimes) {
            times.add(monitorTime.getName());
        }
        // Type 2 routes the chosen period name back to onWheelPickerDialogResult, and the current
        // period name is passed as the initial selection.
        WheelPickerDialogUtil.showOption(getSupportFragmentManager(), this, 2, "", getString(R.string.confirm), times, selectedDate);
    }

    @Override
    public void onWheelPickerDialogResult(int type, int year, String time) {
        if (TextUtils.isEmpty(time)) return;

        if (type == 1) { // 设置测量时间
            String sysDate = DateTimeUtil.getStringByFormat(System.currentTimeMillis(), "yyyy-MM-dd HH:mm:ss");
            // When the comparison returns -1 the picked moment lies after now, and the current
            // time is shown instead, so the measuring time cannot be set in the future.
            boolean futre = DateTimeUtil.compareDateSize(sysDate, time, "yyyy-MM-dd HH:mm:ss") == -1;
            measureTimeTv.setText(futre ? sysDate : time);
        } else if (type == 2) { // 设置所属时段
            // Limits are assigned on every entry visited and the loop stops at the matching name,
            // so after the break they hold that period's bounds.
            for (MonitorTimeEntity monitorTime : monitorTimes) {
                lowerLimit = monitorTime.getValueDown();
                upperLimit = monitorTime.getValueUp();
                if (time.equals(monitorTime.getName())) {
                    timeTypeTv.setText(time);
                    String valueString = gluValueEt.getText().toString().trim();
                    // An empty field counts as 0, so the ring redraws with the new limits before a
                    // value is entered.
                    float value = Float.parseFloat(TextUtils.isEmpty(valueString) ? "0" : valueString);
                    ringView.setTargetSweepAngle(value, lowerLimit, upperLimit);
                    break;
                }
            }
        }
    }

    @Override
    public void responseAddGluRecordSuccess() {
        UIBase.showToast(getString(R.string.toast_save_success_text));
        // Marks four app-wide refresh tags for screens that show glucose data, then closes.
        BaseApplication.addTag(RefreshView.getTrendChartFragment());
        BaseApplication.addTag(RefreshView.getTableChartFragment());
        BaseApplication.addTag(RefreshView.getPieChartFragment());
        BaseApplication.addTag(RefreshView.getGluFragment());
        finish();
    }

    @Override
    public void responseGetMonitorTimeListSuccess(List<BaseGlucoseEntity> baseGlus, List<MonitorTimeEntity> monitorTimeList, int unit) {
        if (monitorTimeList != null) {
            monitorTimes.clear();
            monitorTimes.addAll(monitorTimeList);

            // 设置测量时间为当前时间
            long currentMillis = System.currentTimeMillis();
            String currentDate = DateTimeUtil.getStringByFormat(currentMillis, "yyyy-MM-dd HH:mm:ss");
            measureTimeTv.setText(currentDate);

            String currentHourMin = DateTimeUtil.getStringByFormat(currentMillis, "HH:mm");
            // Minutes since midnight from HH:mm, e.g. 07:30 gives 7*60+30 = 450; the substring
            // offsets need a two-digit hour and minute, which the period start and end times below
            // must also have.
            int currentMin = Integer.parseInt(currentHourMin.substring(0, 2)) * 60 + Integer.parseInt(currentHourMin.substring(3, 5));


            // 设置监测时段为当前时段
            for (MonitorTimeEntity monitorTime : monitorTimes) {
                String timeName = monitorTime.getName();
                String frothHourMin = monitorTime.getStartTime();
                String backHourMin = monitorTime.getEndTime();

                // 解析时段范围
                int frothMin = Integer.parseInt(frothHourMin.substring(0, 2)) * 60 + Integer.parseInt(frothHourMin.substring(3, 5));

                int backMin = Integer.parseInt(backHourMin.substring(0, 2)) * 60 + Integer.parseInt(backHourMin.substring(3, 5));


                // The start is inclusive and the end exclusive, so a time equal to one period's
                // end falls in the next period. A period that ends before it starts runs past
                // midnight.
                if (frothMin <= backMin ? (currentMin >= frothMin && currentMin < backMin) : (currentMin >= frothMin || currentMin < backMin)) {
                    lowerLimit = monitorTime.getValueDown();
                    upperLimit = monitorTime.getValueUp();
                    // 设置监测时段为当前时段
                    timeTypeTv.setText(timeName);
                    String valueString = gluValueEt.getText().toString().trim();
                    float value = Float.parseFloat(TextUtils.isEmpty(valueString) ? "0" : valueString);
                    ringView.setTargetSweepAngle(value, lowerLimit, upperLimit);
                    break;
                }
            }

            // Reopens the period picker the user asked for before the list had loaded; clearing
            // the flag first keeps later loads from reopening it.
            if (isShowOption) {
                isShowOption = false;
                if (!monitorTimes.isEmpty()) {
                    showTimeTypePicker();
                }
            }
        }
    }
}
