/*
 * Base MVP presenter that joins a loading-capable view with an Rx model and handles runtime
 * permission callbacks and APK installation. The inner ApiSubscriber checks connectivity before
 * work, hides the view's loading state on completion or error, and turns network exceptions into
 * user messages. Permission callbacks map request codes 11 to 16 and the install-packages code to
 * log lines or dialogs, all built on the activity that getActivity resolves from the view.
 * installApk either installs at once or stores the path in pendingApkPath and asks for install
 * permission, resuming through onInstallResult after the settings screen returns.
 */
package com.weltario.lbaseframework.mvp.presenter;

import android.Manifest;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.LifecycleOwner;

import lib.base.framework.R;
import lib.base.framework.install.InstallHelper;
import app.rx.RxMarker;
import app.mvp.presenter.PresenterContract;
import app.mvp.view.LoadingView2;
import base.framework.core.util.ActivityTracker;
import lib.base.framework.utils.NetworkUtils;
import lib.file.provider.FileUtils;
import lib.log.core.LogUtils;
import com.joker.api.wrapper.Wrapper;

import com.weltario.lbaseframework.BaseApplication;
import com.weltario.lbaseframework.exception.NetwordException;
import com.weltario.lbaseframework.mvp.ui.activity.LBaseActivity;
import com.weltario.lbaseframework.mvp.ui.dialog.LBaseDialogFragment;
import com.weltario.lbaseframework.mvp.ui.fragment.LBaseFragment;
import com.joker.api.Permissions4M;

import java.io.File;
import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import rx.Subscriber;
import rx.Subscription;

