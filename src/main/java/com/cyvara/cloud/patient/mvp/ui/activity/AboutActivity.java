/*
 * An about screen that shows the app version, links to the guide, help and privacy pages, and
 * checks for updates through the presenter. loadData asks the presenter for app info, which comes
 * back through initLoadedData. Tapping the check row starts a version check.
 * responseCheckAppVersionInfo writes the result into checkVersionTv, keeping its text and tag as
 * the update state. A later tap reads that state, opens a confirm dialog, and on confirm has the
 * presenter download the APK.
 */
package com.cyvara.cloud.patient.mvp.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.weltario.lbaseframework.di.scope.ActivityScope;
import com.cyvara.cloud.patient.R;
import com.cyvara.cloud.patient.entity.VersionEntity;
import com.cyvara.cloud.patient.mvp.presenter.AboutPresenter;
import com.cyvara.cloud.patient.mvp.ui.dialog.TextDialog;
import app.http.config.ApiConfig;

@ActivityScope
public class AboutActivity extends BaseActivity<AboutPresenter> implements AboutPresenter.IMvpAboutView {
    public TextView currAppVersionTv;
    public FrameLayout useGuideLayout;
    public FrameLayout checkVersionLayout;
    public TextView checkVersionTv;
    public FrameLayout helpLayout;
    public TextView privacyPolicyTv;

    @Override
    public int getBuglyTag() {
        return 145708;
    }

    @Override
    public void responseAppVersionInfoFailure() {
        // Clearing the label means the next tap no longer matches the new-version text, so it
        // starts a fresh check.
        checkVersionTv.setText("");
    }

    @Override
    public void responseCheckAppVersionInfo(VersionEntity appVersion) {
        // Compares integer version codes and reports an update only when the server's is strictly
        // greater. Example: local 12 and remote 13 gives new version; 13 and 13, or a null entity,
        // gives latest.
        int currAppVersionCode = mMvpPresenter.getLocalVersion().getVersionCode();
        if (appVersion != null && currAppVersionCode < appVersion.getVersionCode()) {
            checkVersionTv.setText(getString(R.string.have_new_version));
            // The tag keeps the entity so a later tap on the row can open the update dialog
            // without another request.
            checkVersionTv.setTag(appVersion);
        } else {
            checkVersionTv.setText(getString(R.string.it_is_the_latest_version));
        }

    }

    /**
     * Returns before opening anything if a TextDialog is already showing, so repeated taps do not
     * stack dialogs. Touching outside does not dismiss it; the only ways out are confirm or
     * cancel.
     */
    public final void showUpdateDialog(VersionEntity appVersion) {
        Bundle bundle = new Bundle();
        bundle.putString("title",getString(R.string.hint_text));
        bundle.putString("msg",getString(R.string.are_you_confirm_update_new_version));
        if (TextDialog.isInstanceShowing())
            return;
        TextDialog textDialog = TextDialog.show(getSupportFragmentManager(),bundle);
        textDialog.setCancelOnTouchOutside(false);
        textDialog.setListener(new TextDialog.OnTextDialogListener() {
            @Override
            public void onTextDialogResult(int requestCode, Bundle data) {
                checkVersionTv.setText(getString(R.string.updating_new_version));
                String fileName = appVersion.getFileName();
                if (TextUtils.isEmpty(fileName)) {
                    // Fallback file name used when the server sends none.
                    fileName = "vivaCloudPatient.apk";
                }
                String summary  = appVersion.getSummary();
                // The server gives a path that is appended to the API base URL.
                String url = ApiConfig.baseUrl() +appVersion.getUrl();
                mMvpPresenter.downloadApk(url, fileName, summary);
            }

            @Override
            public void onTextDialogCancel(int requestCode) {

            }
        });
    }

    @Override
    public void initEvent() {
        backBtn.setOnClickListener(this);
        useGuideLayout.setOnClickListener(this);
        checkVersionLayout.setOnClickListener(this);
        helpLayout.setOnClickListener(this);
        privacyPolicyTv.setOnClickListener(this);
        SpannableString spannableString = new SpannableString(getString(R.string.user_privacy_policy));
        // The underline spans the whole privacy-policy text.
        spannableString.setSpan(new UnderlineSpan(), 0,
                spannableString.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        privacyPolicyTv.setText(spannableString);
    }

    @Override
    public int initLayoutId() {
        return R.layout.activity_about;
    }

    @Override
    public void initLoadedData(String appVersion, String appName) {
        // Only appVersion is shown; appName is not used.
        currAppVersionTv.setText(String.format(getString(R.string.app_name_version_colon_format), appVersion));
    }

    @Override
    public void initView(View v, Bundle savedInstanceState) {
        // Runs first because backBtn and titleTv are used right after it.
        initBaseTitlebar(v);
        backBtn.setVisibility(View.VISIBLE);
        titleTv.setText(getString(R.string.about_us));
        currAppVersionTv = findViewById(R.id.curr_app_version_tv);
        useGuideLayout = findViewById(R.id.use_guide_fl);
        checkVersionLayout = findViewById(R.id.check_app_version_fl);
        checkVersionTv = findViewById(R.id.check_app_version_tv);
        helpLayout = findViewById(R.id.help_fl);
        privacyPolicyTv = findViewById(R.id.privacy_policy_tv);
    }

    @Override
    public void injectDaggerComponent() {
        getActivityComponent().inject(this);
    }

    @Override
    public void loadData() {
        mMvpPresenter.loadAppInfo();
    }

    @Override
    public void onClick(View v) {
        Intent intent = null;
        switch (v.getId()) {
            case R.id.titlebar_back_btn:
                finish();
                break;
            case R.id.use_guide_fl:
                intent = new Intent(this, UseGuideActivity.class);
                startActivity(intent);
                break;
            case R.id.help_fl:
                intent = new Intent(this, WebViewActivity.class);
                startActivity(intent);
                break;
            case R.id.check_app_version_fl:
                // The row's action depends on the label's current text: if it matches the
                // localised new-version string, the update dialog opens; any other text starts a
                // new check.
                String checkVersion = checkVersionTv.getText().toString();
                if (getString(R.string.have_new_version).equals(checkVersion)) {
                    Object tag = checkVersionTv.getTag();
                    if (tag instanceof VersionEntity) {
                        showUpdateDialog((VersionEntity) tag);
                    }
                } else {
                    checkVersionTv.setText(getString(R.string.checking_version));
                    mMvpPresenter.checkVersion();
                }
                break;
            case R.id.privacy_policy_tv:
                intent = new Intent(this, UserPrivacyPolicyActivity.class);
                startActivity(intent);
                break;
        }
    }

}
