/*
 * Shows a launch screen that fades the whole root view in from alpha 0.2 to 1.0 over one second,
 * with the logo pinned at 3/16 of the screen height. When the fade ends, continueToNext picks the
 * login screen or the main screen from the stored user record and closes the launch screen.
 */
package com.cyvara.cloud.patient.mvp.ui.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;

import com.weltario.lbaseframework.di.scope.ActivityScope;
import com.cyvara.cloud.patient.R;
import com.cyvara.cloud.patient.entity.UserEntity;
import com.cyvara.cloud.patient.enums.AutoLoginType;
import com.cyvara.cloud.patient.mvp.presenter.BaseMvpPresenter;
import com.cyvara.cloud.patient.utils.ScreenUtil;

import com.nineoldandroids.animation.ObjectAnimator;
import com.cyvara.cloud.patient.eventbus.BaseEvent;
import app.database.dao.UserDao;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * @desc 启动页
 */
@ActivityScope
public class SplashActivity extends BaseActivity<BaseMvpPresenter> {

    @Override
    public int initLayoutId() {
        return R.layout.activity_splash;
    }

    @Override
    public void initView(View v, Bundle savedInstanceState) {
        // The top margin is 3/16 of the screen height in pixels. For example, a 1920 px screen
        // gives 1920 * 3 / 16 = 360 px.
        int startHeight = Integer.valueOf(ScreenUtil.getScreenHeight(getWindowManager()) * 3 / 16);
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        lp.topMargin = startHeight;
        lp.addRule(RelativeLayout.CENTER_HORIZONTAL);
        ImageView ivAppLogo = v.findViewById(R.id.splash_app_logo_iv);
        ivAppLogo.setLayoutParams(lp);


        // The fade is applied to the root view v, not only the logo, so the whole layout fades in.
        ObjectAnimator animator = ObjectAnimator.ofFloat(v, "alpha", new float[]{0.2F, 1.0F});
        animator.setDuration(1000L);
        // The next screen is started only from onAnimationEnd, so navigation waits for the full
        // 1000 ms fade.
        animator.addListener(new com.nineoldandroids.animation.AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(com.nineoldandroids.animation.Animator animation) {
                continueToNext();
            }
        });

        animator.start();
    }

    @Override
    public void initEvent() {
    }

    @Override
    public void injectDaggerComponent() {
    }

    @Override
    public void loadData() {
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // The window background is removed and the status bar is set up before super.onCreate
        // runs.
        getWindow().setBackgroundDrawable(null);
        setupStatusBar();

        super.onCreate(savedInstanceState);
    }

    /**
     * On API 21 and above, the layout extends under a transparent status bar. On older versions,
     * the translucent-status flag is added to the window attributes.
     */
    public final void setupStatusBar() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            View decorView = getWindow().getDecorView();
            int option = View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
            decorView.setSystemUiVisibility(option);
            getWindow().setStatusBarColor(Color.TRANSPARENT);
        }
        else {
            WindowManager.LayoutParams localLayoutParams = getWindow().getAttributes();
            localLayoutParams.flags = (WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS | localLayoutParams.flags);
        }
    }

    /**
     * Receives bus events on the main thread and takes no action on them.
     */
    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(BaseEvent messageEvent) {
    }

    /**
     * Login is shown when there is no stored account, when the account has no stored user, or when
     * that user has auto-login set to UN_AUTO or an empty refresh token. Only a user with
     * auto-login on and a refresh token goes to MainActivity. finish() removes the splash screen
     * so back does not return to it.
     */
    public final void continueToNext() {
        Intent intent;

        String loginAccount = UserDao.getLoginAccount();
        if (TextUtils.isEmpty(loginAccount)) {
            intent = new Intent(SplashActivity.this, LoginActivity.class);
        }
        else {
            UserEntity dataEntity = UserDao.getInstance().getLoginUser();
            if (dataEntity == null) {
                intent = new Intent(SplashActivity.this, LoginActivity.class);
            }
            else {// 用户存在

                int isAutoLogin = dataEntity.getIsAutoLogin();
                String token = dataEntity.getRefreshToken();

                if (isAutoLogin == AutoLoginType.UN_AUTO || TextUtils.isEmpty(token)) {
                    intent = new Intent(SplashActivity.this, LoginActivity.class);
                }
                else {
                    intent = new Intent(SplashActivity.this, MainActivity.class);
                }
            }
        }

        startActivity(intent);
        finish();
    }

    @Override
    public int getBuglyTag() {
        return 145740;
    }
}
