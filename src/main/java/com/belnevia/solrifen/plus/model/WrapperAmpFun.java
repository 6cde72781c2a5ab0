package com.belnevia.solrifen.plus.model;

import android.support.annotation.NonNull;

import io.reactivex.functions.Function;

public class WrapperAmpFun<T> implements Function<WrapperAmp<T>, T> {
    @Override
    public T apply(@NonNull WrapperAmp<T> data) throws Exception {
        // Code 0 is success. Any other code throws with "api_error" followed by the message.
        if (data.getCode() == 0) {
            if (data.getDatas() != null) {
                return data.getDatas();
            } else {
                // RxJava 2 mappers may not return null, so a missing payload becomes a placeholder
                // Object.
                return (T) new Object();
            }
        } else {
            throw new RuntimeException("api_error" + data.getMessage());
        }
    }
}
