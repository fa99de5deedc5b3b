package com.cyvara.cloud.patient.mvp.presenter;

import android.text.TextUtils;

import com.cyvara.cloud.patient.R;

import h.j.a.f_2;

public class GluArchivesSaveObserver extends GluArchivesPresenter
        .ErrorHandlingSubscriber<String> {
    private final GluArchivesPresenter presenter;

    public GluArchivesSaveObserver(GluArchivesPresenter presenter) {
        presenter.super();
        this.presenter = presenter;
    }

    /**
     * The reply string is only logged, as "" when null or empty. The view is told of success
     * without it.
     */
    @Override
    public void onSuccess(String s) {
        ((GluArchivesPresenter.IMvpGluArchivesView) presenter.view).responseSaveSuccess();
        f_2.a(TextUtils.isEmpty(s)?"":s);
    }

    @Override
    public void onConnected() {
        showProgress(R.string.progress_saving_text);

    }
}
