/*
 * Edits one glucose reading received as "keyData": it fills the time, monitoring period, value and
 * entry method, and lets the user change them. Measure time and monitoring period are chosen in
 * wheel pickers whose results come back through onWheelPickerDialogResult, told apart by request
 * codes 801 and 802. save validates the fields, writes time and period into measureInfo, and hands
 * the value text to the presenter. deleteMeasure sends only the reading's id. The presenter
 * reports back through responseModifySuccess and responseDeleteSuccess, which both return
 * RESULT_OK and finish. Monitoring periods are fetched from the presenter and cached in
 * monitorTimeList. isWaitingLoadMonitorTimeList makes the period picker open once a fetch the user
 * triggered completes.
 */
package com.cyvara.cloud.patient.mvp.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.weltario.lbaseframework.di.scope.ActivityScope;
import com.cyvara.ble.sdk.outer.entity.BaseGlucoseEntity;
import com.cyvara.cloud.patient.R;
import com.cyvara.cloud.patient.entity.GluMeasureEntity;
import com.cyvara.cloud.patient.entity.MonitorTimeEntity;
import com.cyvara.cloud.patient.enums.MethodTypeEnum;
import com.cyvara.cloud.patient.enums.UnusualTypeEnum;
import com.cyvara.cloud.patient.mvp.presenter.GlucoseDetailPresenter;
import com.cyvara.cloud.patient.mvp.ui.UIBase;
import com.cyvara.cloud.patient.mvp.ui.dialog.WheelPickerDialogFragment;
import com.cyvara.cloud.patient.utils.BloodGlucoseUtil;
import com.cyvara.cloud.patient.utils.DateTimeUtil;
import com.cyvara.cloud.patient.utils.StringUtil;
import com.cyvara.cloud.patient.utils.WheelPickerDialogUtil;
import com.cyvara.cloud.patient.views.MyEditText;

import java.util.ArrayList;
import java.util.List;

