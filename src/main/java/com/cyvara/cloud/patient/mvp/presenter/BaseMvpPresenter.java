/*
 * Base presenter that turns repository calls for glucose records, monitor times, logout and the
 * server's app version into Rx subscriptions. Each result goes to whichever optional view
 * interface the attached view implements. The inner subscriber classes share error handling:
 * server messages are shown, and login or token exceptions reach the view as a logout. Version
 * checking runs as a chain: checkVersion, then VersionCheckSubscriber, then handleVersion, then
 * downloadApk, then showUpdateDialog. The flag set through MyApplication.setDataSynced marks that
 * chain as running, and it is cleared on failure, pause, a no-update result or a finished
 * download.
 */
package com.cyvara.cloud.patient.mvp.presenter;

import android.Manifest;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;

import com.weltario.lbaseframework.BaseApplication;
import com.weltario.lbaseframework.mvp.presenter.LBaseMvpPresenter;
import com.weltario.lbaseframework.mvp.ui.activity.LBaseActivity;
import com.weltario.lbaseframework.mvp.ui.dialog.LoadingDialog;
import com.cyvara.ble.sdk.outer.entity.BaseGlucoseEntity;
import com.cyvara.cloud.patient.MyApplication;
import com.cyvara.cloud.patient.R;
import com.cyvara.cloud.patient.constant.SysConfig;
import com.cyvara.cloud.patient.entity.GluMeasureEntity;
import com.cyvara.cloud.patient.entity.MonitorTimeEntity;
import com.cyvara.cloud.patient.entity.VersionEntity;
import com.cyvara.cloud.patient.exception.AccessTokenInvalidException;
import com.cyvara.cloud.patient.exception.LoginerInfoException;
import com.cyvara.cloud.patient.exception.RefreshTokenInvalidException;
import com.cyvara.cloud.patient.exception.SystemException;
import com.cyvara.cloud.patient.mvp.ui.UIBase;
import com.cyvara.cloud.patient.mvp.ui.dialog.TextDialog;
import com.cyvara.cloud.patient.push.RabbitmqManager;
import com.cyvara.cloud.patient.utils.MemoryStatusUtil;
import com.cyvara.cloud.patient.utils.StringUtil;

import com.joker.api.Permissions4M;
import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloadListener;
import com.liulishuo.filedownloader.FileDownloader;
import lib.log.core.LogUtils;
import app.alarm.AlarmScheduler;
import app.http.config.ApiConfig;
import app.database.dao.AlarmRemindDao;
import app.database.dao.UserDao;
import app.data.remote.BaseRepository;
import app.update.notification.UpdateNotifier;
import shared.base.core.event.EventBusManager;
import app.mvp.view.LoadingView2;
import base.framework.core.util.ActivityTracker;
import lib.base.framework.utils.NetworkUtils;

import java.io.File;
import java.io.FilenameFilter;
import java.util.List;

import rx.Subscription;

/**
 * Mvp实现的基类
 * <P>可继承该类快速实现Mvp下的 Presenter</P>
 */
