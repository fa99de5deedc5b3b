/*
 * Activity-scoped presenter that reads the installed app's version name and the Android release on
 * request and hands both to the view. It also forwards any VersionEntity it receives through
 * handleVersion. On destroy it resets the application's synced flag, then calls release on the
 * base presenter.
 */
package com.cyvara.cloud.patient.mvp.presenter;

import android.content.pm.PackageInfo;
import android.os.Build;

import androidx.annotation.NonNull;

import com.weltario.lbaseframework.di.scope.ActivityScope;
import com.cyvara.cloud.patient.MyApplication;
import com.cyvara.cloud.patient.entity.VersionEntity;

import androidx.lifecycle.LifecycleOwner;

import app.data.remote.SystemRepository;

import app.mvp.view.LoadingView2;

import javax.inject.Inject;

@ActivityScope
public class AboutPresenter extends BaseMvpPresenter<AboutPresenter.IMvpAboutView, SystemRepository> {

    @Inject
    public AboutPresenter(LoadingView2 loadingView, SystemRepository systemRepo) {
        super(loadingView,systemRepo);
    }

    /**
     * Hook declared by the base presenter; this override only passes the VersionEntity to the view
     * unchanged.
     */
    @Override
    public void handleVersion(VersionEntity versionEntity) {
        view.responseCheckAppVersionInfo(versionEntity);
    }

    @Override
    public void onDestroy(@NonNull LifecycleOwner event) {
        MyApplication.setDataSynced(false);//同步状态，恢复为未同步
        release();
    }

    public void loadAppInfo() {
        String appVersion = getAppVersionName();
        String androidVersion = Build.VERSION.RELEASE;
        view.initLoadedData(appVersion, androidVersion);
    }

    /**
     * Looks up this app's own PackageInfo with no flags. Any exception is printed and the empty
     * string is returned instead, so the view gets "" rather than an error.
     */
    public final String getAppVersionName() {
        String version = "";
        try {
            PackageInfo packageInfo = MyApplication.getInstance().getPackageManager().getPackageInfo(MyApplication.getInstance().getPackageName(), 0);
            version = packageInfo.versionName;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return version;
    }

    public interface IMvpAboutView extends IMvpBaseAppVersionView {

        void initLoadedData(String appVersion,String androidVersion);//加载app信息
        void responseCheckAppVersionInfo(VersionEntity versionEntity);
    }
}
