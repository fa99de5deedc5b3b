/*
 * Handles the archive save started by GluArchivesPresenter.saveArchives. A success notifies the
 * view and logs the returned string, and onConnected shows the saving-progress text.
 */
package com.cyvara.cloud.patient.mvp.presenter;

import android.text.TextUtils;

import com.cyvara.cloud.patient.R;

import lib.log.core.LogUtils;

public class GluArchivesSaveObserver extends GluArchivesPresenter
        .ErrorHandlingSubscriber<String> {
    private final GluArchivesPresenter presenter;

    public GluArchivesSaveObserver(GluArchivesPresenter presenter) {
        presenter.super();
        this.presenter = presenter;
    }

    @Override
    public void onSuccess(String s) {
        presenter.view.responseSaveSuccess();
        // A null or empty reply is logged as an empty string.
        LogUtils.log(TextUtils.isEmpty(s)?"":s);
    }

    @Override
    public void onConnected() {
        showLoading(R.string.progress_saving_text);

    }
}