public abstract class BaseMvpPresenter<V extends LoadingView2, M extends BaseRepository>
        extends LBaseMvpPresenter<V, M> {

    /**
     * Each request method stores its latest subscription here and replaces the previous one; of
     * these, release only unsubscribes versionSubscription.
     */
    public Subscription monitorTimeSubscription;
    public Subscription logoutSubscription;
    public Subscription addRecordSubscription;
    public Subscription uploadSubscription;
    public Subscription versionSubscription;

    /**
     * Created in the download listener's started callback and reset to null before each new
     * download, so the other callbacks and the dialog buttons check it for null before updating or
     * cancelling it.
     */
    public UpdateNotifier notification = null;
    /**
     * Kept so release can pause the APK download that is running.
     */
    public BaseDownloadTask downloadTask;

    public BaseMvpPresenter(LoadingView2 view, M model) {
        super(view, model);
    }

    public void register() {
        // The presenter itself is passed in all three listener positions, so unregister must pass
        // the same arguments to undo the registration.
        EventBusManager.register(getActivity(), this, this, this);
    }

    public void unregister() {
        EventBusManager.unregister(getActivity(), this, this, this);
    }

    /**
     * Call when the view goes away: it drops the version-check subscription and pauses any APK
     * download still held in downloadTask.
     */
    public void release() {
        unsubscribe(versionSubscription);
        if (downloadTask != null) {
            // 停止下载
            downloadTask.pause();
        }
    }

    /**
     * 添加血糖记录
     *
     * @param value       :血糖值
     * @param valueUnit   :血糖单位
     * @param timeType    :测量时间段
     * @param unusual     :血糖异常
     * @param method      :测量方式
     * @param measureTime :测量时间
     * @param deviceNo    :设备SN串号
     */
    public void addGluRecord(float value, int valueUnit, String timeType,
                             int unusual, int method, String measureTime, String deviceNo) {
        final AddGluRecordSubscriber s = new AddGluRecordSubscriber();

        // AddGluRecordSubscriber shows the adding progress text when connected, reports success to
        // an IMvpBaseView and shows a save-failure toast on error.
        addRecordSubscription = model.addGluRecord(value,
                                                   valueUnit,
                                                   timeType,
                                                   unusual,
                                                   method,
                                                   measureTime,
                                                   deviceNo)
                .subscribe(s);
    }

    /**
     * 上传血糖记录
     *
     * @param glucoses 血糖记录
     */
    public void uploadGluRecords(List<GluMeasureEntity> glucoses) {
        final UploadGluRecordSubscriber s
                = new UploadGluRecordSubscriber();

        // UploadGluRecordSubscriber handles the result; on success the view gets the same
        // responseAddGluRecordSuccess callback as for a single added record.
        uploadSubscription = model.uploadGluRecords(glucoses).subscribe(s);
    }

    /**
     * 获取监测时间
     *
     * @param isLoading :是否加载动态
     */
    public void getMonitorTimes(boolean isLoading) {
        // Both shorter overloads pass null for what they omit, so the view later receives a null
        // glucose list and the repository receives a null token.
        getMonitorTimes(null, isLoading);
    }

    /**
     * 获取监测时间
     *
     * @param glucoseList :血糖值集合
     * @param isLoading   :是否加载动态
     */
    public void getMonitorTimes(List<BaseGlucoseEntity> glucoseList, boolean isLoading) {
        getMonitorTimes(glucoseList, null, isLoading);
    }

    /**
     * 获取监测时间
     *
     * @param glucoseList :血糖值集合
     * @param token       :Token
     * @param isLoading   :是否加载动态
     */
    public final void getMonitorTimes(List<BaseGlucoseEntity> glucoseList, String token, boolean isLoading) {
        // The glucose list is not sent to the repository; the subscriber only holds it and hands
        // it back to the view together with the fetched monitor times.
        final MonitorTimeSubscriber s
                = new MonitorTimeSubscriber(isLoading, glucoseList);

        monitorTimeSubscription = model.getMonitorTimes(token).subscribe(s);
    }

    /**
     * 格式化监测项名称
     *
     * @param data 监测属性集合
     */
    public void formatMonitorTimeNames(Object data) {
        // Rewrites each entity's name in place for vertical display. A null list, an empty list,
        // or names that are neither HH:mm nor Chinese leave the data unchanged. The cast assumes
        // the object is a list of MonitorTimeEntity.
        if (data != null) {
            List<MonitorTimeEntity> monitorTimes = (List<MonitorTimeEntity>) data;

            if (!monitorTimes.isEmpty()) {
                String name;
                for (MonitorTimeEntity entity : monitorTimes) {
                    name = entity.getName();

                    // For example "07:30" becomes "07", a line of two middle dots, and "30", each
                    // on its own line.
                    if (StringUtil.isHHmm(name)) {
                        // 按“:”切割时间，时、分之间换行显示

                        name = name.split(":")[0] + "\n\u00b7\u00b7\n"
                                + name.split(":")[1];
                    } else if (StringUtil.isChinese(name)) {
                        // Puts every character on its own line with no trailing newline: a
                        // three-character name becomes the three characters joined by two line
                        // breaks.
                        char[] chars = name.toCharArray();

                        int count = chars.length;

                        StringBuilder sb = new StringBuilder();

                        for (int i = 0; i < count; i++) {
                            sb.append(chars[i]);
                            if (i < count - 1) {
                                sb.append("\n");
                            }
                        }

                        name = sb.toString();
                    } else {
                        // Skips setName, so unmatched names keep their original value.
                        continue;
                    }

                    entity.setName(name);
                }
            }
        }
    }

    /**
     * 注销
     */
    public void logout() {
        final LogoutSubscriber s
                = new LogoutSubscriber();

        logoutSubscription = model.logout().subscribe(s);
    }

    /**
     * 检测最新版本
     */
    public void checkVersion() {
        // Read before the guard is checked, then handed to VersionCheckSubscriber to compare
        // against the server's code.
        final int localVersionCode = getLocalVersion().getVersionCode();

        // While the flag is set, repeated calls return here. It is set before the request, so a
        // second call during the fetch is also ignored. The subscriber and the download listener
        // clear it when the chain ends without an update, fails or finishes.
        if (MyApplication.isDataSynced()) {
            return;
        }

        MyApplication.setDataSynced(true);

        final VersionCheckSubscriber s
                = new VersionCheckSubscriber(localVersionCode);

        versionSubscription = model.fetchVersion().subscribe(s);
    }

    /**
     * 获取本地版本信息
     *
     * @return 版本信息
     */
    public VersionEntity getLocalVersion() {
        // On any exception from the package manager, the entity is returned with whatever defaults
        // VersionEntity has, so callers that compare version codes still get an object.
        VersionEntity localVersion = new VersionEntity();

        try {
            PackageInfo packageInfo
                    = MyApplication.getInstance().getPackageManager().getPackageInfo(MyApplication.getInstance().getPackageName(), 0);

            localVersion.setVersionCode(packageInfo.versionCode);
            localVersion.setVersionName(packageInfo.versionName);

        } catch (Exception e) {
            e.printStackTrace();
        }

        return localVersion;
    }

    /**
     * 处理版本信息
     *
     * @param newVersion 获取到的版本信息
     */
    public void handleVersion(VersionEntity newVersion) {
        // The local code is read again rather than passed in. A null server version falls back to
        // it, so the comparison below returns before newVersion is touched.
        int localVersionCode = getLocalVersion().getVersionCode();
        int newVersionCode;

        if (newVersion != null) {
            newVersionCode = newVersion.getVersionCode();
        } else {
            newVersionCode = localVersionCode;
        }

        // Only a strictly higher server code continues; with local 12 and server 12 this returns
        // and nothing is downloaded.
        if (localVersionCode >= newVersionCode) {
            //再判断一次
            return;
        }

        String filename = newVersion.getFileName();
        if (filename != null) {
            // File.getName keeps only the last path component, so a server name like
            // "dir/sub/app.apk" is stored as "app.apk" directly inside the APK directory.
            filename = new File(filename).getName();
        }
        // Empty names and the directory entries "." and ".." fall back to a fixed file name.
        if (TextUtils.isEmpty(filename) || ".".equals(filename) || "..".equals(filename)) {
            filename = "exampleApp.apk";
        }

        String updateContent = newVersion.getSummary();
        // The version's url is appended to the configured base URL to form the download address.
        String url = ApiConfig.baseUrl() + newVersion.getUrl();

        downloadApk(url, filename, updateContent);

    }

    /**
     * 下载安装包并显示弹窗提示
     *
     * @param url           下载地址
     * @param filename      文件名
     * @param updateContent 升级提示
     */
    public void downloadApk(String url, String filename, String updateContent) {
        // Without external storage the chain ends here: the running flag is cleared so a later
        // checkVersion can try again, and a version view is told the update failed.
        boolean externalMemoryIsAvailable = MemoryStatusUtil.externalMemoryIsAvailable();
        if (!externalMemoryIsAvailable) {
            //没有挂载SD卡，无法进行下载
            MyApplication.setDataSynced(false);

            if (view instanceof IMvpBaseAppVersionView) {
                ((IMvpBaseAppVersionView) view).responseAppVersionInfoFailure();
            }

            LogUtils.log("没有挂载SD卡，无法下载文件");

            return;
        }
        // The target path is the APK directory plus the cleaned file name from handleVersion.
        final String apkPath = SysConfig.getApkDirPath() + "/" + filename;
        File apkDir = new File(SysConfig.getApkDirPath());
        //如果apk存储路径存在，则删除其中除目标文件外的其他文件
        if (apkDir.exists() && apkDir.isDirectory()) {
            // The filter keeps every entry whose name differs from the target file. Leftovers from
            // other downloads are deleted, while an existing copy of the same file name stays in
            // place.
            File[] files = apkDir.listFiles(new FilenameFilter() {
                @Override
                public boolean accept(File dir, String name) {
                    return !filename.equals(name);
                }
            });
            //删除文件
            for (File file : files) {
                file.delete();
            }
        }

        // Cleared so this task's callbacks never update a notifier left over from an earlier
        // download; started creates a fresh one.
        notification = null;
        // 创建下载任务
        BaseDownloadTask task = FileDownloader.getImpl().create(url);
        task.setPath(apkPath);
        task.setListener(new FileDownloadListener() {
                    @Override
                    public void started(BaseDownloadTask task) {
                        LogUtils.log("开始下载");

                        String msg = BaseApplication.getResString(R.string.download_notification_apk_ready_download);

                        // From here on, the progress, pause, error and completed callbacks update
                        // this notifier; until started fires, they skip it.
                        notification = UpdateNotifier.create(MyApplication.getInstance(), msg);
                    }

                    @Override
                    public void completed(BaseDownloadTask task) {
                        LogUtils.log("下载完成");

                        if (notification != null) {
                            String msg = BaseApplication.getResString(R.string.download_notification_apk_download_completed);

                            notification.showStatus(msg, false);
                        }

                        // The install dialog is requested before the flag is cleared, and
                        // showUpdateDialog reports its own failures to the view.
                        showUpdateDialog(apkPath, updateContent);

                        MyApplication.setDataSynced(false);
                    }

                    @Override
                    public void paused(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                        LogUtils.log("暂停下载");

                        // A pause clears the running flag so the next checkVersion can start over;
                        // unlike error, it does not notify the view.
                        MyApplication.setDataSynced(false);

                        if (notification != null) {
                            String msg = BaseApplication.getResString(R.string.download_notification_apk_download_pause);

                            notification.showStatus(msg, false);
                        }
                    }

                    @Override
                    public void error(BaseDownloadTask task, Throwable e) {
                        e.printStackTrace();
                        LogUtils.log("下载出现错误:" + e.getMessage());

                        // Errors clear the flag, mark the notifier and tell a version view the
                        // update failed.
                        MyApplication.setDataSynced(false);

                        if (notification != null) {
                            String msg = BaseApplication.getResString(R.string.download_notification_apk_download_error);

                            notification.showStatus(msg, false);
                        }

                        if (view instanceof IMvpBaseAppVersionView) {
                            ((IMvpBaseAppVersionView) view).responseAppVersionInfoFailure();
                        }
                    }

                    @Override
                    public void warn(BaseDownloadTask task) {
                        // Only logs; a task already queued with the same URL and path changes
                        // neither the flag nor the view.
                        LogUtils.log("在下载队列中(正在等待/正在下载)已经存在相同下载连接与相同存储路径的任务");
                    }

                    @Override
                    public void progress(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                        LogUtils.log("下载进度回调：totalSize=" + totalBytes + "，currSize=" + soFarBytes);

                        if (notification != null) {
                            String msg = BaseApplication.getResString(R.string.download_notification_apk_downloading);

                            // Passes the total and current byte counts to the notifier, for
                            // example 8,000,000 total and 2,000,000 so far.
                            notification.showProgress(msg, totalBytes, soFarBytes, false);
                        }
                    }

                    @Override
                    public void pending(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                        LogUtils.log("等待，已经进入下载队列");
                    }
                });
        // Stored before start so release can pause this task.
        downloadTask = task;

        downloadTask.start();
    }

    /**
     * 显示更新提示对话框
     *
     * @param apkPath     APK地址
     * @param updateTitle 升级提示语
     */
    public final void showUpdateDialog(String apkPath, String updateTitle) {
        // The dialog is attached to the activity currently on top, which need not be the view's
        // own; the cast assumes that activity is an LBaseActivity.
        LBaseActivity activity = (LBaseActivity) ActivityTracker.getTopActivity();

        if (activity == null) {
            if (view instanceof IMvpBaseAppVersionView) {
                ((IMvpBaseAppVersionView) view).responseAppVersionInfoFailure();
            }

            LogUtils.log("activity = null");

            return;
        }

        // When BaseApplication.isLoading() is true, the dialog is not shown and the update counts
        // as failed for the view.
        if (BaseApplication.isLoading()) {
            if (view instanceof IMvpBaseAppVersionView) {
                ((IMvpBaseAppVersionView) view).responseAppVersionInfoFailure();
            }

            LogUtils.log("目前屏幕处于变黑或锁屏状态");

            return;
        }

        // Arguments read by TextDialog: title, HTML message body, its gravity, and the texts of
        // both buttons.
        Bundle args = new Bundle();

        args.putString("title", activity.getString(R.string.new_version_update));
        args.putString("html_msg", updateTitle);
        args.putInt("msgGravity", Gravity.CENTER_VERTICAL);

        args.putString("cancelBtnText",
                activity.getString(R.string.next_time));

        args.putString("confirmBtnText",
                activity.getString(R.string.update_immediately));

        // Any TextDialog already showing is dismissed first, so only one instance is on screen.
        if (TextDialog.isInstanceShowing()) {
            TextDialog.dismissInstance();
        }

        try {
            // Outside touches and cancel are both disabled, so the dialog closes only through one
            // of its two buttons.
            TextDialog.show(activity.getSupportFragmentManager(), args)
                    .setCancelOnTouchOutside(false)
                    .setListener(
                            new TextDialog.OnTextDialogListener() {
                                @Override
                                public void onTextDialogResult(int requestCode,
                                                               Bundle args) {
                                    if (notification != null) {
                                        notification.cancel();
                                    }

                                    // The confirm button removes the download notification and
                                    // installs the APK at the path built in downloadApk; the
                                    // running flag was already cleared on completion.
                                    installApk(activity, apkPath);
                                }

                                @Override
                                public void onTextDialogCancel(int requestCode) {
                                    // The later button also removes the notification, and the view
                                    // gets the same failure callback as for a failed download.
                                    if (notification != null) {
                                        notification.cancel();
                                    }

                                    if (view instanceof IMvpBaseAppVersionView) {
                                        ((IMvpBaseAppVersionView) view).responseAppVersionInfoFailure();
                                    }
                                }
                            }).setCancelable(false);
        } catch (Exception e) {
            // If showing the dialog throws, the version view is told the update failed instead of
            // the exception propagating.
            e.printStackTrace();

            if (view instanceof IMvpBaseAppVersionView) {
                ((IMvpBaseAppVersionView) view).responseAppVersionInfoFailure();
            }
        }
    }

    /**
     * 申请相机权限，结果回调 responseCameraPermissionGranted
     */
    public void requestCameraPermission() {
        // Code 16 is routed by permissionGranted to responseCameraPermissionGranted.
        requestPermission(Manifest.permission.CAMERA, 16);
    }

    /**
     * 申请读写权限，结果回调 responseReadWritePermissionGranted(15)
     */
    public void requestReadWritePermission() {
        // Code 15 is routed by permissionGranted to responseReadWritePermissionGranted, which
        // receives the code.
        requestPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE, 15);
    }

    public final void requestPermission(String permission, int requestCode) {
        // The presenter is registered as the result listener, the custom rationale listener and
        // the page handler, so a granted result arrives in permissionGranted below.
        Permissions4M.get(getActivity()).requestPermissions(permission).requestCodes(requestCode)
                .requestListener(this).requestCustomRationaleListener(this).requestPage(this).request();
    }

    @Override
    public void permissionGranted(int requestCode) {
        super.permissionGranted(requestCode);

        // Codes 14 and 15 share the read-write callback, which receives the code to tell them
        // apart, and 16 goes to the camera callback. Other codes, and views that do not implement
        // IMvpBasePermissionView, are ignored.
        switch (requestCode) {
            case 14:
            case 15:
                if (view instanceof IMvpBasePermissionView) {
                    ((IMvpBasePermissionView) view).responseReadWritePermissionGranted(requestCode);
                }
                break;

            case 16:
                if (view instanceof IMvpBasePermissionView) {
                    ((IMvpBasePermissionView) view).responseCameraPermissionGranted();
                }
                break;

            default:
                break;
        }
    }

    /**
     * 异常处理服务类
     */
    public abstract class ErrorHandlingSubscriber<T> extends ApiSubscriber<T> {

        /**
         * 成功方法回调
         *
         * @param obj {@code <T>}
         */
        public abstract void onSuccess(T obj);

        /**
         * Base for every subscriber in this presenter: onNext forwards to onSuccess, and
         * onConnected does nothing unless a subclass shows loading there.
         */
        @Override
        public void onConnected() {
        }

        @Override
        public void onError(Throwable e) {
            // After the superclass handling, a SystemException with a non-empty message is shown
            // to the view. A login-info, refresh-token or access-token exception is reported to an
            // IMvpBaseView through responseLogoutSuccess.
            super.onError(e);

            if (view != null && e instanceof SystemException) {
                String msg = ((SystemException) e).getMsg();

                if (!TextUtils.isEmpty(msg)) {
                    view.showMessage(msg);
                }
            }

            if (e instanceof LoginerInfoException
                    || e instanceof RefreshTokenInvalidException
                    || e instanceof AccessTokenInvalidException) {
                if (view instanceof IMvpBaseView) {
                    ((IMvpBaseView) view).responseLogoutSuccess();
                }
            }
        }

        @Override
        public void onNext(T obj) {
            onSuccess(obj);
        }
    }

    /**
     * 网络异常处理服务类
     */
    public abstract class NetworkAwareSubscriber<T> extends ApiSubscriber<T> {
        /**
         * Alternative base subscriber whose onConnected, onNetworkError and onStart do nothing.
         */
        @Override
        public void onConnected() {
        }

        /**
         * 未检测到网络回调方法
         */
        @Override
        public void onNetworkError() {
        }

        /**
         * 有网络连接时的回调方法
         *
         * @param obj {@code <T>}
         */
        public abstract void onSuccessWhenConnected(T obj);

        /**
         * 成功方法回调
         *
         * @param obj {@code <T>}
         */
        public abstract void onSuccess(T obj);

        @Override
        public void onStart() {
        }

        /**
         * onSuccess always runs; onSuccessWhenConnected runs after it only if NetworkUtils reports
         * a connection when the result arrives.
         */
        @Override
        public void onNext(T obj) {
            onSuccess(obj);

            if (NetworkUtils.isConnected(BaseApplication.getInstance())) {
                onSuccessWhenConnected(obj);
            }
        }

        @Override
        public void onError(Throwable e) {
            // Shows a non-empty SystemException message but, unlike ErrorHandlingSubscriber, does
            // not turn token exceptions into a logout.
            super.onError(e);

            if (view != null && e instanceof SystemException) {
                String msg = ((SystemException) e).getMsg();

                if (!TextUtils.isEmpty(msg)) {
                    view.showMessage(msg);
                }
            }
        }
    }

    /**
     * 获取监测时间RxAndroid订阅类
     */
    public class MonitorTimeSubscriber extends ErrorHandlingSubscriber<Object> {
        /**
         * Decides whether onConnected shows the loading text; getMonitorTimes passes its isLoading
         * argument here.
         */
        private final boolean showProgress;
        private final List<BaseGlucoseEntity> glucoseList;

        public MonitorTimeSubscriber(boolean showProgress,
                                     List<BaseGlucoseEntity> glucoseList) {
            this.showProgress = showProgress;
            this.glucoseList = glucoseList;
        }

        @Override
        public void onSuccess(Object obj) {
            // The cast assumes the repository emits a list of MonitorTimeEntity.
            this.onMonitorTimesLoaded((List<MonitorTimeEntity>) obj);
        }

        /**
         * 获取监测时间成功后回调的方法
         *
         * @param monitorTimes 返回监测时间的集合
         */
        public void onMonitorTimesLoaded(List<MonitorTimeEntity> monitorTimes) {
            LogUtils.log(monitorTimes == null ? "null" : monitorTimes.toString());

            // The view receives the caller's glucose list unchanged, the fetched times, and a
            // fixed flag of 0.
            if (view instanceof IMvpBaseView) {
                ((IMvpBaseView) view)
                        .responseGetMonitorTimeListSuccess(glucoseList,
                                                           monitorTimes,
                                                           0);
            }
        }

        @Override
        public void onConnected() {
            if (showProgress) {
                showLoading(R.string.progress_loading_text);
            }
        }
    }

    /**
     * 上传血糖记录RxAndroid订阅类
     */
    public class UploadGluRecordSubscriber extends ErrorHandlingSubscriber<Object> {

        /**
         * The result is cast to String, but onUploadSuccess does not use it.
         */
        @Override
        public void onSuccess(Object obj) {
            onUploadSuccess((String) obj);
        }

        /**
         * 成功上传血糖数据后的回调处理方法
         *
         * @param result
         */
        public void onUploadSuccess(String result) {
            if (view instanceof IMvpBaseView) {
                ((IMvpBaseView) view).responseAddGluRecordSuccess();
            }
        }

        @Override
        public void onError(Throwable e) {
            // The dismiss block is cleared on error, completion and network error alike, each time
            // before the superclass callback, so no way of ending the upload leaves it set.
            LoadingDialog.setDismissBlocked(false);

            super.onError(e);

            UIBase.showToast(BaseApplication.getResString(R.string.upload_blood_glucose_data_failure));
        }

        @Override
        public void onCompleted() {
            LoadingDialog.setDismissBlocked(false);

            super.onCompleted();
        }

        @Override
        public void onNetworkError() {
            LoadingDialog.setDismissBlocked(false);

            super.onNetworkError();
        }

        @Override
        public void onConnected() {
            // Unlike the monitor-time request, the uploading text is always shown when connected.
            showLoading(R.string.progress_uploading_text);
        }
    }

    /**
     * 添加血糖记录RxAndroid订阅类
     */
    public class AddGluRecordSubscriber extends ErrorHandlingSubscriber<Object> {

        @Override
        public void onSuccess(Object obj) {
            // Same shape as the upload subscriber, but it does not clear LoadingDialog's dismiss
            // block and it shows a save-failure toast on error.
            onAddSuccess((String) obj);
        }

        /**
         * 成功添加血糖数据后的回调处理方法
         *
         * @param result
         */
        public void onAddSuccess(String result) {
            if (view instanceof IMvpBaseView) {
                ((IMvpBaseView) view).responseAddGluRecordSuccess();
            }
        }

        @Override
        public void onError(Throwable e) {
            super.onError(e);

            UIBase.showToast(BaseApplication.getResString(R.string.save_blood_glucose_data_failure));
        }

        @Override
        public void onConnected() {
            showLoading(R.string.progress_adding_text);
        }
    }

    /**
     * 登出订阅类
     */
    public class LogoutSubscriber extends ErrorHandlingSubscriber<Object> {

        /**
         * The emitted value is passed on as userId, though the logout steps below do not read it.
         */
        @Override
        public void onSuccess(Object obj) {
            logout((String) obj);
        }

        /**
         * Overridden empty, so no loading text is shown during logout.
         */
        @Override
        public void onConnected() {
        }

        public void logout(String userId) {
            {
                // Local cleanup runs before the view is told: alarms for the pending ids are
                // cancelled, RabbitmqManager is stopped, and auto-login is cleared.
                AlarmScheduler.cancelAlarms(AlarmRemindDao.getInstance().findPendingIds());

                RabbitmqManager.getInstance().stop();

                UserDao.getInstance().clearAutoLogin();
            }

            if (view instanceof IMvpBaseView) {
                ((IMvpBaseView) view).responseLogoutSuccess();
            }
        }
    }

    /**
     * 检测版本号RxAndroid订阅类
     */
    public class VersionCheckSubscriber extends ErrorHandlingSubscriber<VersionEntity> {

        /**
         * Captured in checkVersion before the request, so the comparison uses the code from the
         * moment the check began.
         */
        private final int localVersionCode;

        public VersionCheckSubscriber(int localVersionCode) {

            this.localVersionCode = localVersionCode;
        }

        @Override
        public void onNetworkError() {
            super.onNetworkError();

            // With no network the chain ends: the flag is cleared so checkVersion can run again,
            // and the version view is told the update failed.
            MyApplication.setDataSynced(false);

            if (view instanceof IMvpBaseAppVersionView) {
                ((IMvpBaseAppVersionView) view).responseAppVersionInfoFailure();
            }
        }

        public void onVersionResult(VersionEntity newVersion) {
            LogUtils.log(newVersion == null
                       ? "获取服务器版本为空"
                       : newVersion.toString());

            // For a null result, or a server code not above the local one, the flag is cleared; in
            // the second case the APK directory path is also passed to deleteFileOrDirectory.
            // handleVersion is still called but returns at its own comparison. With local 12 and
            // server 15, the flag stays set and the download starts.
            if (newVersion == null) {
                MyApplication.setDataSynced(false);
            } else if (this.localVersionCode >= newVersion.getVersionCode()) {
                MyApplication.setDataSynced(false);
                deleteFileOrDirectory(SysConfig.getApkDirPath());
            }

            handleVersion(newVersion);
        }

        @Override
        public void onSuccess(VersionEntity obj) {
            onVersionResult(obj);
        }

        @Override
        public void onError(Throwable e) {
            // Errors go through the shared handling first, then clear the flag and report the
            // failure to a version view.
            super.onError(e);

            MyApplication.setDataSynced(false);

            if (view instanceof IMvpBaseAppVersionView) {
                ((IMvpBaseAppVersionView) view).responseAppVersionInfoFailure();
            }
        }
    }

    /**
     * 业务接口
     */
    public interface IMvpBaseView extends LoadingView2 {
        /**
         * 注销用户数据成功回调
         */
        void responseLogoutSuccess();

        /**
         * 获取监测时间成功时回调
         *
         * @param glucoseEntity 血糖数据
         * @param monitorTimes  返回的监测时间
         */
        void responseGetMonitorTimeListSuccess(List<BaseGlucoseEntity> glucoseEntity,
                                               List<MonitorTimeEntity> monitorTimes,
                                               int flag);

        /**
         * 添加血糖记录成功回调
         */
        void responseAddGluRecordSuccess();
    }

    /**
     * 业务接口
     * <p>需要自行检测系统读写相机权限
     */
    public interface IMvpBasePermissionView extends IMvpBaseView {
        /**
         * 获取到系统权限读写权限回调
         *
         * @param requestCode 请求码
         */
        void responseReadWritePermissionGranted(int requestCode);

        /**
         * 获取到系统权限手机拍照权限回调
         */
        void responseCameraPermissionGranted();
    }


    /**
     * 业务接口
     */
    public interface IMvpBaseAppVersionView extends IMvpBaseView {
        /**
         * 没有检测到到最新版本或安装超时或安装失败
         */
        void responseAppVersionInfoFailure();
    }
}
