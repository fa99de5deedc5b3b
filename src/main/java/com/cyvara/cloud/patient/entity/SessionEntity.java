/*
 * Extends the message record with a session number and an unread count, so one object carries both
 * a message's fields and its session's totals. The constructors either pass message fields up to
 * MsgEntity or fill only the two session fields.
 */
package com.cyvara.cloud.patient.entity;

public class SessionEntity extends MsgEntity {
    public static final long serialVersionUID = -3960495557709850541L;

    /**
     * 会话id
     */
    public int sessionId;

    /**
     * 未读数
     */
    public int unReadCount;

    public SessionEntity() {
    }

    public SessionEntity(int id) {
        super(id);
    }

    /**
     * Runs the implicit no-argument MsgEntity constructor, so every inherited message field keeps
     * whatever default that gives, and only the session pair is set.
     */
    public SessionEntity(int sessionId, int unReadCount) {
        this.sessionId = sessionId;
        this.unReadCount = unReadCount;
    }

    /**
     * Hands the first sixteen arguments to MsgEntity in the same order, then stores the session
     * pair.
     */
    public SessionEntity(int id, int msgType, String title, String content, String senderName, String senderAvatar, String receiverName, String receiverAvatar, String sendTime, String createTime, String updateTime, String remark, int status, int businessType, boolean isRead, boolean isDeleted, int sessionId, int unReadCount) {
        super(id, msgType, title, content, senderName, senderAvatar, receiverName, receiverAvatar, sendTime, createTime, updateTime, remark, status, businessType, isRead, isDeleted);
        this.sessionId = sessionId;
        this.unReadCount = unReadCount;
    }

    public int getSessionId() {
        return sessionId;
    }

    public int getUnReadCount() {
        return unReadCount;
    }

    public void setSessionId(int sessionId) {
        this.sessionId = sessionId;
    }

    public void setUnReadCount(int unReadCount) {
        this.unReadCount = unReadCount;
    }

    /**
     * The text covers only sessionId and unReadCount, and no inherited message field appears in
     * it.
     */
    @Override
    public String toString() {
        return "SessionEntity{" +
                "sessionId=" + sessionId +
                ", unReadCount=" + unReadCount +
                '}';
    }
}
