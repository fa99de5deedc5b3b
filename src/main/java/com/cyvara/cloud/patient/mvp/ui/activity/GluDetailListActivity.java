/*
 * Shows the glucose readings passed in the launching intent under "keyData", in a list titled with
 * the first reading's time type. Tapping a row sends that reading and its position to
 * GlucoseDetailActivity with request code 17. When that screen returns RESULT_OK, this screen also
 * returns RESULT_OK and closes. initEvent uses the recyclerView found in initView, and loadData
 * fills the adapter built in initEvent, so the base class must call initView, then initEvent, then
 * loadData.
 */
package com.cyvara.cloud.patient.mvp.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.weltario.lbaseframework.di.scope.ActivityScope;
import com.cyvara.cloud.patient.R;
import com.cyvara.cloud.patient.entity.GluMeasureEntity;
import com.cyvara.cloud.patient.mvp.presenter.BaseActivityMvpPresenter;
import com.cyvara.cloud.patient.recyclerView.CommonRecyclerAdapter;
import com.cyvara.cloud.patient.recyclerView.CommonRecyclerView;
import com.cyvara.cloud.patient.recyclerView.DividerItemDecoration;
import com.cyvara.cloud.patient.recyclerView.RecyclerViewHolder;

import app.adapter.GluDetailListAdapter;

import java.util.List;

@ActivityScope
public class GluDetailListActivity extends BaseActivity<BaseActivityMvpPresenter>
		implements CommonRecyclerAdapter.OnItemClickRecyclerViewListener{
	
	public CommonRecyclerView recyclerView;
	public GluDetailListAdapter adapter;
	
	@Override
	public int getBuglyTag() {
		return 145723;
	}

	@Override
	public void initEvent() {
		backBtn.setOnClickListener(this);
		titlebarRightTv.setOnClickListener(this);
		recyclerView.setLayoutManager(new LinearLayoutManager(this));
		adapter = new GluDetailListAdapter(this);
		adapter.setOnItemClickRecyclerViewListener(this);
		recyclerView.setAdapter(adapter);
		// Adds a one-pixel divider between rows, drawn with divider_default_bg in vertical list
		// mode.
		recyclerView.addItemDecoration(new DividerItemDecoration(this,
				DividerItemDecoration.VERTICAL_LIST,
				R.drawable.divider_default_bg,
				1));
	}

	@Override
	public int initLayoutId() {
		return R.layout.activity_glu_detail_list;
	}

	@Override
	public void initView(View mRootView, Bundle savedInstanceState) {
		initBaseTitlebar(mRootView);
		backBtn.setVisibility(View.VISIBLE);
		recyclerView = findViewById(R.id.listview);
	}

	@Override
	public void injectDaggerComponent() {
		getActivityComponent().inject(this);
	}

	@Override
	public void loadData() {
		Intent intent = getIntent();
		// The cast is unchecked: the extra must be a serialized List of GluMeasureEntity, as the
		// caller puts it under "keyData".
		List<GluMeasureEntity> list = (List<GluMeasureEntity>) intent.getSerializableExtra("keyData");
		intent.getIntExtra("keyPosition", -1);
		// With no list, the title and rows stay as the layout left them.
		if(list == null) return;
		String timeType = list.get(0).getTimeType();
		// A null or empty time type becomes "", so the title is data_format filled with an empty
		// string.
		timeType = TextUtils.isEmpty(timeType) ? "" : timeType;
		titleTv.setText(getString(R.string.data_format, timeType));
		// notifyDataSetChanged runs after addAllData so the RecyclerView redraws with the new
		// rows.
		adapter.addAllData(list);
		adapter.notifyDataSetChanged();
	}


	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (RESULT_OK != resultCode) return;
		// 17 is the request code used in onItemClick. A successful detail edit or delete closes
		// this list too, so the caller sees RESULT_OK and can reload.
		if(requestCode == 17){
			setResult(RESULT_OK);
			finish();
		}
	}

	@Override
	public void onClick(View v) {
		int viewID = v.getId();
		switch (viewID){
			case R.id.titlebar_back_btn:
				finish();
				break;
		}
	}

	@Override
	public void onItemClick(RecyclerViewHolder rvHolder, Object mData, int position) {
		// Rows without data do not open the detail screen.
		if(mData == null) return;
		GluMeasureEntity entity = (GluMeasureEntity)mData;
		Intent intent = new Intent(this, GlucoseDetailActivity.class);
		// These keys match the ones GlucoseDetailActivity.loadData reads.
		intent.putExtra("keyData", entity);
		intent.putExtra("keyPosition", position);
		startActivityForResult(intent, 17);
	}
}
