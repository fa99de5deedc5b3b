/*
 * Handles the password change started by ModifyPasswordPresenter.modifyPassword. onConnected shows
 * the modifying-progress text, and a success notifies the view and logs the reply.
 */
package com.cyvara.cloud.patient.mvp.presenter;

import android.text.TextUtils;

import com.cyvara.cloud.patient.R;

import lib.log.core.LogUtils;

/**
 * 修改密码用 观察者
 */
public class ModifyPasswordObserver extends ModifyPasswordPresenter
        .ErrorHandlingSubscriber<String> {

    private final ModifyPasswordPresenter presenter;

    public ModifyPasswordObserver(ModifyPasswordPresenter presenter) {
        presenter.super();
        this.presenter = presenter;
    }

    @Override
    public void onSuccess(String s) {
        presenter.view.responseModifyPasswordSuccess();
        // A null or empty reply is logged as an empty string.
        LogUtils.log(TextUtils.isEmpty(s)?"":s);
    }

    @Override
    public void onConnected() {
        showLoading(R.string.progress_modifying_text);
    }
}
