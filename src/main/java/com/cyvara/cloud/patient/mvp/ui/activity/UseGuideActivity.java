/*
 * Shows a fixed usage-guide page in a WebView with JavaScript and DOM storage turned on. Links are
 * kept inside the same view, and page-load progress is sent to the window's progress feature. The
 * back key first steps back through the WebView's history and only then leaves the activity.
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
import android.webkit.WebViewClient;

import com.weltario.lbaseframework.di.scope.ActivityScope;
import com.cyvara.cloud.patient.R;
import com.cyvara.cloud.patient.mvp.presenter.BaseMvpPresenter;

import java.lang.ref.WeakReference;

/**
 * @desc 使用说明页
 */
@ActivityScope
public class UseGuideActivity extends BaseActivity<BaseMvpPresenter> {
    public WebView webView;

    @Override
    public int initLayoutId() {
        return R.layout.activity_use_guide;
    }

    @Override
    public void initView(View v, Bundle savedInstanceState) {
        initBaseTitlebar(v);
        backBtn.setVisibility(View.VISIBLE);
        titleTv.setText(getString(R.string.use_guide));

        webView = findViewById(R.id.webview);
    }

    @Override
    public void initEvent() {
        backBtn.setOnClickListener(this);

        // Wide viewport with overview mode makes the page fit the screen width. Network images are
        // not blocked and load automatically.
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

        webView.setWebViewClient(new UseGuideWebViewClient());
        webView.setWebChromeClient(new UseGuideChromeClient(this));
    }

    /**
     * Every link opens in this same WebView, and returning true stops the system from handing the
     * URL to another app. UserPrivacyPolicyActivity uses this client as well.
     */
    public static class UseGuideWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            view.loadUrl(url);
            return true;
        }
    }

    public static class UseGuideChromeClient extends WebChromeClient {

        /**
         * A weak reference, so the client does not keep the activity in memory after it is gone.
         * Progress updates that arrive after that are simply not applied to a window.
         */
        public final WeakReference<UseGuideActivity> activityRef;

        public UseGuideChromeClient(UseGuideActivity activity) {
            this.activityRef = new WeakReference<>(activity);
        }


        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            Activity activity = activityRef.get();
            if (activity != null) {
                // WebView reports progress as 0–100, and the window progress scale runs to 10000,
                // so the value is multiplied by 100. For example, 42 becomes 4200.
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
        String url = "https://203.0.113.10:8081/app/page/index.html";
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
        // While the WebView has history, back goes to the previous page and the key is consumed.
        // Otherwise the default back handling runs.
        if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
            webView.goBack();
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    public int getBuglyTag() {
        return 145744;
    }
}
