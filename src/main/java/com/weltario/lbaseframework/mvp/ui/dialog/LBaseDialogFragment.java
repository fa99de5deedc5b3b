/*
 * Abstract base for MVP dialogs: onCreate fetches the input method service, onCreateView inflates
 * the layout and runs the subclass hooks, injection and presenter lifecycle binding, and onStart
 * makes the window transparent and routes dismissal back to this fragment. Both dismiss paths hide
 * the keyboard first, and loading and message handling reuse LoadingDialog with the enclosing
 * fragment manager.
 */
package com.weltario.lbaseframework.mvp.ui.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;

import androidx.fragment.app.DialogFragment;

import app.resources.AppStrings;
import app.mvp.presenter.PresenterContract;
import app.mvp.view.LoadingView2;

import com.weltario.lbaseframework.BaseApplication;

import javax.inject.Inject;

/**
 * 弹出框基类
 */
public abstract class LBaseDialogFragment<P extends PresenterContract> extends DialogFragment
        implements LoadingView2, View.OnClickListener {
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
        // Hooks run in order: setup, layout, initView, injection, initEvent, loadData;
        // mMvpPresenter is only attached as an observer after initView returns.
        initSetupOnCreate();
        mRootView = inflater.inflate(initLayoutId(), container, false);
        initView(mRootView, savedInstanceState);
        injectDaggerComponent();
        // A presenter left null by injection is just not observed.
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
        // Taken from the host activity, so the fragment must be attached when onCreate runs.
        imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        initBuglyTag();
    }

    /**
     * 初始化EventCallback
     */
    public void initEvent() {
    }

    @Override
    public void onStart() {
        // Runs once the dialog exists, since getDialog is dereferenced below.
        super.onStart();
        // 设置透明背景
        getDialog().getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        // 监听Dialog消失
        getDialog().setOnDismissListener(this);
    }

    /**
     * 若控件隐藏键盘，必须重写dismiss()和dialog#onDismiss，否则键盘重新弹出
     */
    @Override
    public void dismiss() {
        // Hides while the dialog still holds focus; the listener set in onStart covers dismissals
        // that bypass this method, such as a back press or outside touch.
        hideKeyboard();
        super.dismiss();
    }

    @Override
    public void onClick(View v) {
    }

    /**
     * 若控件隐藏键盘，必须重写dismiss()和dialog#onDismiss，否则键盘重新弹出
     */
    @Override
    public void onDismiss(DialogInterface dialog) {
        // The null check covers a fragment whose dialog was never created.
        if (getDialog() != null) {
            hideKeyboard();
        }
        super.onDismiss(dialog);
    }

    /**
     * 隐藏键盘
     */
    public void hideKeyboard() {
        if (getDialog() != null && getDialog().getCurrentFocus() != null) {
            imm.hideSoftInputFromWindow(getDialog().getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    @Override
    public void showLoading(String content) {
        // Uses the manager this dialog is attached to, so the loading dialog is added alongside
        // it.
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

    /**
     * 初始化 Bugly tag
     **/
    public void initBuglyTag() {
    }
}
