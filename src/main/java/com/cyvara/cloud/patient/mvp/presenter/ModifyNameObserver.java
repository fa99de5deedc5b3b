/*
 * Handles the name change started by ModifyPersonalInfoPresenter.modifyName. onConnected shows the
 * modifying-progress text, and a success reports to the view.
 */
package com.cyvara.cloud.patient.mvp.presenter;

import com.cyvara.cloud.patient.R;

/**
 * 修改名字用 观察者
 */
public class ModifyNameObserver extends ModifyPersonalInfoPresenter
        .ErrorHandlingSubscriber<String> {
    private final ModifyPersonalInfoPresenter presenter;
    private final String name;

    public ModifyNameObserver(ModifyPersonalInfoPresenter presenter, String name) {
        presenter.super();
        this.presenter = presenter;
        this.name = name;
    }

    @Override
    public void onSuccess(String s) {
        // Reports the name as it was sent, not anything from the reply.
        presenter.view.responseModifyNameSuccess(name);
    }

    @Override
    public void onConnected() {
        showLoading(R.string.progress_modifying_text);
    }

}
