/*
 * Shows the privacy policy page in a WebView with the same settings as the usage guide, and reuses
 * that guide's WebViewClient so links stay inside the view. Its own chrome client sends page-load
 * progress to the window's progress feature. The back key moves back through page history before
 * the activity is closed.
 */
package com.cyvara.cloud.patient.mvp.ui.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.cyvara.cloud.patient.R;
import com.cyvara.cloud.patient.mvp.presenter.BaseMvpPresenter;

import java.lang.ref.WeakReference;

/**
 * @desc 隐私政策页
 */
public class UserPrivacyPolicyActivity extends BaseActivity<BaseMvpPresenter> {
    public WebView webView;

    @Override
    public int initLayoutId() {
        return R.layout.activity_user_privacy_policy;
    }

    @Override
    public void initView(View v, Bundle savedInstanceState) {
        initBaseTitlebar(v);
        backBtn.setVisibility(View.VISIBLE);
        titleTv.setText(getString(R.string.privacy_policy));

        webView = findViewById(R.id.webview);
    }

    @Override
    public void initEvent() {
        backBtn.setOnClickListener(this);

        // These settings match UseGuideActivity's, so the two pages behave alike: JavaScript and
        // DOM storage are on, and the page fits the screen width in a single column.
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setRenderPriority(WebSettings.RenderPriority.HIGH);
        settings.setDefaultTextEncodingName("UTF-8");
        settings.setLightTouchEnabled(true);
        settings.setBlockNetworkImage(false);
        settings.setPluginState(WebSettings.PluginState.ON);
        settings.setDomStorageEnabled(true);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setLoadsImagesAutomatically(true);
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);

        // The WebViewClient is shared with the guide page, while the chrome client is this
        // activity's own, because it holds a reference to this activity type.
        webView.setWebViewClient(new UseGuideActivity.UseGuideWebViewClient());
        webView.setWebChromeClient(new UserPrivacyPolicyActivity.PrivacyPolicyChromeClient(this));
    }

    public static class PrivacyPolicyChromeClient extends WebChromeClient {

        /**
         * Held weakly, so a pending progress callback cannot keep a closed activity alive.
         */
        public final WeakReference<UserPrivacyPolicyActivity> activityRef;

        public PrivacyPolicyChromeClient(UserPrivacyPolicyActivity activity) {
            this.activityRef = new WeakReference<>(activity);
        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            Activity activity = activityRef.get();
            if (activity != null) {
                // The 0–100 progress value is multiplied by 100 to fit the window progress scale
                // of 0–10000. For example, 75 gives 7500.
                activity.getWindow().setFeatureInt(Window.FEATURE_PROGRESS, newProgress * 100);
            }
            super.onProgressChanged(view, newProgress);
        }

    }

    @Override
    public void injectDaggerComponent() {
    }

    @Override
    public void loadData() {
        // The policy address is fixed, with no query parameters or user data added.
        String url = "https://portal.example:443/app_pat/files/html/pages/privacy_policy.html";
        webView.loadUrl(url);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.titlebar_back_btn:
                this.finish();
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back moves through the policy page's own history first, and closes the activity only
        // when there is no earlier page.
        if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
            webView.goBack();
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    public int getBuglyTag() {
        return 145745;
    }
}
