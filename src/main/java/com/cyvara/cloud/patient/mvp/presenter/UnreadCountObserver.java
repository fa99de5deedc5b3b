/*
 * Reacts to each debounced unread count from GluPresenter.requestUnreadCount. It logs the count,
 * sets the timer's count to 0 through setCountWithoutNotify, and reloads the first message page.
 */
package com.cyvara.cloud.patient.mvp.presenter;

import com.cyvara.cloud.patient.rxbinding.CountTimer;

import lib.log.core.LogUtils;

public class UnreadCountObserver extends GluPresenter
        .NetworkAwareSubscriber<Integer> {
    private final GluPresenter presenter;
    private final CountTimer timer;

    public UnreadCountObserver(GluPresenter presenter, CountTimer countTimer) {
        presenter.super();
        this.presenter = presenter;
        timer = countTimer;
    }

    @Override
    public void onSuccess(Integer count) {
        LogUtils.logFormat("未读消息请求前的计数："+count, new Object[0]);
        // Reset before the reload, so counting starts again from zero.
        timer.setCountWithoutNotify(0);
        presenter.loadMsgList(0, false);
    }

    /**
     * Nothing more is done when the network is connected.
     */
    @Override
    public void onSuccessWhenConnected(Integer result) {
    }
}
