package com.cyvara.cloud.patient.mvp.presenter;

import com.cyvara.cloud.patient.entity.MsgEntity;
import com.cyvara.cloud.patient.entity.ResultPageTemp;

import app.data.remote.MsgApi;
import app.mvp.view.LoadingView2;

import java.util.ArrayList;
import java.util.List;

import rx.Subscription;

/**
 * Base for message screens. List results go to any IMvpBaseMsgView; read and delete results reach
 * the view only when it also implements IMvpMsgView.
 */
public abstract class BaseMsgMvpPresenter<V extends BaseMsgMvpPresenter.IMvpBaseMsgView, M extends MsgApi> extends BaseMvpPresenter<V, M>{


    public BaseMsgMvpPresenter(LoadingView2 view, M model) {
        super(view, model);
    }
    /**
     * loadMsgPage and loadMsgList both store here, so starting one replaces the handle kept for
     * the other.
     */
    public Subscription listSubscription;
    public Subscription detailSubscription;
    public Subscription pagedListSubscription;
    /* 阅读修改 */
    public Subscription readSubscription;
    /* 删除 */
    public Subscription deleteSubscription;

    /**
     * 消息列表响应基本接口
     */
    public interface IMvpBaseMsgView extends BaseMvpPresenter.IMvpBaseView{
        /**
         * 响应消息列表查询成功
         * @param resultTemp 查询结果
         * @param page page
         */
        void responseMsgListSuccess(final ResultPageTemp<MsgEntity> resultTemp, final int page);
        /**
         *  响应消息列表查询失败
         * @param page page
         */
        void responseMsgListFailure(final int page);

    }

    /**
     * 消息操作基本接口
     */
    public interface IMvpMsgView extends IMvpBaseMsgView{
        /**
         * 响应消息批量修改已读状态成功
         * @param ids 消息id列表
         * @param multiple 是否批量标记
         */
        void responseUpdateMsgReadSuccess(final List<Integer> ids, final boolean multiple);

        /**
         * 响应消息批量删除成功
         * @param ids 消息id列表
         */
        void responseDeleteMsgSuccess(final List<Integer> ids);
    }

    /**
     * 加载分页消息
     * @param notifyType
     * @param isRead
     * @param page
     * @param pageSize
     * @param showProgress
     */
    public void loadMsgPage(int notifyType,int isRead,
                            final int page, final int pageSize, final boolean showProgress) {


        // The callback keeps the requested page, so success and failure both report that same page
        // number to the view.
        listSubscription =
                model.getMsgListByTypeAndRead(notifyType,isRead,page, pageSize).subscribe(
                        new MsgPageSizeCallback(this, showProgress, page));


    }
    /**
     * Calls APIs to retrieve a list of messages by page.
     * 调用接口获取消息列表
     */
    public void loadMsgPageBySize(int msgType,final int page, final int pageSize,
                                final boolean showProgress) {
        pagedListSubscription =
                model.getPagedMsgList(msgType,page, pageSize)
                        .subscribe(
                                new MsgPageCallback(this, showProgress, page));
    }
    /**
     * Unpaged load. Its callback reports page 0 to the view on both success and failure.
     */
    public void loadMsgList(int isRead , boolean showProgress) {
        listSubscription =
                model.getMsgList(isRead).subscribe(
                        new MsgListCallback(this, showProgress));
    }


    /**
     * 标记消息
     * @param ids 消息id
     * @param isBatch 是否批量标记
     * @param deleteAll  删除全部
     * @param showProgress 是否显示加载动画
     */
    public final void updateMsgRead(final List<Integer> ids, final boolean isBatch,
                                   final boolean deleteAll, final boolean showProgress) {


        // ids and isBatch go to the callback unchanged and are echoed to the view on success.
        // deleteAll goes only to the model.
        readSubscription =model.updateMsgRead(ids, deleteAll).subscribe(
                new MarkReadCallback(this, showProgress, ids, isBatch));


    }
    public void deleteMsgs(final List<Integer> msgIds) {
        deleteMsgsByIds(msgIds, false);
    }

    /**
     * 消息删除
     * @param ids 消息id
     * @param deleteAll 删除全部
     */
    public final void deleteMsgsByIds(final List<Integer> ids, boolean deleteAll) {
        deleteSubscription = model.deleteMsg(ids, deleteAll).subscribe(
                new DeleteMsgCallback(this, ids));

    }

    /**
     * Marks as read with the progress indicator shown and deleteAll off.
     */
    public void markMsgsAsRead(final List<Integer> msgIds) {
        updateMsgRead(msgIds, true, false, true);
    }

    /**
     * 标记消息
     * @param msgId
     */
    public void markMsgAsRead(int msgId) {
        // Wraps the single id in a one-element list, because updateMsgRead only takes id lists.
        List<Integer> ids = new ArrayList<>();
        ids.add(msgId);
        updateMsgRead(ids, false, false, false);
    }
}
