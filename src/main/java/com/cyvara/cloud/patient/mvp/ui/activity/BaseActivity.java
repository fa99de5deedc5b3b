/*
 * Shared base for the app's activities: it stores the title-bar views, shows empty views and
 * toasts, and runs the Bluetooth glucose-meter flow. On create it builds a BleConfig with caching
 * on and registers itself as the BleClient callback, and it registers again on every resume. A
 * scan result counts only when its address equals the MAC of the device bound in MyApplication; a
 * match updates that entity's connect state and starts a connection. A successful connection
 * starts a chain of calls: SN request, then unit request, then time sync. Glucose lists go to the
 * presenter. The monitor-period reply is turned into GluMeasureEntity records and saved one at a
 * time or as a batch. Logout disconnects, clears the bound device and returns to LoginActivity.
 */
package com.cyvara.cloud.patient.mvp.ui.activity;

import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.weltario.lbaseframework.BaseApplication;
import com.weltario.lbaseframework.di.scope.ActivityScope;
import com.weltario.lbaseframework.mvp.ui.activity.LBaseActivity;
import com.tencent.bugly.crashreport.CrashReport;
import com.cyvara.ble.sdk.outer.constant.BleActionType;
import com.cyvara.ble.sdk.outer.constant.BleCheckToastType;
import com.cyvara.ble.sdk.outer.constant.BleConnectState;
import com.cyvara.ble.sdk.outer.constant.BleMeasureToastType;
import com.cyvara.ble.sdk.outer.entity.BaseGlucoseEntity;
import com.cyvara.cloud.patient.MyApplication;
import com.cyvara.cloud.patient.R;
import com.cyvara.cloud.patient.constant.RefreshView;
import com.cyvara.cloud.patient.di.component.ActivityComponent;
import com.cyvara.cloud.patient.entity.BluetoothDeviceEntity;
import com.cyvara.cloud.patient.entity.GluMeasureEntity;
import com.cyvara.cloud.patient.entity.MonitorTimeEntity;
import com.cyvara.cloud.patient.enums.BloodGlucoseUnitTypeEnum;
import com.cyvara.cloud.patient.enums.MethodTypeEnum;
import com.cyvara.cloud.patient.enums.UnusualTypeEnum;
import com.cyvara.cloud.patient.mvp.presenter.BaseMvpPresenter;
import com.cyvara.cloud.patient.mvp.ui.UIBase;
import com.cyvara.cloud.patient.utils.DateTimeUtil;

import com.cyvara.cloud.patient.eventbus.BaseEvent;
import app.di.module.ActivityModule;
import base.framework.core.util.ActivityTracker;
import ble.client.BleClient;
import ble.client.BleConfig;
import ble.client.callback.BleCallback;
import app.injection.activity.ActivityComponentImpl;
import lib.log.core.LogUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Activity基类：标题栏、空布局、蓝牙回调等公共逻辑
 */
