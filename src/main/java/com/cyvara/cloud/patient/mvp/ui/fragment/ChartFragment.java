/*
 * Shows a tabbed pager of three chart sub-fragments and, toggled from a title popup, a drug-record
 * list filtered by a date range. loadData seeds the two date fields with the last seven days. The
 * wheel date picker edits them, and its result is clamped to today and to a three-month span.
 * Every change funnels through reloadData, then onRefresh, then the presenter's loadDrugRecords,
 * and the records come back in responseDrugRecordListSuccess. Resume and unhide reload only while
 * this class's tag is registered in BaseApplication, and onRefresh removes that tag.
 */
package com.cyvara.cloud.patient.mvp.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import com.weltario.lbaseframework.BaseApplication;
import com.weltario.lbaseframework.di.scope.FragmentScope;
import com.cyvara.cloud.patient.MyApplication;
import com.cyvara.cloud.patient.R;
import com.cyvara.cloud.patient.entity.DrugRecordEntity;
import com.cyvara.cloud.patient.entity.ViewPagerEntity;
import com.cyvara.cloud.patient.mvp.presenter.DrugPresenter;
import com.cyvara.cloud.patient.mvp.ui.UIBase;
import com.cyvara.cloud.patient.mvp.ui.activity.DrugDetailActivity;
import com.cyvara.cloud.patient.mvp.ui.adapter.DrugRecordAdapter;
import com.cyvara.cloud.patient.mvp.ui.dialog.WheelPickerDialogFragment;
import com.cyvara.cloud.patient.recyclerView.CommonRecyclerView;
import com.cyvara.cloud.patient.utils.DateTimeUtil;
import com.cyvara.cloud.patient.utils.ScreenUtil;
import com.cyvara.cloud.patient.utils.WheelPickerDialogUtil;
import com.cyvara.cloud.patient.views.ChartViewPager;
import com.cyvara.cloud.patient.views.PagerSlidingTabStrip;

import app.adapter.ViewPagerAdapter;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Acts as the listener for pager, picker dialog, presenter view, swipe refresh and (via onClick)
 * the two date fields.
 */
@FragmentScope
public class ChartFragment extends BaseFragment<DrugPresenter> implements ViewPager.OnPageChangeListener, WheelPickerDialogFragment.OnWheelPickerDialogListener, DrugPresenter.IMvpDrugView, SwipeRefreshLayout.OnRefreshListener
{
	public ChartViewPager tabViewPager;
	public PagerSlidingTabStrip slidingTabStrip;
	/**
	 * Built in initSetupOnCreate and handed to the pager adapter in initEvent, so it must be
	 * filled before initEvent runs.
	 */
	public List<ViewPagerEntity> tabEntities; //标签页
	public ViewPagerAdapter pagerAdapter;

	public LinearLayout drugLayout;
	public TextView dateFromTv;
	public TextView dateToTv;

	public TextView titleTv;
	/**
	 * Title dropdown that switches between blood-glucose mode and drug-record mode; its height is
	 * set only after the title has been laid out.
	 */
	public PopupWindow popupWindow;

	public SwipeRefreshLayout refreshLayout;
	public CommonRecyclerView recordRecyclerView;
	/**
	 * Its contents are replaced wholesale by responseDrugRecordListSuccess.
	 */
	public DrugRecordAdapter drugRecordAdapter;

