package com.belnevia.solrifen.plus.model;

/**
 * Envelope of the main server's answers: errCode 0 means success, errMsg explains a failure and
 * data carries the payload.
 */
public class Wrapper<T> {

    private int errCode;
    private String errMsg;
    private T data;

    public int getErrCode() {
        return errCode;
    }

    public void setErrCode(int errCode) {
        this.errCode = errCode;
    }

    public String getErrMsg() {
        return errMsg;
    }

    public void setErrMsg(String errMsg) {
        this.errMsg = errMsg;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }
}
