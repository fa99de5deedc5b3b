/*
 * Shows the "me" page: the logged-in user's avatar, name and phone, plus entries that open other
 * screens. loadData fills the header only from the locally stored auto-login user and does no
 * network work itself. Pull-to-refresh asks the presenter for the user info, and success calls
 * loadData again. A RESULT_OK return from the profile screen, or a resume or unhide while the
 * BaseApplication tag is present, also refills the header.
 */
package com.cyvara.cloud.patient.mvp.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.weltario.lbaseframework.BaseApplication;
import com.weltario.lbaseframework.di.scope.FragmentScope;
import com.cyvara.cloud.patient.R;
import com.cyvara.cloud.patient.entity.UserEntity;
import com.cyvara.cloud.patient.mvp.presenter.MyPresenter;
import com.cyvara.cloud.patient.mvp.ui.UIBase;
import com.cyvara.cloud.patient.mvp.ui.activity.AboutActivity;
import com.cyvara.cloud.patient.mvp.ui.activity.AlarmRemindActivity;
import com.cyvara.cloud.patient.mvp.ui.activity.DrugPlanActivity;
import com.cyvara.cloud.patient.mvp.ui.activity.GluArchivesActivity;
import com.cyvara.cloud.patient.mvp.ui.activity.MyAttentionMainActivity;
import com.cyvara.cloud.patient.mvp.ui.activity.MyDeviceActivity;
import com.cyvara.cloud.patient.mvp.ui.activity.PersonalInfoActivity;
import com.cyvara.cloud.patient.views.CircleImageView;

import app.database.dao.UserDao;
import androidx.core.content.ContextCompat;

import com.bumptech.glide.Glide;

/**
 * desc   : 我的主页
 */
