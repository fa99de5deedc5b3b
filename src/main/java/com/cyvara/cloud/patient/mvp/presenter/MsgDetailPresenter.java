/*
 * Message-detail presenter with no injected parts. Its protected constructor gives the base a null
 * view and a null model.
 */
package com.cyvara.cloud.patient.mvp.presenter;

import app.data.remote.MsgApi;
import com.weltario.lbaseframework.di.scope.ActivityScope;

@ActivityScope
public class MsgDetailPresenter extends BaseMsgMvpPresenter<BaseMsgMvpPresenter.IMvpMsgView, MsgApi> {

    protected MsgDetailPresenter() {
        super(null, null);
    }

}
