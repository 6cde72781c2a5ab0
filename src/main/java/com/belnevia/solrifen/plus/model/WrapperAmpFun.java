package com.belnevia.solrifen.plus.model;

import android.support.annotation.NonNull;

import java.util.ArrayList;

import io.reactivex.functions.Function;

public class WrapperAmpFun<T> implements Function<WrapperAmp<T>, T> {
    @Override
    public T apply(@NonNull WrapperAmp<T> data) throws Exception {
        // Code 0 is success. Any other code throws with "api_error" followed by the message.
        if (data.getCode() == 0) {
            if (data.getDatas() != null) {
                return data.getDatas();
            } else {
                // RxJava 2 mappers may not return null, so a missing payload becomes an empty list:
                // callers typed on a list see no rows, callers typed on Object ignore it.
                return (T) new ArrayList<>();
            }
        } else {
            throw new RuntimeException("api_error" + data.getMessage());
        }
    }
}
