/*
 * Handles the archive fetch started by GluArchivesPresenter.fetchArchives. A success passes the
 * entity to the view and then logs it, and onConnected shows the getting-progress text.
 */
package com.cyvara.cloud.patient.mvp.presenter;

import com.cyvara.cloud.patient.R;
import com.cyvara.cloud.patient.entity.GluArchivesEntity;

import lib.log.core.LogUtils;

/**
 * 请求血糖档案 观察者
 */

public class GluArchivesFetchObserver extends GluArchivesPresenter
        .ErrorHandlingSubscriber<GluArchivesEntity> {
    private final GluArchivesPresenter presenter;

    public GluArchivesFetchObserver(GluArchivesPresenter presenter) {
        presenter.super();
        this.presenter = presenter;
    }

    @Override
    public void onSuccess(GluArchivesEntity archives) {
        // A null archive still reaches the view; only the log call replaces it with the text null.
        presenter.view.responseGluArchivesSuccess(archives);
        LogUtils.log(archives==null?"null":archives.toString());
    }

    @Override
    public void onConnected() {
        showLoading(R.string.progress_getting_text);

    }
}
