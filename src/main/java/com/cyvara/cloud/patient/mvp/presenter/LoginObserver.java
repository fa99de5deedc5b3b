/*
 * Completes a login started by LoginPresenter.login. For a non-null user it stores the login,
 * tells the view, caches and reschedules the user's alarm reminders, and records the user's
 * Bluetooth device in MyApplication. The account, password and login type are captured when the
 * observer is built, because saveLogin needs them alongside the reply.
 */
package com.cyvara.cloud.patient.mvp.presenter;

import com.cyvara.cloud.patient.MyApplication;
import com.cyvara.cloud.patient.R;
import com.cyvara.cloud.patient.entity.AlarmRemindEntity;
import com.cyvara.cloud.patient.entity.UserEntity;

import app.alarm.AlarmScheduler;
import app.database.dao.AlarmRemindDao;
import app.database.dao.UserDao;

import java.util.List;

/**
 * 登录观察者
 */
public class LoginObserver extends LoginPresenter
        .ErrorHandlingSubscriber<UserEntity> {
    private final LoginPresenter presenter;
    private final String account;
    private final String password;
    private final int loginType;

    public LoginObserver(LoginPresenter presenter, String account, String password, int loginType) {
        presenter.super();
        this.presenter = presenter;
        this.account = account;
        this.password = password;
        this.loginType = loginType;
    }

    @Override
    public void onSuccess(UserEntity userEntity) {
        // A null user ends here, so nothing is saved and the view gets no success call.
        if (userEntity == null) {
            return;
        }

        UserDao.getInstance().saveLogin(account, password, loginType, userEntity);

        presenter.view.responseLoginSuccess();

        List<AlarmRemindEntity> alarmRemindEntities = userEntity.getAlarmList();
        if (alarmRemindEntities != null && !alarmRemindEntities.isEmpty()) {
            for (AlarmRemindEntity entity : alarmRemindEntities) {
                // Each alarm is tagged with the logged-in user id and marked as cached before the
                // batch is saved and rescheduled.
                entity.setUserId(userEntity.getUserId());
                entity.setCacheStatus(AlarmRemindEntity.AlarmCacheStatus.YES);
            }
            AlarmRemindDao.getInstance().saveAll(alarmRemindEntities);
            AlarmScheduler.rescheduleAlarms(alarmRemindEntities);
        }

        // Runs even when the alarm list is null or empty.
        MyApplication.setBluetoothDevice(userEntity.getDevInfo());
    }

    @Override
    public void onConnected() {
        showLoading(R.string.progress_logining_text);
    }
}