@FragmentScope
public class MyFragment extends BaseFragment<MyPresenter> implements MyPresenter.IMvpMyView,
        SwipeRefreshLayout.OnRefreshListener {

    /**
     * Key checked with BaseApplication.containsTag to decide whether onResume or onHiddenChanged
     * must refill the header. loadData removes it on every fill.
     */
    public static final String TAG = MyFragment.class.getSimpleName();

    // 下拉刷新
    public SwipeRefreshLayout swipeRefreshLayout;

    // 基本信息
    public LinearLayout myInfoLayout;
    public CircleImageView avatarImageView;
    public TextView nameTv;
    public TextView phoneTv;

    public TextView myDeviceTv;
    public TextView myArchiveTv;
    public TextView alarmRemindTv;
    public TextView myAttentionTv;
    public TextView aboutTv;
    public TextView drugPlanTv;

    @Override
    public int getSceneTag() {
        return 145760;
    }

    @Override
    public int initLayoutId() {
        return R.layout.fragment_my;
    }

    @Override
    public void injectDaggerComponent() {
        createFragmentComponent().inject(this);
    }

    @Override
    public void initView(View rootView, Bundle savedInstanceState) {
        swipeRefreshLayout = rootView.findViewById(R.id.swiperefreshlayout);

        myInfoLayout = rootView.findViewById(R.id.my_ll);
        avatarImageView = rootView.findViewById(R.id.avatar_iv);
        nameTv = rootView.findViewById(R.id.name_tv);
        phoneTv = rootView.findViewById(R.id.phone_tv);

        myDeviceTv = rootView.findViewById(R.id.my_device_tv);
        myArchiveTv = rootView.findViewById(R.id.my_archive_tv);
        alarmRemindTv = rootView.findViewById(R.id.alarm_remind_tv);
        myAttentionTv = rootView.findViewById(R.id.my_attention_tv);
        aboutTv = rootView.findViewById(R.id.about_tv);
        drugPlanTv = rootView.findViewById(R.id.tvDrugPlan);
    }

    @Override
    public void initEvent() {
        myInfoLayout.setOnClickListener(this);
        myDeviceTv.setOnClickListener(this);
        myArchiveTv.setOnClickListener(this);
        alarmRemindTv.setOnClickListener(this);
        myAttentionTv.setOnClickListener(this);
        aboutTv.setOnClickListener(this);
        drugPlanTv.setOnClickListener(this);
        UIBase.initRefreshLayout(swipeRefreshLayout, this);
    }

    @Override
    public void onClick(View v) {
        Intent intent = null;
        switch (v.getId()) {
            case R.id.my_ll:
                // 基本信息
                startActivityForResult(new Intent(getActivity(), PersonalInfoActivity.class), 1);
                break;
            case R.id.my_device_tv:
                // 我的设备
                intent = new Intent(getActivity(), MyDeviceActivity.class);
                break;
            case R.id.my_archive_tv:
                // 我的档案
                intent = new Intent(getActivity(), GluArchivesActivity.class);
                break;
            case R.id.alarm_remind_tv:
                // 提醒设置
                intent = new Intent(getActivity(), AlarmRemindActivity.class);
                break;
            case R.id.my_attention_tv:
                // 我的关注
                intent = new Intent(getActivity(), MyAttentionMainActivity.class);
                break;
            case R.id.tvDrugPlan:
                // 用药计划
                intent = new Intent(getActivity(), DrugPlanActivity.class);
                break;
            case R.id.about_tv:
                // 关于
                intent = new Intent(getActivity(), AboutActivity.class);
                break;
            default:
                break;
        }
        // Only the plain navigation cases set an intent. The profile entry was already started for
        // result above.
        if (intent != null) {
            startActivity(intent);
        }
    }

    @Override
    public void loadData() {
        // The tag is cleared on every fill. onResume() and onHiddenChanged(boolean) reload only while BaseApplication
        // still contains it.
        BaseApplication.removeTag(TAG);
        // Reads the stored auto-login user. This method makes no request, so fresh data only shows
        // after something has updated that record.
        UserEntity loginUser = UserDao.getInstance().getAutoLoginUser();
        if (loginUser == null) {
            // With nobody logged in, only the name and phone views change, and the avatar keeps
            // whatever it showed before.
            nameTv.setText(getString(R.string.you_are_not_logged_in));
            phoneTv.setVisibility(View.GONE);
        } else {
            // One default avatar is used as the image for an empty logo, and also as Glide's
            // placeholder and error image.
            Drawable drawable = ContextCompat.getDrawable(getActivity(), R.drawable.default_patient_avatar);
            String logo = loginUser.getLogo();
            if (TextUtils.isEmpty(logo)) {
                avatarImageView.setImageDrawable(drawable);
            } else {
                // A logo path containing "logo" is prefixed with the server base address. Any
                // other value is loaded as given. Example: "/logo/a.png" becomes the base plus
                // "/logo/a.png", while a full address without that word is used unchanged.
                if (logo.contains("logo")) {
                    logo = "https://cloud.example:443/cloud_pat" + logo;
                }
                Glide.with(getActivity())
                        .load(logo)
                        .placeholder(drawable)
                        .error(drawable)
                        .into(avatarImageView);
            }
            String name = loginUser.getName();
            if (TextUtils.isEmpty(name)) {
                // An empty or null name falls back to a default display name.
                name = getString(R.string.default_username);
            }
            nameTv.setText(name);
            String phone = loginUser.getPhone();
            if (TextUtils.isEmpty(phone)) {
                // A missing phone becomes an empty string, so the phone row is still shown, but
                // blank.
                phone = "";
            }
            phoneTv.setText(phone);
            phoneTv.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (Activity.RESULT_OK != resultCode) {
            return;
        }
        if (requestCode == 1) {
            // 个人信息页面返回，填充登录用户信息
            loadData();
        }
    }

    @Override
    public void onRefresh() {
        // 用户信息
        mMvpPresenter.loadLoginUserInfo();
    }

    @Override
    public void responseGetLoginUserInfoSuccess() {
        // 填充登录用户信息
        loadData();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (!isHidden()) {
            // Refills only when the page is visible and the tag has been added since the last
            // fill. Otherwise the current header is kept.
            if (BaseApplication.containsTag(TAG)) {
                loadData();
            }
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            if (BaseApplication.containsTag(TAG)) {
                loadData();
            }
        }
    }

    @Override
    public void hideLoading() {
        super.hideLoading();
        // Stops the pull-to-refresh spinner whenever the presenter ends loading, whether the
        // request succeeded or failed.
        swipeRefreshLayout.setRefreshing(false);
    }
}
