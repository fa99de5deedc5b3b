/*
 * Abstract base for the app's fragments on top of LBaseFragment. It gives empty defaults for the
 * presenter's base view callbacks and title bar setup, so subclasses override only what they need.
 * Subclasses supply getSceneTag, which initBuglyTag reports to Bugly's CrashReport. Messages
 * passed to showMessage also appear as a toast through UIBase, and createFragmentComponent builds
 * the Dagger component a subclass injects itself with.
 */
package com.cyvara.cloud.patient.mvp.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.weltario.lbaseframework.mvp.ui.fragment.LBaseFragment;
import com.tencent.bugly.crashreport.CrashReport;
import com.cyvara.ble.sdk.outer.entity.BaseGlucoseEntity;
import com.cyvara.cloud.patient.MyApplication;
import com.cyvara.cloud.patient.di.component.FragmentComponent;
import com.cyvara.cloud.patient.entity.MonitorTimeEntity;
import com.cyvara.cloud.patient.mvp.presenter.BaseMvpPresenter;
import com.cyvara.cloud.patient.mvp.ui.UIBase;

import app.di.module.FragmentModule;
import app.injection.activity.FragmentComponentImpl;

import java.util.List;

/**
 * 描述：所有Fragment的基类
 */

public abstract class BaseFragment <P extends BaseMvpPresenter> extends LBaseFragment<P> implements BaseMvpPresenter.IMvpBaseView, UIBase.UIBaseCallBack {

    /**
     * Simple name of the runtime subclass, not of BaseFragment.
     */
    public final String className = getClass().getSimpleName();
    /**
     * 是否需要懒加载
     */
    public boolean needLazyLoad = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater,container,savedInstanceState);
    }

    /**
     * 抽象 - Bugly 场景标签
     */
    public abstract int getSceneTag();

    /**
     * 新增血糖记录成功
     */
    @Override
    public void responseAddGluRecordSuccess() {
    }

    /**
     * 请求监测时间列表成功时调用
     */
    @Override
    public void responseGetMonitorTimeListSuccess(List<BaseGlucoseEntity> baseGlucoseEntities, List<MonitorTimeEntity> timeEntities, int type) {
    }

    /**
     * 登出成功
     */
    @Override
    public void responseLogoutSuccess() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initBuglyTag() {
        // Reports the subclass's getSceneTag value as Bugly's user scene tag for this context.
        CrashReport.setUserSceneTag(getContext(), getSceneTag());
    }

    /**
     * Empty by default; AttentionDataTableFragment overrides it to start its first request.
     */
    @Override
    public void loadData() {
    }

    /**
     * No-op, so fragments without a title bar need not implement it.
     */
    @Override
    public void initBaseTitlebar(RelativeLayout rl_titleBar, TextView tv_baseTitleText, Button btn_baseTitleButton, TextView tv_baseTitleRightText, ImageButton ibtn_baseTitleRight, FrameLayout fl_titleRight, ImageButton ibtn_baseSearch, TextView tv_searchValue, FrameLayout fl_titleBack, EditText edt_baseSearch, ImageButton ibtn_baseBack) {
    }

    @Override
    public void showMessage(String message) {
        super.showMessage(message);
        // Also shows the message as a toast after the superclass handles it.
        UIBase.showToast(message);
    }

    public FragmentComponent createFragmentComponent() {
        // Each call builds a new component from the application's component and a FragmentModule
        // bound to this fragment.
        return FragmentComponentImpl.builder()
                .setAppComponent(MyApplication.getAppComponent())
                .setFragmentModule(new FragmentModule(this))
                .build();
    }
}
