package com.belnevia.solrifen.plus.model;

/**
 * Envelope of the app-centre server's answers: code 0 means success, message explains a failure
 * and datas carries the payload.
 */
public class WrapperAmp<T> {

    private int code;
    private String message;
    private T datas;

    public WrapperAmp() {
    }

    /**
     * A successful answer holding the given payload, e.g. cached data used when a request fails.
     */
    public WrapperAmp(T datas) {
        this.datas = datas;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public T getDatas() {
        return datas;
    }

    public void setDatas(T datas) {
        this.datas = datas;
    }
}
