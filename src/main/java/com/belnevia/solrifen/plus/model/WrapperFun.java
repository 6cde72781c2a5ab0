/*
 * Unwraps a Wrapper response as an RxJava 2 mapping step. Error code 0 yields the data. Every
 * other code throws a RuntimeException whose message identifies the case, so subscribers tell
 * errors apart in their error handler by message string.
 */
package com.belnevia.solrifen.plus.model;

import android.support.annotation.NonNull;

import java.util.ArrayList;

import io.reactivex.functions.Function;

public class WrapperFun<T> implements Function<Wrapper<T>, T> {
    @Override
    public T apply(@NonNull Wrapper<T> wrapper) throws Exception {
        // The codes are tested in sequence, and each listed code maps to exactly one message.
        if (wrapper.getErrCode() == 0) {
            if (wrapper.getData() != null) {
                return wrapper.getData();
            } else {
                // RxJava 2 mappers may not return null, so a missing payload becomes an empty list:
                // callers typed on a list see no rows, callers typed on Object ignore it.
                return (T) new ArrayList<>();
            }
        } else if(wrapper.getErrCode() == -206){
            throw new RuntimeException("login_state_unauthorized");
        }
        else if (wrapper.getErrCode() == 1202) {
            throw new RuntimeException("re_login");
        } else if (wrapper.getErrCode() == 2202) {
            throw new RuntimeException("fresh_not_exist");
        } else if (wrapper.getErrCode() == 2219) {
            throw new RuntimeException("permission_denied");
        } else if (wrapper.getErrCode() == 2220) {
            // getErrMsg is appended with no separator: code 2220 with errMsg "x" gives
            // "publish_fresh_refusedx", so matching needs startsWith rather than equals.
            throw new RuntimeException("publish_fresh_refused" + wrapper.getErrMsg());
        } else if (wrapper.getErrCode() == 3001) {
            throw new RuntimeException("write_resume");
        } else if (wrapper.getErrCode() == 3002) {
            throw new RuntimeException("write_resume_info");
        } else if (wrapper.getErrCode() == 3003) {
            throw new RuntimeException("write_resume_complete");
        } else if (wrapper.getErrCode() == 3004) {
            throw new RuntimeException("already_deliver");
        } else if (wrapper.getErrCode() == 3005) {
            // Unlike the other branches, the message here is display text rather than a key, so a
            // caller comparing messages against keys will not match it.
            throw new RuntimeException("同步简历失败，请稍后重试");
        } else if (wrapper.getErrCode() == 3006) {
            throw new RuntimeException("job_not_exist");
        } else {
            // Catches every code not listed above, negative ones included. Java string
            // concatenation turns a null errMsg into "api_errornull".
            throw new RuntimeException("api_error"+wrapper.getErrMsg());
        }
    }
}