public abstract class LBaseMvpPresenter<V extends LoadingView2, M extends RxMarker>
        implements PresenterContract, Wrapper.PermissionRequestListener,
        Wrapper.PermissionCustomRationaleListener, Wrapper.PermissionPageListener {

    public V view;
    public M model;
    /**
     * APK path held between installApk and onInstallResult while the user is on the settings
     * screen.
     */
    public String pendingApkPath;

    /**
     * The cast to V is unchecked, so no type test happens here.
     */
    public LBaseMvpPresenter(LoadingView2 view, M model) {
        this.view = (V) view;
        this.model = model;
    }

    public String getResString(int stringRes) {
        return BaseApplication.getResString(stringRes);
    }

    /**
     * Accepts null, so callers may pass a subscription that was never created.
     */
    public void unsubscribe(Subscription subscription) {
        if (null == subscription) {
            return;
        }
        subscription.unsubscribe();
    }

    /**
     * Inner class, so each subscriber reads the enclosing presenter's view and its resource
     * helper.
     */
    public abstract class ApiSubscriber<T> extends Subscriber<T> {

        public abstract void onConnected();

        @Override
        public void onStart() {
            // With a network, onConnected lets the subclass start its own setup, such as showing
            // loading; without one, onNetworkError shows the message and hides loading instead.
            if (NetworkUtils.isNetworkAvailable(BaseApplication.getInstance())) {
                onConnected();
            } else {
                onNetworkError();
            }
        }

        @Override
        public void onCompleted() {
            // A null view means there is nothing to hide.
            if (null != view) {
                view.hideLoading();
            }
        }

        @Override
        public void onError(Throwable throwable) {
            String message = "异常对象为空";
            if (null != throwable) {
                // Logs the throwable's string form, or a fixed text when the throwable is null.
                message = throwable.toString() + "异常";
            }
            LogUtils.logFormat(message, new Object[0]);
            if (null != view) {
                view.hideLoading();
                // Only network-type failures reach the user; any other exception is logged and
                // loading hidden, but no message is shown.
                if (throwable instanceof NetwordException ||
                        throwable instanceof ConnectException ||
                        throwable instanceof SocketTimeoutException ||
                        throwable instanceof UnknownHostException) {
                    String msg = null;
                    if (throwable instanceof NetwordException) {
                        msg = getResString(R.network_unable_text);
                    } else if (throwable instanceof ConnectException ||
                            throwable instanceof SocketTimeoutException) {
                        msg = getResString(R.network_connect_timeout);
                    } else {
                        // UnknownHostException shows its own message; if that message is empty,
                        // nothing is shown.
                        msg = throwable.getMessage();
                    }
                    if (!TextUtils.isEmpty(msg)) {
                        view.showMessage(msg);
                    }
                }
            }
        }

        public void onNetworkError() {
            if (null != view) {
                view.showMessage(getResString(R.network_unable_text));
            }
            // Calls onCompleted directly so the loading state is hidden the same way as on
            // success.
            onCompleted();
        }

        /**
         * Resolves the string resource here so subclasses pass only an id.
         */
        public void showLoading(int textRes) {
            if (null != view) {
                view.showLoading(getResString(textRes));
            }
        }
    }

    /**
     * Resolves the hosting activity from what the view is: the view itself, a fragment's or dialog
     * fragment's activity, or the tracker's current activity for a broadcast receiver. Other view
     * types, or a fragment not attached to an activity, give null, and the dialog-showing callers
     * return early on null.
     */
    public LBaseActivity getActivity() {
        if (view instanceof LBaseActivity) {
            return (LBaseActivity) view;
        }

        FragmentActivity activity = null;
        if (view instanceof LBaseFragment) {
            LBaseFragment daggerFragment = (LBaseFragment) view;
            activity = daggerFragment.getActivity();
        } else if (view instanceof LBaseDialogFragment) {
            LBaseDialogFragment dialogFragment = (LBaseDialogFragment) view;
            activity = dialogFragment.getActivity();
        } else if (view instanceof BroadcastReceiver) {
            activity = ActivityTracker.getCurrentActivity();
        }
        return (LBaseActivity) activity;
    }

    /**
     * Empty lifecycle callbacks; subclasses override only the ones they need.
     */
    @Override
    public void onCreate(@NonNull LifecycleOwner owner) {
    }

    @Override
    public void onDestroy(@NonNull LifecycleOwner owner) {
    }

    @Override
    public void onPause(@NonNull LifecycleOwner owner) {
    }

    @Override
    public void permissionGranted(int requestCode) {
        // Only logs: code 16, for example, logs the CAMERA line, while codes without a case leave
        // message null and nothing is logged.
        String message = null;
        switch (requestCode) {
            case 16:
                message = "授权 -> CAMERA";
                break;
            case 11:
                message = "授权 -> COARSE_LOCATION";
                break;
            case 12:
                message = "授权 -> FINE_LOCATION";
                break;
            case 13:
                message = "授权 -> GPS_PROVIDER";
                break;
            case 14:
                message = "授权 -> READ_EXTERNAL_STORAGE";
                break;
            case InstallHelper.REQUEST_INSTALL_PACKAGES:
                message = "授权 -> REQUEST_INSTALL_PACKAGES";
                break;
            case 15:
                message = "授权 -> WRITE_EXTERNAL_STORAGE";
                break;
        }

        if (message != null) {
            LogUtils.log(message);
        }
    }

    @Override
    public void permissionDenied(int requestCode) {
        // Denials are only logged, except for the install-packages code, which shows a dialog
        // instead.
        String message = null;
        switch (requestCode) {
            case 16:
                message = "拒绝 -> CAMERA";
                break;
            case 11:
                message = "拒绝 -> COARSE_LOCATION";
                break;
            case 12:
                message = "拒绝 -> FINE_LOCATION";
                break;
            case 13:
                message = "拒绝 -> GPS_PROVIDER";
                break;
            case 14:
                message = "拒绝 -> READ_EXTERNAL_STORAGE";
                break;
            // For install permission a dialog offers the unknown-sources settings page; cancelling
            // closes it and calls onCancelled. The method returns here, so nothing is logged for
            // this code.
            case InstallHelper.REQUEST_INSTALL_PACKAGES:
                LBaseActivity activity = getActivity();
                if (null == activity) {
                    return;
                }
                AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                builder.setMessage(getActivity().getString(R.permission_request_install_packages_text));
                builder.setPositiveButton(getActivity().getString(R.permission_confirm_text), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        openInstallSettings(activity);
                    }
                });
                builder.setNegativeButton(getActivity().getString(R.permission_cancel_text), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                        onCancelled();
                    }
                });
                builder.show();
                return;
            case 15:
                message = "拒绝 -> WRITE_EXTERNAL_STORAGE";
                break;
        }

        if (message != null) {
            LogUtils.log(message);
        }
    }

    @Override
    public void permissionRationale(int requestCode) {
        // Only logs; codes without a case leave message null and log nothing.
        String message = null;
        switch (requestCode) {
            case 16:
                message = "依据说明 -> CAMERA";
                break;
            case 11:
                message = "依据说明 -> COARSE_LOCATION";
                break;
            case 12:
                message = "依据说明 -> FINE_LOCATION";
                break;
            case 14:
                message = "依据说明 -> READ_EXTERNAL_STORAGE";
                break;
            case InstallHelper.REQUEST_INSTALL_PACKAGES:
                message = "依据说明 -> REQUEST_INSTALL_PACKAGES";
                break;
            case 15:
                message = "依据说明 -> WRITE_EXTERNAL_STORAGE";
                break;
        }

        if (message != null) {
            LogUtils.log(message);
        }
    }

    /**
     * Hook for subclasses, called when the user cancels the install-permission dialog; it does
     * nothing by default.
     */
    public void onCancelled() {

    }

    @Override
    public void pageIntent(int requestCode, Intent dataIntent) {
        // Forwards to the dialog below, which starts dataIntent only if the user confirms.
        showGoToSettingsDialog(requestCode, dataIntent);
    }

    public final void showGoToSettingsDialog(int requestCode, Intent dataIntent) {
        LBaseActivity activity = getActivity();
        if (null == activity) {
            return;
        }
        // Starts empty, so a code with no case ends the method before any dialog is built.
        String message = "";
        switch (requestCode) {
            case 16:
                message = activity.getString(R.permission_camera_text);
                break;
            case 11:
                message = activity.getString(R.permission_coarse_location_text);
                break;
            case 12:
                message = activity.getString(R.permission_fine_location_text);
                break;
            case 13:
                message = activity.getString(R.permission_gps_provider_text);
                break;
            case 14:
                message = activity.getString(R.permission_read_external_storage_text);
                break;
            case InstallHelper.REQUEST_INSTALL_PACKAGES:
                message = activity.getString(R.permission_request_install_packages_text);
                break;
            case 15:
                message = activity.getString(R.permission_write_external_storage_text);
                break;
        }

        if (TextUtils.isEmpty(message)) {
            return;
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setMessage(message);
        builder.setPositiveButton(activity.getString(R.permission_confirm_text), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Starts the intent that pageIntent received, unchanged.
                activity.startActivity(dataIntent);
            }
        });
        builder.setNegativeButton(activity.getString(R.permission_cancel_text), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });
        builder.show();
    }

    @Override
    public void onResume(@NonNull LifecycleOwner owner) {
    }

    @Override
    public void onStart(@NonNull LifecycleOwner owner) {
    }

    @Override
    public void permissionCustomRationale(int requestCode) {
        // Shows an explanation dialog with only a confirm button; the permission is requested
        // again only after the user confirms.
        LBaseActivity activity = getActivity();
        if (null == activity) {
            return;
        }
        String message = "";
        // Final so the click listener can capture it; the default branch sets it empty so unknown
        // codes return before a dialog is shown.
        final String permission;
        switch (requestCode) {
            case 16:
                message = activity.getString(R.permission_camera_text);
                permission = Manifest.permission.CAMERA;
                break;
            case 11:
                message = activity.getString(R.permission_coarse_location_text);
                permission = Manifest.permission.ACCESS_COARSE_LOCATION;
                break;
            case 12:
                message = activity.getString(R.permission_fine_location_text);
                permission = Manifest.permission.ACCESS_FINE_LOCATION;
                break;
            case 14:
                message = activity.getString(R.permission_read_external_storage_text);
                permission = Manifest.permission.READ_EXTERNAL_STORAGE;
                break;
            case InstallHelper.REQUEST_INSTALL_PACKAGES:
                message = activity.getString(R.permission_request_install_packages_text);
                permission = Manifest.permission.REQUEST_INSTALL_PACKAGES;
                break;
            case 15:
                message = activity.getString(R.permission_write_external_storage_text);
                permission = Manifest.permission.WRITE_EXTERNAL_STORAGE;
                break;
            default:
                permission = "";
                break;
        }

        if (TextUtils.isEmpty(message) || TextUtils.isEmpty(permission)) {
            return;
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setMessage(message);
        builder.setPositiveButton(activity.getString(R.permission_confirm_text), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Requests just this one permission under its original request code, through the
                // library's rationale path.
                Permissions4M.get(activity).requestOnRationale().requestPermissions(new String[]{permission})
                        .requestCodes(new int[]{requestCode}).request();
            }
        });
        builder.show();
    }

    @Override
    public void onStop(@NonNull LifecycleOwner owner) {
    }

    public final void openInstallSettings(LBaseActivity activity) {
        // The unknown-sources settings action exists from API 26, so older devices open nothing
        // here.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            Uri packageUri = Uri.parse("package:" + activity.getPackageName());
            Intent intent = new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, packageUri);
            // the result comes back to onInstallResult with this request code
            activity.startActivityForResult(intent, 12230);
        }
    }

    public final void setPendingApkPath(String pendingApkPath) {
        this.pendingApkPath = pendingApkPath;
    }

    public final String getPendingApkPath() {
        return pendingApkPath;
    }

    public void installApk(LBaseActivity activity,String apkFilePath) {
        // From API 26 an app needs permission to request installs; without it the path is kept and
        // permission requested, with this presenter acting as all three listeners. Otherwise the
        // file is installed at once.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O &&
                !activity.getPackageManager().canRequestPackageInstalls()) {
            setPendingApkPath(apkFilePath);
            InstallHelper.requestPermission(activity,this,this,this);
        } else {
            installApkFile(activity,apkFilePath);
        }
    }

    public void onInstallResult(Context context, int requestCode, int resultCode) {
        // Reacts only to the request code used by openInstallSettings; a result other than
        // RESULT_OK leaves the stored path unused.
        if(requestCode == 12230) {
            if (Activity.RESULT_OK != resultCode) {
                return;
            }
            // Uses the path saved by installApk; if none was saved, installApkFile logs and
            // returns.
            installApkFile(context,getPendingApkPath());
        }
    }

    public final void installApkFile(Context context,String apkFilePath) {
        // Each check logs and returns, so a bad path never starts an installer: it must be
        // non-empty, exist, be a regular file, be non-empty in size and be readable.
        if (TextUtils.isEmpty(apkFilePath)) {
            LogUtils.log("您安装的文件路径不对");
            return;
        }

        File file = new File(apkFilePath);
        if (!file.exists()) {
            LogUtils.log("您安装的文件不存在");
            return;
        }

        if (!file.isFile()) {
            LogUtils.log("您安装的不是一个文件，可能是一个文件夹");
            return;
        }

        if (0 == file.length()) {
            LogUtils.log("您安装的是一个空文件");
            return;
        }

        if (!file.canRead()) {
            LogUtils.log("您安装的不是一个可读文件");
            return;
        }

        Intent installIntent = new Intent(Intent.ACTION_VIEW);
        // NEW_TASK lets a context that is not an activity start the installer screen.
        installIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        String type = "application/vnd.android.package-archive";
        // FileUtils fills the intent's data and MIME type for this file.
        FileUtils.setIntentData(context, installIntent,type, file);

        context.startActivity(installIntent);
    }

    /**
     * Deletes a single file, or the direct children of a directory; the directory itself stays,
     * and subdirectories that still hold files are not removed.
     */
    public void deleteFileOrDirectory(String path) {
        File file = new File(path);
        if(!file.exists()) {
            LogUtils.log("需要删除的安装文件夹已不存在");
            return;
        }

        if(file.isFile()) {
            file.delete();
            return;
        }

        if(file.isDirectory()) {
            File[] files = file.listFiles();
            for (File subFile:files) {
                subFile.delete();
            }
        }
    }
}
