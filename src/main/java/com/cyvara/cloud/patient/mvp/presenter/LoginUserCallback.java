/*
 * Applies the logged-in user fetched by MyPresenter.loadLoginUserInfo. It saves the user locally
 * and notifies the view, then saves and reschedules the user's alarms, and finally records the
 * user's device info in MyApplication. A null user returns at once, so nothing is saved and the
 * view is not told.
 */
package com.cyvara.cloud.patient.mvp.presenter;

import com.cyvara.cloud.patient.MyApplication;
import com.cyvara.cloud.patient.entity.AlarmRemindEntity;
import com.cyvara.cloud.patient.entity.UserEntity;

import app.alarm.AlarmScheduler;
import app.database.dao.AlarmRemindDao;
import app.database.dao.UserDao;
import app.data.remote.UserInfoRepository;

import java.util.List;

public class LoginUserCallback extends BaseMvpPresenter<MyPresenter.IMvpMyView, UserInfoRepository>.ErrorHandlingSubscriber<UserEntity> {

    public final MyPresenter presenter;

    public LoginUserCallback(MyPresenter presenter) {
        presenter.super();
        this.presenter = presenter;
    }

    @Override
    public void onSuccess(UserEntity userEntity) {
        if (userEntity == null) {
            return;
        }

        // save user
        UserDao.getInstance().saveUser(userEntity);
        // The view is notified before alarms and device info are stored, so at that moment
        // MyApplication still holds the previous device.
        MyPresenter.IMvpMyView myView = (MyPresenter.IMvpMyView) MyPresenter.getLoginUserView(presenter);
        myView.responseGetLoginUserInfoSuccess();

        // sync the server alarms to local db and reschedule them.
        List<AlarmRemindEntity> alarmList = userEntity.getAlarmList();
        if (alarmList != null && !alarmList.isEmpty()) {
            // Each alarm is stamped with this user's id and the cached status first, so saveAll
            // and rescheduleAlarms both see the updated objects. A null or empty list skips both
            // calls.
            for (AlarmRemindEntity a : alarmList) {
                a.setUserId(userEntity.getUserId());
                a.setCacheStatus(AlarmRemindEntity.AlarmCacheStatus.YES);
            }
            AlarmRemindDao.getInstance().saveAll(alarmList);
            AlarmScheduler.rescheduleAlarms(alarmList);
        }

        // 保存蓝牙设备信息
        MyApplication.setBluetoothDevice(userEntity.getDevInfo());
    }

}
