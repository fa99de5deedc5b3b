/*
 * Reacts to connectivity-change broadcasts. When the network-info extra reports a connected,
 * available Wi-Fi network and MyApplication reports a device connection, it asks the injected
 * presenter to check for a version update. The receiver builds its own Dagger component in its
 * constructor, so the presenter field is set before any broadcast is handled. After the Wi-Fi
 * check it also looks for a connected mobile network, but that branch only writes a log line. Its
 * LoadingView2 callbacks do nothing.
 */
package com.cyvara.cloud.patient.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Parcelable;

import com.weltario.lbaseframework.di.scope.BroadcastReceiverScope;
import com.cyvara.cloud.patient.MyApplication;
import com.cyvara.cloud.patient.mvp.presenter.WifiBroadcastPresenter;

import app.di.module.BroadcastReceiverModule;
import app.injection.activity.WifiBroadcastComponentImpl;
import app.mvp.view.LoadingView2;
import lib.log.core.LogUtils;

import javax.inject.Inject;

/**
 * 描述：自定义广播接收者：接收wifi连接状态广播
 */
@BroadcastReceiverScope
public class WifiBroadcastReceiver extends BroadcastReceiver implements LoadingView2 {

    @Inject
    public WifiBroadcastPresenter mMvpPresenter;

    /**
     * Injection runs here rather than in onReceive, so mMvpPresenter is already set for every
     * broadcast this instance handles.
     */
    public WifiBroadcastReceiver() {
        injectDaggerComponent();
    }

    private void injectDaggerComponent() {
        WifiBroadcastComponentImpl.WifiComponentBuilder builder = WifiBroadcastComponentImpl.builder();
        builder.setAppComponent(MyApplication.getAppComponent());
        builder.setReceiverModule(new BroadcastReceiverModule(this));
        builder.build().inject(this);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        LogUtils.log("这是网络广播接收器触发的");

        String action = intent.getAction();
        // 根据广播的事件处理相应的事件
        if (ConnectivityManager.CONNECTIVITY_ACTION.equals(action)) {
            // 获取联网状态的NetworkInfo对象
            Parcelable parcelableExtra = intent.getParcelableExtra(ConnectivityManager.EXTRA_NETWORK_INFO);
            // A missing extra skips only the Wi-Fi check; the mobile-network scan below still
            // runs.
            if (parcelableExtra != null) {
                // 获取联网状态的NetworkInfo对象
                NetworkInfo networkInfo = (NetworkInfo) parcelableExtra;
                // 网络连接是否成功
                boolean isConnected = networkInfo.isConnected();
                boolean isAvailable = networkInfo.isAvailable();
                // WIFI连接
                boolean isWifi=networkInfo.getType() == (ConnectivityManager.TYPE_WIFI);
                // All three conditions must hold. For example, a Wi-Fi network that is available
                // but still connecting fails isConnected and triggers nothing.
                if (isConnected && isAvailable && isWifi){
                    LogUtils.log("这是wifi广播接收器触发的");
                    // Even on a Wi-Fi connection, the version request is also gated on the
                    // application-level device connection flag.
                    if (MyApplication.isDeviceConnected()) {
                        LogUtils.log("这是wifi广播接收器触发的：请求服务器版本更新");
                        mMvpPresenter.checkVersion();
                    }
                }
            }

            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            // On API 23 and above every current network is inspected; older versions fall back to
            // the single per-type lookup for mobile.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

                Network[] networks = connectivityManager.getAllNetworks();
                if (networks == null) {
                    return;
                }
                // Stops at the first network that is connected, available and mobile. If none
                // matches, the loop ends without logging.
                for (Network networkCur : networks) {
                    NetworkInfo networkInfo = connectivityManager.getNetworkInfo(networkCur);
                    if (networkInfo == null) {
                        continue;
                    }
                    boolean isConnected = networkInfo.isConnected();
                    boolean isAvailable = networkInfo.isAvailable();
                    // 只监听移动网络连接
                    boolean isMobile = networkInfo.getType() == ConnectivityManager.TYPE_MOBILE;
                    if (!isConnected || !isAvailable || !isMobile) {
                        continue;
                    }
                    LogUtils.log("这是移动GPRS广播接收器触发的1");
                    break;
                }

            } else {

                NetworkInfo networkInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
                if (networkInfo == null) {
                    return;
                }
                boolean isConnected = networkInfo.isConnected();
                boolean isAvailable = networkInfo.isAvailable();
                if (!isConnected || !isAvailable) {
                    return;
                }
                LogUtils.log("这是移动GPRS广播接收器触发的2");

            }
        }

    }

    /**
     * These view callbacks are empty, so presenter calls to them show nothing.
     */
    @Override
    public void showMessage(String message) {

    }

    @Override
    public void showLoading(String message) {

    }

    @Override
    public void hideLoading() {

    }
}
