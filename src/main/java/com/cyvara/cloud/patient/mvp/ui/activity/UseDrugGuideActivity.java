/*
 * Guide page for adding a drug record. Its button opens DrugPlanActivity with request code 505,
 * and when that screen returns, this page passes on a success result and closes.
 */
package com.cyvara.cloud.patient.mvp.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.cyvara.cloud.patient.R;
import com.cyvara.cloud.patient.mvp.presenter.BaseMvpPresenter;

/**
 * @desc 药品添加引导页
 */
public class UseDrugGuideActivity extends BaseActivity<BaseMvpPresenter> {

    public Button planButton;

    @Override
    public int initLayoutId() {
        return R.layout.activity_use_drug_guide;
    }

    @Override
    public void initView(View v, Bundle savedInstanceState) {
        initBaseTitlebar(v);
        titleTv.setText(getString(R.string.add_drug_record));
        backBtn.setVisibility(View.VISIBLE);

        planButton = findViewById(R.id.set_drug_plan_btn);
    }

    @Override
    public void initEvent() {
        backBtn.setOnClickListener(this);
        planButton.setOnClickListener(this);
    }

    @Override
    public void injectDaggerComponent() {
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.titlebar_back_btn:
                onBackPressed();
                break;
            case R.id.set_drug_plan_btn:
                Intent intent = new Intent(this, DrugPlanActivity.class);
                // Request code 505 is the one onActivityResult checks for.
                startActivityForResult(intent, 505);
                break;
        }
    }

    /**
     * RESULT_OK is passed back only when request 505 returned OK. The page finishes after any
     * result, so a cancelled plan screen also closes this guide, with no result set.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 505 && Activity.RESULT_OK == resultCode) {
            this.setResult(Activity.RESULT_OK);
        }
        finish();

    }

    @Override
    public int getBuglyTag() {
        return 145743;
    }
}
