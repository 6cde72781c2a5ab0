// Stand-in for the shop SDK (com.youzan.androidsdk): the error a shop query fails with, with the shop's error code
// (NEED_LOGIN: the shop does not know the buyer's token).
package com.youzan.androidsdk;

public class YouzanException extends Exception {
    public static final int NEED_LOGIN = 4201;
    private final int code;

    public YouzanException(String message) {
        this(message, 0);
    }

    public YouzanException(String message, int code) {
        super(message);
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