	@Override
	public void onResume()
	{
		super.onResume();
		// Reloads only when the fragment is visible and its tag is still registered; after one
		// onRefresh the tag is gone, so later resumes do nothing until it is added again.
		if (!isHidden())
		{
			if (BaseApplication.containsTag(className))
			{
				reloadData();
			}
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		// Any OK result reloads regardless of request code, including request 201 from the drug
		// detail screen.
		if (resultCode == Activity.RESULT_OK)
		{
			reloadData();
		}
	}

	public final void reloadData()
	{
		// Starts the swipe spinner before the request; hideLoading turns it off again.
		showRefreshing();
		onRefresh();
	}

	@Override
	public void onHiddenChanged(boolean hidden)
	{
		super.onHiddenChanged(hidden);
		if (!hidden && BaseApplication.containsTag(className))
		{
			reloadData();
		}
	}

	@Override
	public int getSceneTag()
	{
		return 145755;
	}

	@Override
	public int initLayoutId()
	{
		return R.layout.fragment_chart;
	}

	@Override
	public void initView(View view, Bundle state)
	{
		tabViewPager = view.findViewById(R.id.tab_viewpager);
		slidingTabStrip = view.findViewById(R.id.sliding_tab_strip);

		drugLayout = view.findViewById(R.id.drug_ll);
		recordRecyclerView = view.findViewById(R.id.listview);
		refreshLayout = view.findViewById(R.id.swiperefreshlayout);

		dateFromTv = view.findViewById(R.id.datetime_from_tv);
		dateToTv = view.findViewById(R.id.datetime_to_tv);
		view.findViewById(R.id.datetime_from_to_ll).setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.FFFFFFFF));
		titleTv = view.findViewById(R.id.title_tv);
		popupWindow = new PopupWindow(getActivity());
		popupWindow.setWidth(WindowManager.LayoutParams.MATCH_PARENT);
		popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		// 弹窗高度为屏幕高度减去状态栏和标题栏高度
		titleTv.post(new Runnable()
		{
			@Override
			public void run()
			{
				// Runs after the layout pass, so the title's parent reports a real height; the
				// cast requires that parent to be a FrameLayout.
				int screenHeight = ScreenUtil.getScreenHeight(getActivity().getWindowManager());
				int statusBarHeight = ScreenUtil.getScreenStatusBarHeight(getActivity().getWindow());
				int titleHeight = ((FrameLayout) titleTv.getParent())
					.getHeight();
				popupWindow.setHeight(screenHeight - statusBarHeight - titleHeight);
			}
		});
		popupWindow.setOutsideTouchable(true);
		View popupWindowView = LayoutInflater.from(getContext())
			.inflate(R.layout.popup_title_view, (ViewGroup) view, false);
		popupWindow.setContentView(popupWindowView);

		recordRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
		// Hands this fragment, an OnRefreshListener, to the shared refresh-layout setup.
		UIBase.initRefreshLayout(refreshLayout, this);
		drugRecordAdapter = new DrugRecordAdapter(getContext());
		recordRecyclerView.setAdapter(drugRecordAdapter);
	}

	@Override
	public void hideLoading()
	{
		super.hideLoading();
		// Stops the spinner started by showRefreshing once the base loading state ends.
		refreshLayout.setRefreshing(false);
	}

	@Override
	public void initEvent()
	{
		// Both fields route to onClick below, which maps them to picker request codes.
		dateFromTv.setOnClickListener(this);
		dateToTv.setOnClickListener(this);

		// 配置适配器
		pagerAdapter = new ViewPagerAdapter(getChildFragmentManager(), tabEntities);
		tabViewPager.setAdapter(pagerAdapter);
		// Starts at one page each side; onPageSelected raises it as further tabs are visited.
		tabViewPager.setOffscreenPageLimit(1);
		//ViewPager绑定标签栏
		slidingTabStrip.setViewPager(tabViewPager);
		slidingTabStrip.setTextColorResource(R.color.FF303030);
		slidingTabStrip.setTypeface(Typeface.DEFAULT, Typeface.NORMAL);

		slidingTabStrip.setOnPageChangeListener(this);

		popupWindow.getContentView()
			.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					popupWindow.dismiss();
				}
			});

		titleTv.setOnClickListener(v -> {
			if (popupWindow != null)
			{
				if (popupWindow.isShowing())
				{
					popupWindow.dismiss();
				}
				else
				{
					// Highlights whichever mode the title currently shows by comparing its text
					// with the glucose string.
					if (titleTv.getText()
						.equals(getString(R.string.blood_glucose_data)))
					{
						((TextView) popupWindow.getContentView()
							.findViewById(R.id.blood_glucose_data_tv))
							.setTextColor(ContextCompat.getColor(MyApplication.getInstance(), R.color.colorPrimary));
						((TextView) popupWindow.getContentView()
							.findViewById(R.id.drug_record_tv))
							.setTextColor(ContextCompat.getColor(MyApplication.getInstance(), R.color.FF3C3C3C));
					}
					else
					{
						((TextView) popupWindow.getContentView()
							.findViewById(R.id.blood_glucose_data_tv))
							.setTextColor(ContextCompat.getColor(MyApplication.getInstance(), R.color.FF3C3C3C));
						((TextView) popupWindow.getContentView()
							.findViewById(R.id.drug_record_tv))
							.setTextColor(ContextCompat.getColor(MyApplication.getInstance(), R.color.colorPrimary));
					}
					popupWindow.showAsDropDown(titleTv, 0, 0);
				}
			}

		});

		popupWindow.getContentView()
			.findViewById(R.id.blood_glucose_data_tv)
			.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					popupWindow.dismiss();

					// Glucose mode only hides the drug section; it triggers no reload.
					drugLayout.setVisibility(View.GONE);
					titleTv.setText(getString(R.string.blood_glucose_data));
				}
			});

		popupWindow.getContentView()
			.findViewById(R.id.drug_record_tv)
			.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					popupWindow.dismiss();

					drugLayout.setVisibility(View.VISIBLE);
					titleTv.setText(getString(R.string.drug_record));
					// Switching back to drug records refetches with the current date range.
					reloadData();
				}
			});

		drugRecordAdapter.setItemClickListener(new DrugRecordAdapter.OnItemClickListener()
		{
			@Override
			public void onItemClick(DrugRecordEntity drugRecordEntity)
			{
				Intent intent = new Intent(getActivity(), DrugDetailActivity.class);
				intent.putExtra("keyData", drugRecordEntity);
				// The result of request 201 comes back through onActivityResult, which reloads on
				// RESULT_OK.
				startActivityForResult(intent, 201);
			}
		});
	}

	@Override
	public void initSetupOnCreate()
	{
		tabEntities = new ArrayList<>();
		String[] tabTitles = getResources().getStringArray(R.array.tab_indicator_array);
		// Index 0, 1 and 2 get table, trend and pie fragments; any extra title in the array gets a
		// null fragment.
		for (int i = 0; i < tabTitles.length; i++)
		{
			ViewPagerEntity entity = new ViewPagerEntity();
			entity.setTitle(tabTitles[i]);

			BaseFragment fragment = null;
			switch (i)
			{
				case 0:
					fragment = TableChartFragment.newInstance(null);
					break;
				case 1:
					fragment = TrendChartFragment.newInstance(null);
					break;
				case 2:
					fragment = PieChartFragment.newInstance(null);
					break;
				default:
					break;
			}
			entity.setFragment(fragment);
			tabEntities.add(entity);
		}
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
	{

	}

	@Override
	public void onPageSelected(int position)
	{
		// Lets parent views intercept touches again after a page change.
		tabViewPager.requestDisallowInterceptTouchEvent(false);

		/*按已选中的位置增大预加载页数*/
		if (position > tabViewPager.getOffscreenPageLimit())
		{
			tabViewPager.setOffscreenPageLimit(position);
		}

	}

	@Override
	public void onPageScrollStateChanged(int state)
	{

	}

	public ChartViewPager getTabViewPager()
	{
		return tabViewPager;
	}

	@Override
	public void onClick(View v)
	{
		TextView tv;
		int requestCode;
		// Request codes 1 and 2 come back in onWheelPickerDialogResult to tell start from end.
		switch (v.getId())
		{
			case R.id.datetime_from_tv:
				tv = dateFromTv;
				requestCode = 1;
				break;
			case R.id.datetime_to_tv:
				tv = dateToTv;
				requestCode = 2;
				break;
			default:
				return;
		}
		showDatePicker(tv, requestCode);
	}

	public final void showDatePicker(TextView tv, int requestCode)
	{
		String title;
		// The field's current text is passed as the picker's initial value.
		String dateStr = tv.getText()
			.toString();
		title = "";
		String doneStr = getString(R.string.confirm);
		WheelPickerDialogUtil.showYMD(getFragmentManager(), this, requestCode, title, doneStr, dateStr);
	}

	@Override
	public void onWheelPickerDialogResult(int requestCode, int which, String data)
	{
		// An empty result leaves both dates untouched and skips the reload.
		if (TextUtils.isEmpty(data))
		{
			return;
		}

		String currentDate = DateTimeUtil.getStringByFormat(System.currentTimeMillis(), "yyyy-MM-dd");

		// 所选日期晚于今天时取今天
		boolean isFutureDate = DateTimeUtil.compareDateSize(currentDate, data, "yyyy-MM-dd") == -1;
		// A date later than today is replaced by today's date before either branch runs.
		if (isFutureDate)
		{
			data = currentDate;
		}

		long startMillis;
		long endMillis;
		switch (requestCode)
		{
			case 1:
				dateFromTv.setText(data);

				// In this branch startMillis holds the new start date and endMillis holds the
				// current end date.
				startMillis = DateTimeUtil.getMillisecondsByFormat(data, "yyyy-MM-dd");
				//该日期向后3个月
				String endDateStr = DateTimeUtil.getStringByOffset(data, "yyyy-MM-dd", Calendar.MONTH, 3);
				long endMs = DateTimeUtil.getMillisecondsByFormat(endDateStr, "yyyy-MM-dd");

				//结束日期不晚于开始日期后3个月时保留，否则改为开始日期后3个月
				endMillis = DateTimeUtil.getMillisecondsByFormat(dateToTv.getText()
					.toString(), "yyyy-MM-dd");
				// Example: the new start S is later than the current end E, and E is less than
				// three months after S, so the end becomes S and the range is one day. If E is
				// three months or more after S, the end is pulled back to S plus three months.
				if (endMillis < endMs)
				{
					//开始日期不早于结束日期时，结束日期同步为开始日期
					if (startMillis >= endMillis)
					{
						dateToTv.setText(data);
					}
				}
				else
				{
					dateToTv.setText(endDateStr);
				}
				break;
			case 2:
				dateToTv.setText(data);

				// In this branch endMillis holds the new end date and startMillis holds the current
				// start date.
				endMillis = DateTimeUtil.getMillisecondsByFormat(data, "yyyy-MM-dd");
				//该日期向前3个月
				String startDateStr = DateTimeUtil.getStringByOffset(data, "yyyy-MM-dd", Calendar.MONTH, -3);
				long startMs = DateTimeUtil.getMillisecondsByFormat(startDateStr, "yyyy-MM-dd");

				//开始日期晚于结束日期前3个月时保留，否则改为结束日期前3个月
				startMillis = DateTimeUtil.getMillisecondsByFormat(dateFromTv.getText()
					.toString(), "yyyy-MM-dd");
				// Mirror of the start case. A start later than the end collapses the range to the
				// new end date; a start at or before three months before the end is moved up to
				// exactly three months before it.
				if (startMillis > startMs)
				{
					//结束日期不晚于开始日期时，开始日期同步为结束日期
					if (endMillis <= startMillis)
					{
						dateFromTv.setText(data);
					}
				}
				else
				{
					dateFromTv.setText(startDateStr);
				}
				break;
			default:
				return;
		}
		// Every accepted pick refetches records with the adjusted range.
		reloadData();
	}

	@Override
	public void injectDaggerComponent()
	{
		createFragmentComponent().inject(this);
	}

	@Override
	public void onRefresh()
	{
		// Clearing the tag here means onResume() and onHiddenChanged() will not reload again until the tag is set
		// elsewhere.
		BaseApplication.removeTag(className);
		String beginDateStr = dateFromTv.getText()
			.toString();
		String endDateStr = dateToTv.getText()
			.toString();
		if (!TextUtils.isEmpty(beginDateStr))
		{
			// Appended times widen the range to cover both whole days; an empty field stays empty
			// and is sent as is.
			beginDateStr = beginDateStr + " 00:00:00";
		}
		if (!TextUtils.isEmpty(endDateStr))
		{
			endDateStr = endDateStr + " 23:59:59";
		}

		mMvpPresenter.loadDrugRecords(beginDateStr, endDateStr);
	}

	@Override
	public void responseDrugRecordListSuccess(List<DrugRecordEntity> data)
	{
		// Clears before adding, so each response fully replaces the list rather than appending.
		if (drugRecordAdapter != null)
		{
			drugRecordAdapter.clearData();
			drugRecordAdapter.addAllData(data);
			drugRecordAdapter.notifyDataSetChanged();
		}
	}

	@Override
	public void loadData()
	{
		String currentDate = DateTimeUtil.getStringByFormat(System.currentTimeMillis(), "yyyy-MM-dd");

		// 默认查询最近7天
		String beforeDate = DateTimeUtil.getStringByOffset(currentDate, "yyyy-MM-dd", Calendar.DAY_OF_MONTH, -6);
		// Only fills the fields; the fetch itself happens through reloadData.
		dateFromTv.setText(beforeDate);
		dateToTv.setText(currentDate);
	}

	public void showRefreshing()
	{
		// Shows the spinner programmatically, since reloadData calls onRefresh directly rather
		// than through a swipe.
		refreshLayout.setRefreshing(true);
	}
}
