/*
 * Registers as a content provider only to capture the application context into a static field at
 * process start and to run AppUtils initialisation. Every data operation is a stub that returns 0
 * or null.
 */
package com.taltetec.fileprovider;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import common.app.core.util.AppUtils;

public final class ApplicationProvider extends ContentProvider {

    /**
     * 上下文对象
     */
    public static Context appContext = null;

    @Override
    public boolean onCreate() {
        // getContext() can return null. The application context is preferred so the static field
        // does not hold a shorter-lived context.
        appContext = getContext();
        if (appContext != null) {
            appContext = appContext.getApplicationContext();
        }
        // 避免出现上述情况依然为 null 的极端情况
        if (appContext == null) {
            appContext = AppUtils.getInstance().getApplicationContext();
        }
        // 初始化对象
        AppUtils.init();
        // Returning true tells the system the provider loaded successfully.
        return true;
    }

    @Override
    public int delete(@NonNull Uri uri, @Nullable String selection, @Nullable String[] selectionArgs) {
        // Reports zero affected rows because the provider has no data store; update does the same.
        return 0;
    }

    @Override
    @Nullable
    public String getType(@NonNull Uri uri) {
        return null;
    }

    @Override
    @Nullable
    public Uri insert(@NonNull Uri uri, @Nullable ContentValues values) {
        return null;
    }

    @Override
    @Nullable
    public Cursor query(@NonNull Uri uri, @Nullable String[] projection, @Nullable String selection, @Nullable String[] selectionArgs, @Nullable String sortOrder) {
        return null;
    }

    @Override
    public int update(@NonNull Uri uri, @Nullable ContentValues values, @Nullable String selection, @Nullable String[] selectionArgs) {
        return 0;
    }
}
