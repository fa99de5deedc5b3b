/*
 * App-wide constants: the WeChat app id, list page sizes, and permission request codes. Helpers
 * build paths under the app's private external files directory. Each request code is distinct (96
 * to 102), so a permission result can be matched to the request that caused it.
 */
package com.cyvara.cloud.patient.constant;

import com.cyvara.cloud.patient.MyApplication;

import java.io.File;

public class SysConfig {

    /**
     * 微信开发者appid
     */
    public static final String WX_APP_ID = "YOUR_WX_APP_ID";

    /**
     * PageSize
     */
    public static final int PAGE_SIZE_20 = 20;
    /**
     * Page sizes for paged lists.
     */
    public static final int PAGE_SIZE_10 = 10;
    public static final int PAGE_SIZE_3 = 3;

    // region Permission Request

    /**
     * 权限请求码
     * ACCESS_COARSE_LOCATION or ACCESS_FINE_LOCATION
     */
    public static final int REQUEST_CODE_PERMISSION_ACCESS_COARSE_OR_FINE_LOCATION = 96;

    /**
     * 权限请求码
     * WRITE_EXTERNAL_STORAGE, for crash
     */
    public static final int REQUEST_CODE_PERMISSION_WRITE_EXTERNAL_STORAGE_CRASH = 97;

    /**
     * 权限请求码
     * WRITE_EXTERNAL_STORAGE, for pdf
     */
    public static final int REQUEST_CODE_PERMISSION_WRITE_EXTERNAL_STORAGE_PDF = 98;

    /**
     * 权限请求码
     * GET_ACCOUNTS
     */
    public static final int REQUEST_CODE_PERMISSION_GET_ACCOUNTS = 99;

    /**
     * 权限请求码
     * READ_PHONE_STATE
     */
    public static final int REQUEST_CODE_PERMISSION_READ_PHONE_STATE = 100;

    /**
     * 权限请求码
     * CAMERA
     */
    public static final int REQUEST_CODE_PERMISSION_CAMERA = 101;

    /**
     * 权限请求码
     * SYSTEM_ALERT_WINDOW
     */
    public static final int REQUEST_CODE_PERMISSION_SYSTEM_ALERT_WINDOW = 102;

    // endregion


    /**
     * 应用相关 start
     */
    public static final String APK_DIR_NAME = "apk";

    public static final String APK_FILE_NAME = "vivaCloudPatient.apk";

    /**
     * 获取外部私有文件目录物理路径
     */
    public static String getAppExternalFilesDirPath() {
        // getExternalFilesDir(null) returns null when shared storage is unavailable, and that null
        // is passed on to the caller.
        File dirFile = MyApplication.getInstance().getExternalFilesDir(null);
        if (dirFile == null) {
            return null;
        } else {
            return dirFile.getAbsolutePath();
        }
    }

    /**
     * apk文件目录路径
     */
    public static String getApkDirPath() {
        // Gives <external files dir>/apk; this method only builds the path and does not create the
        // directory.
        return getAppExternalFilesDirPath() + "/" + APK_DIR_NAME;
    }
    /**
     * 应用相关 end
     */

}
