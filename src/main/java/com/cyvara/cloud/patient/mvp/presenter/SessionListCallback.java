/*
 * Merges message pages into the caller's session list. For a page's first message, it finds the
 * session with the same notifyType, overwrites that session's content, time and unread count, then
 * gives the whole list to the view. The list passed in is changed in place, so the caller sees the
 * updates too.
 */
package com.cyvara.cloud.patient.mvp.presenter;

import com.cyvara.cloud.patient.entity.MsgEntity;
import com.cyvara.cloud.patient.entity.ResultPageTemp;
import com.cyvara.cloud.patient.entity.SessionEntity;

import app.data.remote.FeedbackRepository;

import java.util.Iterator;
import java.util.List;

public class SessionListCallback extends BaseMvpPresenter<MsgMainPresenter.IMvpMsgMainView, FeedbackRepository>.ErrorHandlingSubscriber<ResultPageTemp<MsgEntity>> {

    public final MsgMainPresenter presenter;
    public final List list;

    public SessionListCallback(MsgMainPresenter presenter, List list) {
        presenter.super();
        this.presenter = presenter;
        this.list = list;
    }

    @Override
    public void onSuccess(ResultPageTemp<MsgEntity> entityResultPageTemp) {
        if (entityResultPageTemp == null) {
            return;
        }

        int unReadCount = entityResultPageTemp.getInt1();
        List<MsgEntity> entities = entityResultPageTemp.getLists();

        // A null page, or one with no messages, returns before the view is called, so that type's
        // session keeps its old values.
        if (entities == null || entities.isEmpty()) {
            return;
        }

        MsgEntity msgEntity = entities.get(0);
        String content = msgEntity.getContent();
        String createTime = msgEntity.getCreateTime();
        int notifyType = msgEntity.getNotifyType();

        // Elements are cast to SessionEntity, so every item in the list must be one. The break
        // stops at the first matching session; if none matches, the unchanged list is still sent
        // to the view.
        for (Iterator iterator = list.iterator(); iterator.hasNext(); ) {
            SessionEntity sessionEntity = (SessionEntity) iterator.next();
            if (notifyType == sessionEntity.getNotifyType()) {
                sessionEntity.setContent(content);
                sessionEntity.setCreateTime(createTime);
                sessionEntity.setUnReadCount(unReadCount);
                break;
            }
        }
        ((MsgMainPresenter.IMvpMsgMainView) MsgMainPresenter.getSessionListView(presenter)).responseSessionListSuccess(list);
    }

}