@ActivityScope
public class GlucoseDetailActivity extends BaseActivity<GlucoseDetailPresenter>
		implements GlucoseDetailPresenter.IMvpGlucoseDetailView,
		WheelPickerDialogFragment.OnWheelPickerDialogListener,
		MyEditText.OnEditTextIsContainsLetterListener{
	
	public FrameLayout measureTimeLayout;//测量时间
	public TextView measureTimeTv;
	public FrameLayout monitorTimeLayout;//检测时段
	public TextView monitorTimeTv;
	public MyEditText gluValueEt;//血糖值
	public TextView unitTv;//单位
	public TextView addTypeTv;//添加方式
	public Button saveBtn;//保存按钮
	public Button deleteBtn;//删除按钮
	
	/**
	 * Set only by showMonitorTimePicker when the cache is empty. Because of that, the fetch
	 * started in loadData fills the cache without popping up the picker.
	 */
	public boolean isWaitingLoadMonitorTimeList;//是否等待加载检测时段列表
	public GluMeasureEntity measureInfo;
	/**
	 * Filled only by responseGetMonitorTimeListSuccess. Each non-null response replaces the whole
	 * list.
	 */
	public List<MonitorTimeEntity> monitorTimeList;
	
	public GlucoseDetailActivity(){
		// Created here so the isEmpty check in showMonitorTimePicker works before any response
		// arrives.
		monitorTimeList = new ArrayList<>();
	}
	
	@Override
	public int getBuglyTag() {
		return 145722;
	}

	@Override
	public void initEvent() {
		backBtn.setOnClickListener(this);
		measureTimeLayout.setOnClickListener(this);
		monitorTimeLayout.setOnClickListener(this);
		gluValueEt.setOnEditTextIsContainsLetterListener(this);
		saveBtn.setOnClickListener(this);
		deleteBtn.setOnClickListener(this);
	}

	@Override
	public int initLayoutId() {
		return R.layout.activity_glucose_detail;
	}

	@Override
	public void initView(View mRootView, Bundle savedInstanceState) {
		initBaseTitlebar(mRootView);
		
		backBtn.setVisibility(View.VISIBLE);
		titleTv.setText(getString(R.string.data_detail));
		
		measureTimeLayout = findViewById(R.id.measure_time_fl);
		measureTimeTv = findViewById(R.id.measure_time_tv);
		monitorTimeLayout = findViewById(R.id.monitor_time_fl);
		monitorTimeTv = findViewById(R.id.monitor_time_tv);
		gluValueEt = findViewById(R.id.glu_value_et);
		unitTv = findViewById(R.id.unit_tv);
		addTypeTv = findViewById(R.id.add_type_tv);
		saveBtn = findViewById(R.id.save_btn);
		deleteBtn = findViewById(R.id.delete_btn);
	}

	@Override
	public void injectDaggerComponent() {
		getActivityComponent().inject(this);
	}

	@Override
	public void loadData() {
		Intent intent = getIntent();
		measureInfo = (GluMeasureEntity) intent.getSerializableExtra("keyData");
		intent.getIntExtra("keyPosition", -1);
		// Without data every field stays empty and monitor times are not loaded. save() and
		// deleteMeasure() then do nothing.
		if(measureInfo == null) return;
		//设置测量时间
		String measureTime = measureInfo.getMeasureTime();
		measureTime = TextUtils.isEmpty(measureTime) ? "" : measureTime;
		measureTimeTv.setText(measureTime);
		//设置检测时间
		String monitorTime = measureInfo.getTimeType();
		monitorTime = TextUtils.isEmpty(monitorTime) ? "" : monitorTime;
		monitorTimeTv.setText(monitorTime);
		//设置血糖值
		float gluValue = measureInfo.getValue();
		measureInfo.getValueUnit();
		int unusual = measureInfo.getUnusual();
		// The shown text comes from both the value and the unusual flag. save later accepts either
		// a number or exactly the low or high sign text.
		String dataValue = BloodGlucoseUtil.getGluValueNonColor(gluValue, unusual);
		gluValueEt.setText(dataValue);
		//设置添加方式
		MethodTypeEnum methodType = MethodTypeEnum.getMethodTypeEnum(measureInfo.getMethod());
		addTypeTv.setText(methodType.getName());
		//加载检测时间列表
		mMvpPresenter.getMonitorTimes(true);
	}

	@Override
	public void onClick(View v) {
		int viewID = v.getId();
		switch (viewID){
			case R.id.titlebar_back_btn:
				finish();
				break;
			case R.id.measure_time_fl:
				showMeasureTimePicker();
				break;
			case R.id.monitor_time_fl:
				showMonitorTimePicker();
				break;
			case R.id.save_btn:
				save();
				break;
			case R.id.delete_btn:
				deleteMeasure();
				break;
		}
	}

	@Override
	public void onEditTextIsContainsLetter(boolean isLetter) {
		// Text with letters, such as a low or high sign, is shown without the mmol unit. Numeric
		// text gets the unit back.
		unitTv.setText(isLetter ? "" : getString(R.string.mmol));
	}

	@Override
	public void onWheelPickerDialogResult(int requestCode, int position, String text) {
		// A cancelled or empty pick leaves the fields unchanged.
		if(TextUtils.isEmpty(text)) return;
		switch (requestCode){
			case 801:
				//测量时间
				//如果选择大于当前时间，取当前时间
				String nDate = DateTimeUtil.getStringByFormat(System.currentTimeMillis(),
						"yyyy-MM-dd HH:mm:ss");
				// Both times use the same pattern. When compareDateSize(now, picked) returns -1,
				// the current time is shown instead of the pick. Any other result keeps the picked
				// text.
				boolean needUpdate = DateTimeUtil.compareDateSize(nDate,
						text, "yyyy-MM-dd HH:mm:ss") == -1;
				measureTimeTv.setText(needUpdate ? nDate : text);
				break;
			case 802:
				//监测时段
				monitorTimeTv.setText(text);
				break;
		}
	}

	@Override
	public void responseModifySuccess() {
		UIBase.showToast(getString(R.string.toast_modify_success_text));
		setResult(RESULT_OK);
		finish();
	}

	@Override
	public void responseDeleteSuccess() {
		UIBase.showToast(getString(R.string.toast_delete_success_text));
		setResult(RESULT_OK);
		finish();
	}

	@Override
	public void responseGetMonitorTimeListSuccess(List<BaseGlucoseEntity> baseGlucoseList,
												  List<MonitorTimeEntity> monitorTimeList, int totalCount) {
		// A null list keeps the old cache and leaves the waiting flag set. An empty list clears
		// the cache and the flag but shows no picker.
		if(monitorTimeList == null) return;
		// "this." is needed because the parameter has the same name as the field.
		this.monitorTimeList.clear();
		this.monitorTimeList.addAll(monitorTimeList);
		if(isWaitingLoadMonitorTimeList){
			isWaitingLoadMonitorTimeList = false;
			if(!this.monitorTimeList.isEmpty()) showMonitorTimePicker();
		}
	}
	
	public final void save(){
		// Checks run in order: monitoring period, empty value, then letters. Measure time is sent
		// as shown, without a check.
		if(measureInfo == null) return;
		String dateTime = measureTimeTv.getText().toString().trim();
		String monitorTime = monitorTimeTv.getText().toString().trim();
		String gluValue = gluValueEt.getText().toString().trim();
		if(TextUtils.isEmpty(monitorTime)){
			UIBase.showToast(getString(R.string.please_select_monitor_time));
			return;
		}
		//验证血糖值
		if(TextUtils.isEmpty(gluValue)){
			UIBase.showToast(getString(R.string.please_enter_blood_glucose_value));
			return;
		}
		// Text without letters passes here unchanged, e.g. "6.5". Text with letters passes only if
		// it equals the low or high sign description, so "6.5a" is rejected.
		if(StringUtil.isContainsLetter(gluValue)){
			if(!UnusualTypeEnum.LOW_SIGN.getDesc().equals(gluValue)
					&& !UnusualTypeEnum.HIGH_SIGN.getDesc().equals(gluValue)){
				UIBase.showToast(getString(R.string.please_enter_valid_blood_glucose_rang_value_mmol));
				return;
			}
		}
		// measureInfo is changed before the request, and the value goes to the presenter as raw
		// text rather than being stored in the entity.
		measureInfo.setMeasureTime(dateTime);
		measureInfo.setTimeType(monitorTime);
		mMvpPresenter.modifyGlucose(measureInfo, gluValue);
	}
	
	public final void deleteMeasure(){
		if(measureInfo == null) return;
		int id = measureInfo.getId();
		// Only the id is sent. The screen closes in responseDeleteSuccess.
		mMvpPresenter.deleteGlucose(id);
	}
	
	public final void showMeasureTimePicker(){
		String dataValue = measureTimeTv.getText().toString();
		// The current text is passed as the initial selection, with an empty title.
		WheelPickerDialogUtil.showYMDHMS(
				getSupportFragmentManager(),
				this,
				801,
				"",
				getString(R.string.confirm),
				dataValue);
	}
	
	public final void showMonitorTimePicker(){
		// The picker is not shown now. The response reopens it through the waiting flag, if the
		// list it returns is non-empty.
		if(monitorTimeList.isEmpty()){
			isWaitingLoadMonitorTimeList = true;
			mMvpPresenter.getMonitorTimes(true);
			return;
		}
		String dataValue = monitorTimeTv.getText().toString();
		ArrayList<String> list = new ArrayList<>();
		// Names are listed in cache order. The result handler uses only the chosen text, not the
		// position.
		for(MonitorTimeEntity item : monitorTimeList){
			list.add(item.getName());
		}
		WheelPickerDialogUtil.showOption(
				getSupportFragmentManager(),
				this,
				802,
				"检测时段",
				getString(R.string.confirm),
				list,
				dataValue);
	}
}
