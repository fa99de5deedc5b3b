/*
 * A screen that creates or edits one alarm reminder. The intent's "keyData" entity, absent when
 * adding, and its "keyPosition" index set the mode. The user picks a repeat type in the radio
 * group and a time on the wheel. timeLabelTv's tag holds the chosen time string and its text a
 * label that AlarmTimeUtil builds from that time and the type. Saving adds or modifies through the
 * presenter, deleting goes through the presenter too, and each success callback returns the data
 * as an OK result and closes the screen.
 */
package com.cyvara.cloud.patient.mvp.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.weltario.lbaseframework.di.scope.ActivityScope;
import com.cyvara.cloud.patient.R;
import com.cyvara.cloud.patient.entity.AlarmRemindEntity;
import com.cyvara.cloud.patient.mvp.presenter.AddAlarmRemindPresenter;
import com.cyvara.cloud.patient.utils.AlarmTimeUtil;
import com.cyvara.cloud.patient.views.AlarmTimeView;
import app.alarm.AlarmScheduler;
import app.database.dao.AlarmRemindDao;

@ActivityScope
public class AddAlarmRemindActivity extends BaseActivity<AddAlarmRemindPresenter> implements AddAlarmRemindPresenter.IMvpAddAlarmRemindView, AlarmTimeView.OnSimpleWheelChangeListener, RadioGroup.OnCheckedChangeListener {
    public RadioGroup typeRadioGroup;
    public RadioButton onceRadioButton;
    public RadioButton everydayRadioButton;
    public RadioButton weekdayRadioButton;
    public RadioButton weekendRadioButton;
    public TextView timeLabelTv;
    public AlarmTimeView alarmTimeView;
    public Button deleteBtn;

    /**
     * Null while adding; set from the intent in loadData and then changed in place on save.
     */
    public AlarmRemindEntity alarmRemindEntity = null;
    /**
     * Row index sent back to the caller in the result; -1 when the intent carries none.
     */
    public int editPosition = -1;

    @Override
    public int getBuglyTag() {
        return 145709;
    }

    // 0: 仅一次, 1: 每天, 2: 工作日, 3: 周末
    public final int getTypeFromRadioId(int checkedId) {
        // Any id not listed, including -1 when nothing is checked, maps to ONLY_ONCE.
        int type = AlarmRemindEntity.AlarmType.ONLY_ONCE;
        switch (checkedId) {
            case R.id.type_only_once_rb:
                break;
            case R.id.type_everyday_rb:
                type = AlarmRemindEntity.AlarmType.EVERYDAY;
                break;
            case R.id.type_weekday_rb:
                type = AlarmRemindEntity.AlarmType.WEEKDAY;
                break;
            case R.id.type_weekend_rb:
                type = AlarmRemindEntity.AlarmType.WEEKEND;
                break;
        }
        return type;
    }

    public final void updateTimeLabel(String hmStr) {
        // The label depends on the selected type as well as the time, so it is rebuilt here from
        // both.
        String label = AlarmTimeUtil.getYmdhmDeltaStr(this, hmStr, getSelectedType());
        timeLabelTv.setText(label);
        // The tag keeps the raw time string that saveAlarm and type changes read back.
        timeLabelTv.setTag(hmStr);
    }

    public final void deleteAlarm() {
        // Nothing to delete while adding a new alarm.
        if (alarmRemindEntity == null) {
            return;
        }
        int id = alarmRemindEntity.getId();
        // The position goes along so the success callback can tell the caller which row was
        // removed.
        mMvpPresenter.deleteAlarm(id, editPosition);
    }

    public final int getSelectedType() {
        int checkedId = typeRadioGroup.getCheckedRadioButtonId();
        return getTypeFromRadioId(checkedId);
    }

    public final void saveAlarm() {
        int type = getSelectedType();
        // 用户选择构造出来的clock
        String clockStr = (String) timeLabelTv.getTag();
        // A result of 0 is taken as no usable time, and the save stops silently.
        long clock = AlarmTimeUtil.getHmMillisByHmStr(clockStr);
        if (clock == 0) {
            return;
        }
        // A new alarm is always added as OPEN. An existing one is reopened, given the new type and
        // time, and sent back with its position.
        if (alarmRemindEntity == null) {
            mMvpPresenter.addAlarm(AlarmRemindEntity.AlarmStatus.OPEN, type, clock);
        } else {
            alarmRemindEntity.setStatus(AlarmRemindEntity.AlarmStatus.OPEN);
            alarmRemindEntity.setType(type);
            alarmRemindEntity.setAlarmTime(clock);
            mMvpPresenter.modifyAlarm(alarmRemindEntity, editPosition);
        }

    }

    @Override
    public void initEvent() {
        backBtn.setOnClickListener(this);
        titlebarRightTv.setOnClickListener(this);
        alarmTimeView.setOnSimpleWheelChangeListener(this);
        typeRadioGroup.setOnCheckedChangeListener(this);
        deleteBtn.setOnClickListener(this);
    }

