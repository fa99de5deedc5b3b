/*
 * Abstract base for MVP fragments that is registered on the default EventBus from onCreate to
 * onDestroy and builds its view in onCreateView through the subclass hooks, injection and
 * presenter lifecycle binding. The input method service comes from the host activity in onCreate,
 * and the keyboard is hidden on both pause and stop. Loading display goes through the shared
 * LoadingDialog using this fragment's fragment manager.
 */
package com.weltario.lbaseframework.mvp.ui.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;

import androidx.fragment.app.Fragment;

import app.resources.AppStrings;
import com.cyvara.cloud.patient.eventbus.BaseEvent;
import app.mvp.presenter.PresenterContract;
import app.mvp.view.LoadingView2;

import com.weltario.lbaseframework.BaseApplication;
import com.weltario.lbaseframework.mvp.ui.dialog.LoadingDialog;

import javax.inject.Inject;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public abstract class LBaseFragment<P extends PresenterContract> extends Fragment implements LoadingView2, View.OnClickListener {
    private final String TAG = this.getClass().getSimpleName();
    @Inject
    public P mMvpPresenter;
    public View mRootView;
    public InputMethodManager imm;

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
     * 在初始化view之前所要做的一些初始化动作
     */
    public void initSetupOnCreate() {
    }

    /**
     * 初始化 最顶层父布局
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Runs on every view creation, so when a fragment's view is destroyed and recreated,
        // initView, injection, initEvent and loadData all repeat.
        initSetupOnCreate();
        mRootView = inflater.inflate(initLayoutId(), container, false);
        initView(mRootView, savedInstanceState);
        injectDaggerComponent();
        if (mMvpPresenter != null) {
            getLifecycle().addObserver(mMvpPresenter);
        }
        initEvent();
        loadData();
        return mRootView;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initBuglyTag();
        // Registered in onCreate and removed in onDestroy, so events are delivered on the main
        // thread even while the view is destroyed.
        EventBus.getDefault().register(this);
        // Requires the fragment to be attached to an activity.
        imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        // Runs after EventBus registration and imm setup, before any view exists.
        initAfterCreate();
    }

    /**
     * 在 onCreate 之后需要做的动作
     */
    public void initAfterCreate() {
    }

    /**
     * 初始化 Bugly tag
     **/
    public void initBuglyTag() {
    }

    /**
     * 初始化EventCallback
     */
    public void initEvent() {
    }

    @Override
    public void onPause() {
        super.onPause();
        // Hidden on both pause and stop; hideKeyboard uses the activity's focused view, which may
        // belong to another fragment.
        hideKeyboard();
    }

    @Override
    public void onStop() {
        super.onStop();
        hideKeyboard();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * 所有Fragment的事件在此方法里监听
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(BaseEvent event) {
    }

    @Override
    public void onClick(View v) {
    }

    /**
     * 隐藏键盘
     */
    public void hideKeyboard() {
        // Reads getActivity at call time, so it requires the fragment to still be attached.
        if (getActivity().getCurrentFocus() != null) {
            imm.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    @Override
    public void showLoading(String content) {
        LoadingDialog.showLoading(getFragmentManager(), content);
    }

    @Override
    public void hideLoading() {
        LoadingDialog.hide(getFragmentManager());
    }

    @Override
    public void showMessage(String rspMsg) {
        // Only the network-unavailable text closes loading.
        if (BaseApplication.getResString(AppStrings.network_unable_text).equals(rspMsg)) {
            hideLoading();
        }
    }
}
