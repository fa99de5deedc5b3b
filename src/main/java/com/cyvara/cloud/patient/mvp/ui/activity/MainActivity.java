/*
 * Hosts the three main tabs, swapping one fragment per tab inside a shared container, and watches
 * network and Bluetooth state. initView finds the tab buttons and selects the saved tab or the
 * first one. initEvent wires the tab clicks and registers the network and screen listeners, and
 * onDestroy unregisters them. Each tab's fragment is tagged with its button id, and currentTabId
 * both records the selection for onSaveInstanceState and names the fragment to hide on the next
 * switch. The presenter is asked to check the version in two cases: when the active network is
 * Wi-Fi and a device is connected, or when read/write permission is granted for request code 15.
 */
package com.cyvara.cloud.patient.mvp.ui.activity;

import android.content.Context;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.net.NetworkRequest;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;

import androidx.fragment.app.Fragment;

import com.weltario.lbaseframework.di.scope.ActivityScope;
import com.cyvara.cloud.patient.MyApplication;
import com.cyvara.cloud.patient.R;
import com.cyvara.cloud.patient.mvp.presenter.MainPresenter;
import com.cyvara.cloud.patient.mvp.ui.fragment.ChartFragment;
import com.cyvara.cloud.patient.mvp.ui.fragment.GluFragment;
import com.cyvara.cloud.patient.mvp.ui.fragment.MyFragment;
import com.cyvara.cloud.patient.receiver.WifiBroadcastReceiver;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import app.di.module.ActivityModule;
import com.cyvara.cloud.patient.eventbus.BaseEvent;
import lib.log.core.LogUtils;
import ble.client.BleClient;
import app.injection.activity.ActivityComponentImpl;
import app.di.provider.WifiModule;

import javax.inject.Inject;

import org.greenrobot.eventbus.EventBus;

/**
 * 主界面
 * 包含血糖、曲线、我的三个主tab
 */
@ActivityScope
public class MainActivity extends BaseActivity<MainPresenter> implements MainPresenter.IMvpMainView {
    /**
     * Bottom tab buttons; their view ids serve as the tab ids passed to selectTab and as the
     * fragment tags.
     */
    public Button tab1Button;
    public Button tab2Button;
    public Button tab3Button;

    /**
     * Tab fragments created lazily by selectTab, or taken back from the fragment manager by tag
     * after recreation; gluFragment stays null until the first tab has been shown, which
     * onBleConnectCallback checks.
     */
    public GluFragment gluFragment;
    public ChartFragment chartFragment;
    public MyFragment myFragment;
    /**
     * Set on the first onResume so connectIfEnabled runs once per activity instance, not on every
     * return to the foreground.
     */
    public boolean hasResumed = false;

    /**
     * View id of the selected tab button, or 0 before any selection; it is saved as lastTabId and
     * turned into the tag of the fragment to hide next.
     */
    public int currentTabId = 0;
    /**
     * 网络状态变化的广播接收器
     */
    @Inject
    public WifiBroadcastReceiver wifiReceiver;
    /**
     * Callback requested on Android N and later, kept so that it can be unregistered.
     */
    private ConnectivityManager.NetworkCallback networkCallback;

    @Override
    public int getBuglyTag() {
        return 145725;
    }

    @Override
    public int initLayoutId() {
        return R.layout.activity_main;
    }

    @Override
    public void initView(View view, Bundle savedInstanceState) {
        tab1Button = findViewById(R.id.main_tab1);
        tab2Button = findViewById(R.id.main_tab2);
        tab3Button = findViewById(R.id.main_tab3);

        restoreSelectedTab(savedInstanceState);
    }

    /**
     * Picks the tab to show at creation: a fresh start uses the first tab, and a recreated
     * activity uses the saved lastTabId, falling back to the first tab when the key was absent or
     * held 0.
     */
    public final void restoreSelectedTab(Bundle savedInstanceState) {
        int tabId = R.id.main_tab1;
        if (savedInstanceState != null) {
            tabId = savedInstanceState.getInt("lastTabId", 0);
            if (tabId == 0) {
                tabId = R.id.main_tab1;
            }
        }
        selectTab(tabId);
    }

