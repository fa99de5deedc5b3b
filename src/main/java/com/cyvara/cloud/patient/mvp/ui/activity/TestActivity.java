/*
 * Test page where each tap on the button shows the next value on a circular progress view with a
 * maximum of 33 and the unit "mmol/L". currentProgress holds the value to show on the next tap.
 */
package com.cyvara.cloud.patient.mvp.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.weltario.lbaseframework.di.scope.ActivityScope;
import com.cyvara.cloud.patient.R;
import com.cyvara.cloud.patient.mvp.presenter.BaseMvpPresenter;
import com.cyvara.cloud.patient.views.CircleProgressView;

/**
 * @desc 测试页
 */
@ActivityScope
public class TestActivity extends BaseActivity<BaseMvpPresenter> {
    public CircleProgressView progressView;
    public Button button;

    /**
     * Starts at 1, so the first round shows 1, 4, …, 31. The step after 31 reaches 34, which
     * resets to 0, so later rounds show 0, 3, …, 33.
     */
    public int currentProgress = 1;

    @Override
    public int initLayoutId() {
        return R.layout.activity_test;
    }


    @Override
    public void initView(View v, Bundle savedInstanceState) {
        initBaseTitlebar(v);
        backBtn.setVisibility(View.VISIBLE);
        titleTv.setText("\u5173\u4e8e\u6211\u4eec");

        progressView = v.findViewById(R.id.circle_pv);
        button = v.findViewById(R.id.btn);
    }

    @Override
    public void initEvent() {
        backBtn.setOnClickListener(this);
        button.setOnClickListener(this);
    }

    @Override
    public void injectDaggerComponent() {
    }

    @Override
    public void loadData() {
        progressView.setMaxProgress(33);
        progressView.setUnitText("mmol/L");
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.titlebar_back_btn:
                finish();
                break;
            case R.id.btn:
                progressView.setProgress(currentProgress);

                // The progress view is set before the step is added, so each tap shows the value
                // computed by the previous tap.
                currentProgress+=3;
                // Values above 33 wrap to 0; 33 itself is still shown.
                if (currentProgress > 33) {
                    currentProgress = 0;
                }

                break;
        }
    }

    @Override
    public int getBuglyTag() {
        return 145742;
    }
}