    @Override
    public int initLayoutId() {
        return R.layout.activity_add_alarm_remind;
    }


    @Override
    public void initView(View v, Bundle savedInstanceState) {
        initBaseTitlebar(v);
        backBtn.setVisibility(View.VISIBLE);
        titlebarRightTv.setVisibility(View.VISIBLE);
        titleTv.setText(getString(R.string.set_alarm));
        typeRadioGroup = findViewById(R.id.alarm_type_rg);
        onceRadioButton = findViewById(R.id.type_only_once_rb);
        everydayRadioButton = findViewById(R.id.type_everyday_rb);
        weekdayRadioButton = findViewById(R.id.type_weekday_rb);
        weekendRadioButton = findViewById(R.id.type_weekend_rb);
        timeLabelTv = findViewById(R.id.time_label_tv);
        alarmTimeView = findViewById(R.id.alarm_time_wheel_picker);
        deleteBtn = findViewById(R.id.delete_btn);
    }

    @Override
    public void injectDaggerComponent() {
        getActivityComponent().inject(this);
    }

    @Override
    public void loadData() {
        Intent intent = getIntent();
        // A missing extra leaves the entity null, which puts the screen in add mode.
        alarmRemindEntity = (AlarmRemindEntity) intent.getSerializableExtra("keyData");
        editPosition = intent.getIntExtra("keyPosition", -1);
        String alarmTimeStr;
        int type = AlarmRemindEntity.AlarmType.ONLY_ONCE;
        if (alarmRemindEntity == null) { // 新增
            deleteBtn.setVisibility(View.INVISIBLE);
            // A new alarm starts at the current time with the type the layout checks by default;
            // no radio button is set here.
            alarmTimeStr = AlarmTimeUtil.getCurrHmStr();
        } else {
            deleteBtn.setVisibility(View.VISIBLE);
            type = alarmRemindEntity.getType();
            // 选中对应的类型
            switch (type) {
                case AlarmRemindEntity.AlarmType.ONLY_ONCE:
                    onceRadioButton.setChecked(true);
                    break;
                case AlarmRemindEntity.AlarmType.EVERYDAY:
                    everydayRadioButton.setChecked(true);
                    break;
                case AlarmRemindEntity.AlarmType.WEEKDAY:
                    weekdayRadioButton.setChecked(true);
                    break;
                case AlarmRemindEntity.AlarmType.WEEKEND:
                    weekendRadioButton.setChecked(true);
                    break;
            }
            alarmTimeStr = AlarmTimeUtil.getHmStrByHmMillis(alarmRemindEntity.getAlarmTime());
        }
        // Label, tag and wheel all come from the same time string so they start in agreement.
        String label = AlarmTimeUtil.getYmdhmDeltaStr(this, alarmTimeStr, type);
        timeLabelTv.setText(label);
        timeLabelTv.setTag(alarmTimeStr);
        alarmTimeView.setCurrDateTime(alarmTimeStr);

    }



    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.titlebar_back_btn:
                finish();
                break;
            case R.id.titlebar_right_tv:
                saveAlarm();
                break;
            case R.id.delete_btn:
                deleteAlarm();
                break;
        }
    }

    @Override
    public void onWheelSelected(int selPos, String dateTime) {
        // Each wheel move replaces both the stored time and its label.
        updateTimeLabel(dateTime);
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Uses checkedId from the event rather than re-reading the group. Only the label changes;
        // the stored time in the tag stays the same.
        int type = getTypeFromRadioId(checkedId);
        String alarmTime = (String) timeLabelTv.getTag();
        // Skips the update when no time is stored yet or when no label can be built for it.
        if (TextUtils.isEmpty(alarmTime)) {
            return;
        }
        String label = AlarmTimeUtil.getYmdhmDeltaStr(this, alarmTime, type);
        if (TextUtils.isEmpty(label)) {
            return;
        }
        timeLabelTv.setText(label);
    }

    @Override
    public void responseAddAlarmSuccess(AlarmRemindEntity alarmRemindEntity) {
        Intent intent = new Intent();
        intent.putExtra("keyData", alarmRemindEntity);
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    @Override
    public void responseDeleteSuccess(int position) {
        // Local cleanup runs only after the presenter reports success: the scheduled alarm is
        // cancelled and the row is removed through AlarmRemindDao before the result is returned.
        if (alarmRemindEntity == null) {
            return;
        }
        AlarmScheduler.cancelAlarm(alarmRemindEntity);
        AlarmRemindDao.getInstance().delete(alarmRemindEntity);
        Intent intent = new Intent();
        intent.putExtra("keyPosition", position);
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    @Override
    public void responseModifySuccess(AlarmRemindEntity alarmRemindEntity, int position) {
        // Returns both the updated entity and its position so the caller can replace that row.
        Intent intent = new Intent();
        intent.putExtra("keyData", alarmRemindEntity);
        intent.putExtra("keyPosition", position);
        setResult(Activity.RESULT_OK, intent);
        finish();
    }
}