    @Override
    public void initEvent() {
        // The activity itself is the click listener; onClick forwards the clicked view's id to
        // selectTab.
        tab1Button.setOnClickListener(this);
        tab2Button.setOnClickListener(this);
        tab3Button.setOnClickListener(this);
        //注册网络状态监听
        registerNetworkListener(this);
        //注册锁屏/解锁广播
        registerScreenBroadcastReceiver(this);
    }

    @Override
    public void loadData() {
        // Only when the application already holds a Bluetooth device does the client disconnect
        // and then bind to this activity; with no device nothing happens.
        if (null != MyApplication.getBluetoothDevice()) {
            BleClient.getInstance().disconnect(this);
            BleClient.getInstance().bindActivity(this);
        }
    }

    @Override
    public void injectDaggerComponent() {
        // Builds the activity component from the app component plus the activity and Wi-Fi
        // modules, then injects this activity's fields, which is how wifiReceiver gets its value.
        ActivityComponentImpl.builder()
                .appComponent(MyApplication.getAppComponent())
                .activityModule(new ActivityModule(this))
                .wifiModule(new WifiModule())
                .build()
                .inject(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        selectTab(id);
    }

    /**
     * Hides the fragment tagged with the previous tab id, then shows the fragment for id, adding a
     * new one tagged String.valueOf(id) if neither the field nor the fragment manager has one.
     * Example: the first switch from tab1 to tab2 hides the GluFragment and adds a new
     * ChartFragment, and switching back later shows the existing GluFragment. Both steps go into
     * one transaction committed at the end.
     */
    public final void selectTab(int id) {
        // Each button is selected only if its id equals id, so the previous selection is cleared
        // in the same pass.
        tab1Button.setSelected(id == R.id.main_tab1);
        tab2Button.setSelected(id == R.id.main_tab2);
        tab3Button.setSelected(id == R.id.main_tab3);

        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();

        // 隐藏之前的fragment
        Fragment preFragment = fragmentManager.findFragmentByTag(String.valueOf(currentTabId));
        // Null on the first call, when currentTabId is 0 and no fragment carries that tag.
        if (preFragment != null) {
            fragmentTransaction.hide(preFragment);
        }

        // 重新获取即将要显示的fragment
        Fragment fragment = fragmentManager.findFragmentByTag(String.valueOf(id));

        switch (id) {
            case R.id.main_tab1:
                // After recreation the field is null but the fragment manager still holds the
                // fragment under its tag, so it is reclaimed here instead of a duplicate being
                // added.
                if (fragment instanceof GluFragment) {
                    gluFragment = (GluFragment) fragment;
                }
                if (gluFragment == null) {
                    // 如果当前fragment为空，就新建一个然后添加
                    gluFragment = new GluFragment();
                    fragment = gluFragment;

                    // The tag is the button id as a string, which the later lookups by
                    // currentTabId and by id depend on.
                    fragmentTransaction.add(R.id.main_content, fragment, String.valueOf(id));
                    fragmentTransaction.addToBackStack(null);
                } else {
                    // 如果当前页面不为空，就显示它
                    fragmentTransaction.show(gluFragment);
                }
                break;
            case R.id.main_tab2:
                if (fragment instanceof ChartFragment) {
                    chartFragment = (ChartFragment) fragment;
                }
                if (chartFragment == null) {
                    // 如果当前fragment为空，就新建一个然后添加
                    chartFragment = new ChartFragment();
                    fragment = chartFragment;

                    fragmentTransaction.add(R.id.main_content, fragment, String.valueOf(id));
                    fragmentTransaction.addToBackStack(null);
                } else {
                    // 如果当前页面不为空，就显示它
                    fragmentTransaction.show(chartFragment);
                }
                break;
            case R.id.main_tab3:
                if (fragment instanceof MyFragment) {
                    myFragment = (MyFragment) fragment;
                }
                if (myFragment == null) {
                    // 如果当前fragment为空，就新建一个然后添加
                    myFragment = new MyFragment();
                    fragment = myFragment;

                    fragmentTransaction.add(R.id.main_content, fragment, String.valueOf(id));
                    fragmentTransaction.addToBackStack(null);
                } else {
                    // 如果当前页面不为空，就显示它
                    fragmentTransaction.show(myFragment);
                }
                break;
            default:
                break;
        }

        // currentTabId is updated after the commit is queued, so the next call hides the fragment
        // shown here.
        fragmentTransaction.commit();
        currentTabId = id;
    }

    @Override
    public void onBleConnectCallback(String devIdentifier, int connectState) {
        // The base class handles the state change first; the glucose fragment is refreshed only if
        // it has been created.
        super.onBleConnectCallback(devIdentifier, connectState);

        //ble连接状态变化
        if (null != gluFragment) {
            gluFragment.updateDeviceStatus();
        }
    }

    @Override
    public void responseReadWritePermissionGranted(int requestCode) {
        // Only request code 15 leads to the version check; other granted codes are ignored here.
        if (requestCode == 15) {
            mMvpPresenter.checkVersion();
        }
    }


    @Override
    public void responseCameraPermissionGranted() {

    }

    @Override
    public void responseAddGluRecordSuccess() {
        super.responseAddGluRecordSuccess();
        // After the base handling, posts a BaseEvent carrying this activity on the default
        // EventBus for any registered subscriber.
        EventBus.getDefault().post(new BaseEvent(this));
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Stores the selected tab before the base class saves state, so restoreSelectedTab can
        // select it again on recreation.
        outState.putInt("lastTabId", currentTabId);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (!hasResumed) {
            hasResumed = true;
            mMvpPresenter.connectIfEnabled();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears the application's synced flag before removing the network and screen listeners
        // registered in initEvent.
        MyApplication.setDataSynced(false);
        //移除网络状态监听
        unregisterNetworkListener(this);
        unregisterScreenBroadcastReceiver(this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back finishes the activity on key down, whatever fragments sit on the back stack; the
        // event still goes on to the base class.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Android N and later use a NetworkCallback. Older versions use the injected broadcast
     * receiver instead. unregisterNetworkListener undoes whichever path was taken.
     */
    public void registerNetworkListener(Context context) {
        // android 7.0及以上通过NetworkCallback监听网络连接状态
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkRequest.Builder builder = new NetworkRequest.Builder();
            // The request needs internet capability over either the Wi-Fi or the cellular
            // transport.
            builder.addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
            builder.addTransportType(NetworkCapabilities.TRANSPORT_WIFI);
            builder.addTransportType(NetworkCapabilities.TRANSPORT_CELLULAR);
            networkCallback = new ConnectivityManager.NetworkCallback(){
                @Override
                public void onAvailable(Network network) {
                    // The Network argument is unused; the check reads the system's active network
                    // instead.
                    NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
                    if (networkInfo != null) {
                        boolean isConnected = networkInfo.getState() == NetworkInfo.State.CONNECTED;
                        boolean isAvailable = networkInfo.isAvailable();
                        boolean isWiFi = (networkInfo.getType() == ConnectivityManager.TYPE_WIFI);
                        boolean isBonded = MyApplication.isDeviceConnected();

                        // All four must hold. For example, mobile data alone, or Wi-Fi with no
                        // device connected according to MyApplication, skips the version check.
                        if (isConnected && isAvailable && isWiFi && isBonded) {
                            LogUtils.log("这是网络连接管理器触发的");
                            mMvpPresenter.checkVersion();
                        }
                    }
                }

                @Override
                public void onLost(Network network) {
                    super.onLost(network);
                }
            };
            // The stored callback is the handle that unregisterNetworkListener later passes back
            // to unregister.
            connectivityManager.requestNetwork(builder.build(), networkCallback);
        } else {
            //注册wifi连接广播
            IntentFilter wifiFilter = new IntentFilter();
            // Covers Wi-Fi on/off, Wi-Fi network state and general connectivity broadcasts, all
            // delivered to the injected receiver.
            wifiFilter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
            wifiFilter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION); //wifi状态改变
            wifiFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
            // Logs whether injection supplied the receiver before it is registered.
            LogUtils.log("这是注册wifi广播接收器：" + (wifiReceiver == null ? "为空" : "不为空"));
            context.registerReceiver(wifiReceiver, wifiFilter);
        }
    }

    public void unregisterNetworkListener(Context context) {
        // The pre-N path unregisters the receiver, skipping the call when none was injected. Later
        // versions unregister the callback that registerNetworkListener requested.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            if (null != wifiReceiver) {
                context.unregisterReceiver(wifiReceiver);
            }
        } else if (null != networkCallback) {
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            connectivityManager.unregisterNetworkCallback(networkCallback);
            // On Android N and later, clearing the field makes a repeated call do nothing.
            networkCallback = null;
        }
    }
}
