package com.cyvara.cloud.patient.exception;

/**
 * A failure the server or the app reports with a message for the user: the envelope's non-zero
 * code and its msg.
 */
public class SystemException extends RuntimeException {
    public final int code;
    public final String msg;

    public SystemException(String msg) {
        this(-1, msg);
    }

    public SystemException(int code, String msg) {
        super(msg);
        this.code = code;
        this.msg = msg;
    }

    public String getMsg() {
        return msg;
    }
}
