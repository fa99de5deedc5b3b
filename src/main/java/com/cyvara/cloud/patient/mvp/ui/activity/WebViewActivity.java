/*
 * Shows one web page inside this screen, under a title bar whose back button closes the screen.
 * initView finds the title bar and web view, initEvent configures the web view and attaches its
 * clients, and loadData requests the page. initEvent uses webView and backBtn, so it must run
 * after initView has set them. The hardware back key first walks back through the web view's
 * history and leaves the screen only when there is no history left. Load progress is passed to the
 * window's progress feature through a weak reference to the activity.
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

public class WebViewActivity extends BaseActivity<BaseMvpPresenter> {

    /**
     * Set in initView; it is null until then, so any earlier use of it would fail.
     */
    public WebView webView;

    @Override
    public int getBuglyTag() {
        return 145746;
    }

    @Override
    public void injectDaggerComponent() {

    }

    @Override
    public int initLayoutId() {
        return R.layout.activity_use_guide;
    }

    @Override
    public void initView(View rootView, Bundle mDataBundle) {
        initBaseTitlebar(rootView);
        backBtn.setVisibility(View.VISIBLE);
        titleTv.setText(getString(R.string.about_us));

        webView = findViewById(R.id.webview);
    }

    @Override
    public void initEvent() {
        backBtn.setOnClickListener(this);

        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        webView.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
        webView.getSettings().setDefaultTextEncodingName("UTF-8");
        webView.getSettings().setLightTouchEnabled(true);
        webView.getSettings().setBlockNetworkImage(false);
        webView.getSettings().setPluginState(WebSettings.PluginState.ON);
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setLoadsImagesAutomatically(true);
        webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        // Page navigation is handled by the client class nested in UseGuideActivity, shared with
        // that screen.
        webView.setWebViewClient(new UseGuideActivity.UseGuideWebViewClient());
        webView.setWebChromeClient(new ProgressChromeClient(this));
    }

    @Override
    public void loadData() {
        webView.loadUrl("https://portal.example:443/cloud_pat/files/html/pages/about.html");
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.titlebar_back_btn:
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Consumes the back key while the page has history, so pressing back returns to the
        // previous page instead of closing the screen.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Holds the activity only weakly, so the web view's client does not keep a finished activity
     * reachable; updates arriving after it is gone are dropped.
     */
    public static class ProgressChromeClient extends WebChromeClient {

        public final WeakReference<WebViewActivity> activityRef;

        public ProgressChromeClient(WebViewActivity activity) {
            activityRef = new WeakReference<>(activity);
        }
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            Activity activity = activityRef.get();
            if (activity != null) {
                // The window progress scale runs from 0 to 10000 while newProgress runs from 0 to
                // 100, so 45 percent becomes 4500.
                activity.getWindow().setFeatureInt(Window.FEATURE_PROGRESS, newProgress * 100);
            }
            super.onProgressChanged(view, newProgress);
        }
    }

}