@ActivityScope
public abstract class BaseActivity<P extends BaseMvpPresenter>
        extends LBaseActivity<P>
        implements BaseMvpPresenter.IMvpBaseView,
        UIBase.UIBaseCallBack,
        BleCallback,
        View.OnFocusChangeListener,
        View.OnTouchListener,
        TextView.OnEditorActionListener,
        TextWatcher {

    /**
     * 标题栏控件
     */
    public RelativeLayout titlebarRl;        // 标题栏布局
    public Button         backBtn;           // 返回按钮
    public TextView       titleTv;           // 标题
    public TextView       titlebarRightTv;   // 右边文本
    public ImageButton    titlebarAddBtn;    // 右边添加图标按钮
    public FrameLayout    titlebarMsgFl;     // 右边推送布局
    public ImageButton    titlebarMsgBtn;    // 右边推送图标
    public TextView       titlebarUnreadNumTv;// 未读消息数
    public FrameLayout    titlebarSearchFl;  // 标题栏搜索布局
    public EditText       titlebarSearchEt;  // 标题栏搜索编辑框
    public ImageButton    titlebarSearchDeleteBtn;// 标题栏搜索删除按钮

    /**
     * Uses the runtime subclass's simple name, so each concrete activity logs under its own name
     * rather than "BaseActivity".
     */
    public final String TAG = getClass().getSimpleName();// 日志标识

    /**
     * Intent extra keys shared by subclasses; BaseModifyPersonalInfoActivity reads KEY_DATA on
     * entry and writes the edited value back under the same key.
     */
    public static final String KEY_POSITION = "keyPosition";// 传递下标关键字
    public static final String KEY_DATA = "keyData";        // 传递数据关键字

    /**
     * 是否初始化刷新过UI
     */
    public boolean isRefreshUI = false;

    /**
     * 创建ActivityComponent
     *
     * @return ActivityComponent
     */
    public ActivityComponent getActivityComponent() {
        // Each call runs the builder again, binding an ActivityModule for this activity to the
        // application-wide component.
        return ActivityComponentImpl.builder()
                .appComponent(MyApplication.getAppComponent())
                .activityModule(new ActivityModule(this))
                .build();
    }

    /**
     * 获取页面的bugly标识
     *
     * @return int
     */
    public abstract int getBuglyTag();

    @Override
    public void onCreate(@Nullable Bundle bundle) {
        super.onCreate(bundle);
    }

    @Override
    public void initSetupOnCreate() {
        // Once the base framework setup has run, the BLE config is built and this activity becomes
        // the BleClient callback, so BLE events go to whichever BaseActivity set itself last.
        super.initSetupOnCreate();

        // 初始设置蓝牙
        BleConfig.Builder builder = BleConfig.newBuilder();
        // Readings carry their time string (cacheEnabled) from here on, set before this activity
        // registers as callback.
        builder.setCacheEnabled(true);
        builder.build();

        // 设置回调
        BleClient.getInstance().setCallback(this);
    }

    @Override
    public void onResume() {
        // Registering again on resume takes the callback back from any other BaseActivity that was
        // created or resumed while this one was in the background.
        super.onResume();

        // 重新设置回调
        BleClient.getInstance().setCallback(this);
    }

    /**
     * 初始化数据
     */
    @Override
    public void loadData() {

    }

    /**
     * 初始化基类标题栏
     *
     * @param view：视图控件
     */
    public void initBaseTitlebar(View view) {
        // This activity is passed to UIBase and implements UIBase.UIBaseCallBack; the title-bar
        // views end up in the fields through the 11-argument override below.
        UIBase.getInstance(this).initTitlebar(view);
    }

    /**
     * Argument order differs from field order: the second argument is the title and the third is
     * the back button. Callers must pass views in this parameter order.
     */
    @Override
    public void initBaseTitlebar(RelativeLayout relativeLayout,
                                 TextView textView,
                                 Button button,
                                 TextView textView2,
                                 ImageButton imageButton1,
                                 FrameLayout frameLayout1,
                                 ImageButton imageButton2,
                                 TextView textView3,
                                 FrameLayout frameLayout2,
                                 EditText editText,
                                 ImageButton imageButton3) {

        titlebarRl = relativeLayout;
        titleTv = textView;
        backBtn = button;
        titlebarRightTv = textView2;
        titlebarAddBtn = imageButton1;
        titlebarMsgFl = frameLayout1;
        titlebarMsgBtn = imageButton2;
        titlebarUnreadNumTv = textView3;
        titlebarSearchFl = frameLayout2;
        titlebarSearchEt = editText;
        titlebarSearchDeleteBtn = imageButton3;
    }

    /**
     * Runs on the main thread for every BaseEvent delivered by EventBus; it does nothing here, so
     * subclasses override it to react.
     */
    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(BaseEvent event) {

    }

    /**
     * 初始化Bugly标识
     */
    @Override
    public void initBuglyTag() {
        // The scene tag comes from the subclass's getBuglyTag, so crash reports are attributed to
        // the concrete screen.
        CrashReport.setUserSceneTag(this, getBuglyTag());
    }

    /**
     * 取消空布局
     */
    public void closeEmptyView() {
        UIBase.getInstance(null).hideEmptyView();
    }

    /**
     * 初始化空布局
     *
     * @param parent：父视图
     */
    public void initEmptyView(View parent) {
        UIBase.getInstance(null).initEmptyView(parent);
    }

    /**
     * 显示空布局、支持单页面可以使用此公共方法
     *
     * @param msgResId：空布局文本字符串资源
     */
    public void showEmptyView(int msgResId) {
        // Passes 0 as visibilityId, the default used when the caller has no control to toggle.
        showEmptyView(msgResId, 0);
    }

    /**
     * 显示空布局、支持单页面可以使用此公共方法
     *
     * @param msgResId：    空布局文本字符串资源
     * @param visibilityId：控件可见性id
     */
    public void showEmptyView(int msgResId, int visibilityId) {
        UIBase.getInstance(null).showEmptyView(this, msgResId, visibilityId);
    }

    /**
     * 显示Toast提示
     *
     * @param message：提示文本
     */
    @Override
    public void showMessage(String message) {
        // The framework's handling runs first, and then the same text is also shown as a toast.
        super.showMessage(message);
        UIBase.showToast(message);
    }

    /**
     * 触摸事件，默认不处理
     *
     * @param view：视图对象
     * @return boolean
     */
    @Override
    public boolean onTouch(View view, MotionEvent event) {
        // Returning false leaves the touch unconsumed, so the view's own handling (focus, cursor)
        // still runs; BaseModifyPersonalInfoActivity overrides this for its inputs.
        return false;
    }

    /**
     * EditText的完成事件
     *
     * @param textView：TextView
     * @param actionId： 动作id
     * @param event：    事件
     * @return boolean
     */
    @Override
    public boolean onEditorAction(TextView textView, int actionId, KeyEvent event) {
        // False leaves the editor action to the default behaviour.
        return false;
    }

    /**
     * EditText焦点监听
     */
    @Override
    public void onFocusChange(View focusView, boolean hasFocus) {

    }

    /**
     * EditText输入框内容变化
     */
    @Override
    public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

    }

    /**
     * EditText输入框内容变化
     */
    @Override
    public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

    }

    /**
     * EditText输入框内容变化
     */
    @Override
    public void afterTextChanged(Editable editable) {

    }


    /**
     * 注册返回结果的回调
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every activity result is handed to BleClient with its requestCode, whatever screen
        // started the request.
        BleClient.getInstance().requestPermission(this, requestCode);
    }

    /**
     * 注册权限回调结果
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Permission results are passed to BleClient after the framework has seen them, so its BLE
        // checks can continue.
        BleClient.getInstance().onPermissionsResult(this, requestCode, permissions, grantResults);
    }

    /**
     * 检查蓝牙ble的回调结果
     */
    @Override
    public void onCheckBleCallback(int checkState) {
        // Maps each check failure to a string resource; for example, DENIED_GPS_PERMISSION shows
        // denied_gps_permission.
        int resId;
        switch (checkState) {
            case BleCheckToastType.NO_BLUETOOTH_FUNCTION:
                resId = R.string.no_bluetooth_function;
                break;
            case BleCheckToastType.BLUETOOTH_UNABLE:
                resId = R.string.bluetooth_unable;
                break;
            case BleCheckToastType.UN_SUPPORT_BLE:
                resId = R.string.un_support_ble;
                break;
            case BleCheckToastType.DENIED_LOCATION_PERMISSION:
                resId = R.string.denied_location_permission;
                break;
            case BleCheckToastType.DENIED_GPS_PERMISSION:
                resId = R.string.denied_gps_permission;
                break;
            // Any other check state returns here without a toast.
            default:
                return;
        }
        UIBase.showToast(getString(resId));
    }

    /**
     * 扫描蓝牙结果的回调
     */
    @Override
    public void onBleScan(BluetoothDevice bluetoothDevice, int rssi, byte[] scanRecord) {
        // onBleScan passes a result through a series of filters and drops it at the first failure:
        // null device, empty address, verify returning true, no bound device, or an address that
        // differs from the bound MAC.
        if (bluetoothDevice == null) {
            return;
        }

        // 获取蓝牙的地址
        String address = bluetoothDevice.getAddress();
        if (TextUtils.isEmpty(address)) {
            return;
        }

        // A true result from verify drops this scan result before the bound device is looked at.
        if (BleClient.getInstance().verify(address, scanRecord)) {
            return;
        }

        // 获取当前绑定的蓝牙设备
        final BluetoothDeviceEntity bluetoothDeviceEntity = MyApplication.getBluetoothDevice();
        // With no bound device, for example after logout, scan results are ignored and no
        // connection starts.
        if (bluetoothDeviceEntity == null) {
            return;
        }

        // 获取mac地址
        String macAddress = bluetoothDeviceEntity.getMac();
        // A null MAC becomes "" so equals cannot throw; since address is already known to be
        // non-empty, "" never matches and the result is ignored.
        if (macAddress == null) {
            macAddress = "";
        }
        // On a match, connect state 1 is stored on the bound entity, subclasses are notified
        // through onBleScanImpl(1), and then BleClient connects to the address.
        if (!macAddress.equals(address)) {
            return;
        }

        // 更新状态：已扫描到目标蓝牙
        bluetoothDeviceEntity.setConnectState(1);

        // 目标蓝牙找到后的实现
        onBleScanImpl(1);

        // 连接蓝牙
        BleClient.getInstance().connectDevice(this, address);
    }

    /**
     * 目标蓝牙找到后的实现
     *
     * @param connectState：连接状态
     */
    public void onBleScanImpl(int connectState) {

    }

    /**
     * 扫描蓝牙失败的回调
     */
    @Override
    public void onBleScanFailure(int errorCode) {

    }

    /**
     * Scan start and stop hooks are empty here; subclasses override them to update their UI.
     */
    @Override
    public void onStartScan() {

    }

    @Override
    public void onStoppedScan() {

    }

    /**
     * 连接蓝牙结果的回调
     */
    @Override
    public void onBleConnectCallback(String address, int connectionState) {
        // 状态2按断开连接处理
        if (connectionState == BleConnectState.CONNECT_FAILURE) {
            // The failure code is replaced before logging and before the entity is updated, so
            // both the log and the stored connect state show 0 instead of the failure value.
            connectionState = 0;
        }

        // The same filtering as in onBleScan applies: an empty address, no bound device, or a MAC
        // mismatch (null MAC treated as "") leaves the state unchanged.
        if (TextUtils.isEmpty(address)) {
            return;
        }
        LogUtils.log("蓝牙连接----> address=" + address + "，连接状态：" + connectionState);

        // 根据地址获取目标蓝牙，连接不存在蓝牙为无效连接
        final BluetoothDeviceEntity bluetoothDeviceEntity = MyApplication.getBluetoothDevice();
        if (bluetoothDeviceEntity == null) {
            return;
        }
        String macAddress = bluetoothDeviceEntity.getMac();
        if (macAddress == null) {
            macAddress = "";
        }
        if (!macAddress.equals(address)) {
            return;
        }

        // 更新状态
        bluetoothDeviceEntity.setConnectState(connectionState);

        // Only DISCONNECTED and CONNECT_SUCCESS trigger further actions; any other state is only
        // stored on the entity.
        switch (connectionState) {
            // After a disconnect the old connection is closed and the client is rebound to this
            // activity.
            case BleConnectState.DISCONNECTED:// =========================断开连接=========================
                UIBase.showToast(getString(R.string.bluetooth_device_disconnected));

                // 断开当前连接
                BleClient.getInstance().disconnect(this);

                // 绑定到activity
                BleClient.getInstance().bindActivity(this);
                break;
            case BleConnectState.CONNECT_SUCCESS:// =========================连接成功=========================
                UIBase.showToast(getString(R.string.connect_bluetooth_success));
                // First step of the post-connect chain: the SN reply arrives in onBleSnCallback,
                // which requests the unit, and onBleUnitCallback then syncs the time.
                BleClient.getInstance().requestSn();
                break;
        }
    }

    /**
     * 蓝牙序列号
     */
    @Override
    public void onBleSnCallback(String address, String sn) {
        LogUtils.log("蓝牙获取SN串号为----> address=" + address + "，SN=" + sn);
        // The unit is requested only while a device is bound. The SN itself is only logged.
        if (MyApplication.getBluetoothDevice() == null) {
            return;
        }
        BleClient.getInstance().requestUnit();
    }

    /**
     * 蓝牙单位
     */
    @Override
    public void onBleUnitCallback(String address, String unit) {
        LogUtils.log("蓝牙获取到的单位----> address=" + address + "，单位：" + unit);
        // The meter's time is set on every unit report, whether or not a device is bound.
        BleClient.getInstance().syncTime();
    }

    /**
     * 蓝牙时间
     */
    @Override
    public void onBleTimeCallback(String address, int result) {
        // The result of the time sync is only logged; a failed sync does not trigger a retry or a
        // toast.
        LogUtils.log("蓝牙设置时间是否成功----> address=" + address + "，是否成功：" + result);
    }

    /**
     * 蓝牙真实实时测量数据回调
     *
     * @param address：     设备地址
     * @param messageState：消息状态
     */
    @Override
    public void onBleRealTimeMeasureToastCallback(String address, int messageState) {
        // Every handled case assigns a message and the default returns, so this empty initial
        // value is never shown.
        String message = "";

        switch (messageState) {
            case BleMeasureToastType.LAST_TIME_MEASURE:// 上次测量
                message = getString(R.string.ble_toast_last_time_measure_text);
                break;
            case BleMeasureToastType.INSERTED_TEST_STRIP:// 插入试纸
                message = getString(R.string.ble_toast_inserted_test_strip_text);
                break;
            case BleMeasureToastType.WAITING_COLLECTION_BLOOD:// 等待采血
                message = getString(R.string.ble_toast_waiting_collection_blood_text);
                break;
            case BleMeasureToastType.FINISH_COLLECTION_BLOOD:// 完成采血
                message = getString(R.string.ble_toast_finish_collection_blood_text);
                break;
            case BleMeasureToastType.MEASURE_ERROR_DEFAULT:// 测量错误
                message = getString(R.string.ble_toast_measure_error_text);
                break;
            // Both sample-error codes fall through to the same "replace the test strip" message.
            case BleMeasureToastType.MEASURE_ERROR_APPLICATION_OF_SAMPLE:
            case BleMeasureToastType.MEASURE_ERROR_SAMPLE:// 请更换新试纸后重新测量
                message = getString(R.string.ble_toast_please_replace_the_new_test_strip_and_retest_it_text);
                break;
            case BleMeasureToastType.MEASURE_ERROR_USED_OR_CONTAMINATED_TESTSTRIP:// 试纸已使用过，请更换新试纸后重新测量
                message = getString(R.string.ble_toast_the_test_strip_has_been_used_please_replace_the_new_test_strip_and_retest_it_text);
                break;
            case BleMeasureToastType.MEASURE_ERROR_DAMAGED_OR_MISMATCHED_TESTSTRIP:// 请更换匹配的新试纸后重新测量
                message = getString(R.string.ble_toast_please_replace_the_matching_new_test_strip_and_retest_it_text);
                break;
            case BleMeasureToastType.MEASURE_ERROR_TEMPERATURE_BEYOND_RANGE:// 请移动到适宜的温度环境并等待20分钟后重测
                message = getString(R.string.ble_toast_please_move_to_the_appropriate_temperature_environment_and_wait_20_minutes_to_retest_text);
                break;
            // Software and hardware errors share one "retest" message through fall-through.
            case BleMeasureToastType.MEASURE_ERROR_SOFTWARE:
            case BleMeasureToastType.MEASURE_ERROR_HARDWARE:// 设备异常时请重新测量
                message = getString(R.string.ble_toast_please_retest_if_equipment_is_abnormal_text);
                break;
            case BleMeasureToastType.MEASURE_ERROR_INSERT_TESTSTRIP_WHEN_CHARGING:// 请拔掉血糖仪的充电线，重启后进行血糖测试
                message = getString(R.string.ble_toast_please_unplug_the_charging_line_of_the_blood_glucose_meter_reboot_it_and_conduct_blood_glucose_test_text);
                break;
            case BleMeasureToastType.MEASURE_ERROR_INSUFFICIENT_SAMPLE_SIZE:// 请更换新试纸后重新测量，以确保充分加样
                message = getString(R.string.ble_toast_please_replace_the_new_test_strip_and_retest_it_to_ensure_adequate_sample_addition_text);
                break;
            default:
                return;
        }

        // 显示提示信息
        UIBase.showToast(message);
    }

    /**
     * 蓝牙真实数据回调
     *
     * @param address：    设备地址
     * @param list：       数据列表
     * @param messageState：消息状态
     */
    @Override
    public void onBleGlucoseDataCallback(String address, List<BaseGlucoseEntity> list, int messageState) {
        int i, resId;

        // Each reading is logged with its formatted time, type and value; a null list is skipped
        // here and handled by the switch below.
        if (list != null) {
            for (i = 0; i < list.size(); i++) {
                BaseGlucoseEntity entity = list.get(i);

                LogUtils.log("蓝牙测量的数据：时间：" + DateTimeUtil.getStringByFormat(entity.getMeasureTime(), "yyyy-MM-dd HH:mm:ss") + "，" +
                        "数据类型：" + entity.getDataType() + "，" +
                        "血糖值：" + entity.getValue());
            }
        }

        // Real-time and history data are handled the same way. A non-empty list goes to the
        // presenter and the method returns, so only a null or empty list reaches the toast with a
        // message that depends on the action type.
        switch (messageState) {
            case BleActionType.ACTION_REALTIME:       // 实时
                if (list == null || list.isEmpty()) {
                    resId = R.string.ble_data_unable_to_get_realtime_measure_blood_glucose_data;
                    break;
                }
                mMvpPresenter.getMonitorTimes(list, true);
                return;
            case BleActionType.ACTION_HISTORY:    // 历史
                if (list == null || list.isEmpty()) {
                    resId = R.string.ble_data_no_history_measure_blood_glucose_data_at_present;
                    break;
                }
                mMvpPresenter.getMonitorTimes(list, true);
                return;
            // Any other action type is ignored without a toast.
            default:
                return;
        }

        // 显示提示信息
        UIBase.showToast(getString(resId));
    }

    /**
     * 蓝牙删除数据提示
     */
    @Override
    public void onBleDeleteGlucoseDataToastCallback(String address, int messageType) {

    }

    /**
     * 设置新蓝牙设置
     */
    public void setBleNewSetup() {
        // 默认配置
        BleConfig.Builder builder = BleConfig.newBuilder();

        // 连接设备超时
        builder.setConnectTimeout(300L);

        // 读取设备数据超时时间
        builder.setReadTimeout(6000L);

        // 写入设备数据超时时间
        builder.setWriteTimeout(5000L);

        // 重试间隔
        builder.setRetryInterval(10000L);

        // 传输数据超时
        builder.setDataTimeout(30000L);

        // 扫描轮询时间
        builder.setPollInterval(5000L);

        // 添加配置
        builder.build();
    }

    /**
     * 重置蓝牙默认设置
     */
    public void resetBleDefaultSetup() {
        // 默认配置
        BleConfig.Builder builder = BleConfig.newBuilder();
        // reset is called on a fresh builder and build applies it, undoing settings made by
        // setBleNewSetup.
        builder.reset();

        // 添加配置
        builder.build();
    }

    /**
     * 真实测量实时数据的具体实现
     */
    @Override
    public void responseGetMonitorTimeListSuccess(List<BaseGlucoseEntity> list, List<MonitorTimeEntity> monitorTimeList, int glucoseUnit) {
        // Without monitor periods nothing is saved and a fixed message is shown; the readings list
        // itself is not null-checked and is iterated directly.
        if (monitorTimeList == null) {
            UIBase.showToast("无法获取系统时段数据");
            return;
        }

        List<GluMeasureEntity> entityList = new ArrayList<>();
        for (BaseGlucoseEntity bloodGlucoseEntity : list) {
            GluMeasureEntity entity = new GluMeasureEntity();
            // Every reading is tagged with the DEVICE method and the meter's SN as device number.
            entity.setMethod(MethodTypeEnum.DEVICE.getType());
            entity.setDeviceNo(bloodGlucoseEntity.getDeviceSn());

            // 时间格式 yyyy-MM-dd HH:mm:ss
            long timeInMillis = bloodGlucoseEntity.getMeasureTime();
            // The time string is read here. initSetupOnCreate turns on BLE caching, which is what
            // supplies it.
            String measureTimeStr = bloodGlucoseEntity.getMeasureTimeStr();
            LogUtils.log("血糖仪测量时间：timeMillis=" + timeInMillis + "，measureTimeStr=" + measureTimeStr);
            entity.setMeasureTime(measureTimeStr);// 测量时间

            // For "yyyy-MM-dd HH:mm:ss", characters 11 to 15 hold "HH:mm"; shorter or null strings
            // skip the period lookup and leave the time type unset.
            if (measureTimeStr != null && measureTimeStr.length() >= 16) {
                String timeStr = measureTimeStr.substring(11, 16);// 时间字符串：00：00

                // Minutes since midnight; for example, a time part of 08:30:15 gives timeStr
                // "08:30" and 8*60+30 = 510.
                int currentTimeBucket = Integer.parseInt(timeStr.substring(0, 2)) * 60 + Integer.parseInt(timeStr.substring(3, 5));
                for (MonitorTimeEntity time : monitorTimeList) {
                    String timeName = time.getName();                // 测量时间段名称
                    String startTimeStr = time.getStartTime();       // 开始时间字符串：00：00
                    String endTimeStr = time.getEndTime();           // 结束时间字符串：00：00

                    // Period bounds are parsed the same way, so they must start with two-digit
                    // "HH" and "mm" at positions 0 and 3, or parseInt throws.
                    int startTimebucket = Integer.parseInt(startTimeStr.substring(0, 2)) * 60 + Integer.parseInt(startTimeStr.substring(3, 5));
                    int endTimebucket = Integer.parseInt(endTimeStr.substring(0, 2)) * 60 + Integer.parseInt(endTimeStr.substring(3, 5));

                    // The match is half-open, start <= t < end. For a period of 06:00–09:00 (360
                    // to 540), 510 matches and 540 does not; the first matching period wins
                    // because of the break.
                    if (startTimebucket <= currentTimeBucket && currentTimeBucket < endTimebucket) {
                        entity.setTimeType(timeName);// 测量时间段名称
                        break;
                    }
                }
            }

            int valueUnit;      // 血糖单位
            float value;        // 血糖值
            int unusual;        // 血糖异常值

            // Starts as NORMAL and changes only when the value is outside the unit's range.
            unusual = UnusualTypeEnum.NORMAL.getUnusual();
            value = bloodGlucoseEntity.getValue();// 血糖值
            String measureUnit = bloodGlucoseEntity.getMeasureUnit();// 血糖单位
            valueUnit = BloodGlucoseUnitTypeEnum.getType(measureUnit);// 血糖单位

            // mmol limits are above 33.3 for high and below 0.6 for low. Any other unit, including
            // null (equals then returns false), uses 599 and 11; for example, 35.0 mmol is
            // HIGH_SIGN and 10 in the other unit is LOW_SIGN.
            if (BloodGlucoseUnitTypeEnum.MMOL.getUnit().equals(measureUnit)) {
                if (value > 33.3f) {// 大于33.3
                    unusual = UnusualTypeEnum.HIGH_SIGN.getUnusual();
                } else if (value < 0.6f) {// 小于0.6
                    unusual = UnusualTypeEnum.LOW_SIGN.getUnusual();
                }
            } else {
                if (value > 599f) {// 大于599
                    unusual = UnusualTypeEnum.HIGH_SIGN.getUnusual();
                } else if (value < 11f) {// 小于11
                    unusual = UnusualTypeEnum.LOW_SIGN.getUnusual();
                }
            }

            entity.setValue(value);
            entity.setValueUnit(valueUnit);
            entity.setUnusual(unusual);
            entityList.add(entity);
        }

        // Exactly one reading is saved field by field through addGluRecord. Every other count,
        // including an empty list, goes to uploadGluRecords.
        if (entityList.size() == 1) {
            // 保存测量记录
            GluMeasureEntity entity = entityList.get(0);
            float gluMonitorValue = entity.getValue();                // 血糖值
            int gluMonitorValueUnit = entity.getValueUnit();        // 血糖单位
            String gluMonitorTimeType = entity.getTimeType();        // 测量时间段
            int unusual = entity.getUnusual();             // 血糖异常
            int gluMonitorMethod = entity.getMethod();                // 测量方式
            String measureTime = entity.getMeasureTime();        // 测量时间
            String deviceSn = entity.getDeviceNo();                // 设备SN串号
            // A single reading is saved field by field; a time type never matched to a period is
            // passed on as null.
            mMvpPresenter.addGluRecord(gluMonitorValue, gluMonitorValueUnit, gluMonitorTimeType, unusual, gluMonitorMethod, measureTime, deviceSn);
        } else {
            // 保存测量记录列表
            mMvpPresenter.uploadGluRecords(entityList);
        }
    }

    /**
     * 添加血糖记录
     */
    @Override
    public void responseAddGluRecordSuccess() {
        // 显示保存成功提示信息
        UIBase.showToast(getString(R.string.toast_save_success_text));

        // 刷新趋势图、列表、饼状图、血糖首页的血糖记录界面
        BaseApplication.addTag(RefreshView.getTrendChartFragment());
        // The tags are queued so that the trend, table and pie charts and the glucose home page
        // reload their records.
        BaseApplication.addTag(RefreshView.getTableChartFragment());
        BaseApplication.addTag(RefreshView.getPieChartFragment());
        BaseApplication.addTag(RefreshView.getGluFragment());
    }

    /**
     * 响应退出登录
     */
    @Override
    public void responseLogoutSuccess() {
        // The connection is closed and then the bound device is cleared. With no bound
        // device, onBleScan and onBleConnectCallback return before changing any state.
        BleClient.getInstance().disconnect(this);

        // 重置蓝牙设备信息
        MyApplication.setBluetoothDevice(null);
        // LoginActivity is started before finishAllExcept runs, so it is the only activity left on
        // the stack.
        startActivity(new Intent(this, LoginActivity.class));
        ActivityTracker.finishAllExcept(LoginActivity.class);
    }
}
