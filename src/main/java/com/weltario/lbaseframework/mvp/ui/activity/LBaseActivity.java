/*
 * Abstract base screen that builds an MVP activity in a fixed order and supplies keyboard,
 * loading-dialog and message handling. onCreate passes the activity to ActivityTracker.setCurrent
 * and registers it on the default EventBus, then inflates the layout, runs the subclass hooks and
 * attaches the presenter as a lifecycle observer; onDestroy unregisters it from EventBus and calls
 * ActivityTracker.clear. Loading calls go through the static LoadingDialog, and activity and
 * permission results are forwarded to the presenter and Permissions4M.
 */
package com.weltario.lbaseframework.mvp.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import app.resources.AppStrings;
import com.cyvara.cloud.patient.eventbus.BaseEvent;
import app.mvp.view.LoadingView2;
import base.framework.core.util.ActivityTracker;

import com.weltario.lbaseframework.BaseApplication;
import com.weltario.lbaseframework.mvp.presenter.LBaseMvpPresenter;
import com.weltario.lbaseframework.mvp.ui.dialog.LoadingDialog;
import com.weltario.lbaseframework.receiver.ScreenBroadcastReceiver;
import com.joker.api.Permissions4M;

import javax.inject.Inject;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public abstract class LBaseActivity<P extends LBaseMvpPresenter> extends FragmentActivity implements LoadingView2, View.OnClickListener {

    /**
     * Simple class name of the concrete subclass, not of this base class.
     */
    public final String TAG = this.getClass().getSimpleName();

    public View mRootView;
    public InputMethodManager imm;
    public long loginTime;
    @Inject
    public P mMvpPresenter;

    @Inject
    public ScreenBroadcastReceiver mScreenReceiver;

    /**
     * 加载布局
     */
    public abstract int initLayoutId();

    /**
     * 初始化注入dagger2的Component
     */
    public abstract void injectDaggerComponent();

    /**
     * 初始化 View
     */
    public abstract void initView(View rootView, Bundle savedInstanceState);

    /**
     * 加载数据
     */
    public abstract void loadData();

    /**
     * 在 setContentView 之前所需要做的初始化操作
     */
    public void initSetupOnCreate() {
    }

    /**
     * 初始化EventCallback
     */
    public void initEvent() {
    }

    /**
     * 初始化 Bugly tag
     **/
    public void initBuglyTag() {
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initBuglyTag();
        ActivityTracker.setCurrent(this);
        EventBus.getDefault().register(this);

        imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // Inflated without a parent so initSetupOnCreate can run after the layout exists but
        // before setContentView.
        mRootView = View.inflate(this, initLayoutId(), null);
        initSetupOnCreate();  // 需要在 setContentView 之前完成的初始化
        setContentView(mRootView);

        initView(mRootView, savedInstanceState);
        // Injection follows initView, so mMvpPresenter is attached as an observer only afterwards;
        // a null presenter is simply not observed.
        injectDaggerComponent();
        if (mMvpPresenter != null) {
            getLifecycle().addObserver(mMvpPresenter);
        }
        initEvent();
        loadData();
    }

    /**
     * 所有Activity的事件在此方法里监听
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(BaseEvent event) {
    }

    /**
     * 显示键盘
     */
    public void showKeyboard() {
        // Makes the window resize for the keyboard and keep it shown, then requests it for the
        // focused view; with no focused view only the window mode changes.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
                | WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        if (getCurrentFocus() != null) {
            imm.showSoftInput(getCurrentFocus(), InputMethodManager.SHOW_IMPLICIT);
        }
    }

    /**
     * 隐藏键盘
     */
    public void hideKeyboard() {
        if (getCurrentFocus() != null) {
            imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    @Override
    public void showLoading(String content) {
        // Prefers the fragment manager of ActivityTracker's current activity, which may be another
        // screen, and falls back to this one's when that returns null.
        FragmentActivity topActivity = ActivityTracker.getCurrent();
        LoadingDialog.showLoading(topActivity == null ? getSupportFragmentManager() : topActivity.getSupportFragmentManager(),
                content);
    }

    @Override
    public void hideLoading() {
        FragmentActivity topActivity = ActivityTracker.getCurrent();
        LoadingDialog.hide(topActivity == null ? getSupportFragmentManager() : topActivity.getSupportFragmentManager());
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (mMvpPresenter != null) {
            // Passed for every request code; the presenter decides what to handle.
            mMvpPresenter.onInstallResult(this, requestCode, resultCode);
        }
    }

    @Override
    public void onClick(View v) {
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Permissions4M sees the grant results before the framework dispatch runs.
        Permissions4M.onRequestPermissionsResult(this, requestCode, grantResults);
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void finish() {
        // Cleared while the window is still alive, before the activity starts finishing.
        hideKeyboard();
        hideLoading();
        super.finish();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        hideLoading();
        // Undoes the EventBus registration from onCreate so a destroyed activity receives no more
        // events.
        EventBus.getDefault().unregister(this);
        ActivityTracker.clear(this);
    }

    @Override
    public void showMessage(String rspMsg) {
        // Only the network-unavailable message closes the loading dialog; any other message is
        // ignored here and left to subclasses.
        if (BaseApplication.getResString(AppStrings.network_unable_text).equals(rspMsg)) {
            hideLoading();
        }
    }

    /**
     * Listens for screen on, screen off and user unlock on the given context, and does nothing
     * when no receiver was injected; each registration needs a matching
     * unregisterScreenBroadcastReceiver on the same context.
     */
    public void registerScreenBroadcastReceiver(Context context) {
        if (mScreenReceiver == null) {
            return;
        }
        IntentFilter iFilter = new IntentFilter();
        iFilter.addAction(Intent.ACTION_SCREEN_ON);
        iFilter.addAction(Intent.ACTION_SCREEN_OFF);
        iFilter.addAction(Intent.ACTION_USER_PRESENT);

        context.registerReceiver(mScreenReceiver, iFilter);
    }

    public void unregisterScreenBroadcastReceiver(Context context) {
        if (mScreenReceiver != null) {
            context.unregisterReceiver(mScreenReceiver);
        }
    }
}
