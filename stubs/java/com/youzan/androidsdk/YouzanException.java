// Stand-in for the shop SDK (com.youzan.androidsdk): the error a shop query fails with.
package com.youzan.androidsdk;

public class YouzanException extends Exception {
    public YouzanException(String message) {
        super(message);
    }
}
