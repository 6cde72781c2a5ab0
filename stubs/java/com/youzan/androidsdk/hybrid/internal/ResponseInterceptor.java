// Stand-in for the shop SDK (com.youzan.androidsdk.hybrid.internal): turns an empty answer, and with strict set an action
// answered "not done" (false), into a failure with no message, so callers show their own text.
package com.youzan.androidsdk.hybrid.internal;

import com.youzan.androidsdk.YouzanException;
import com.youzan.androidsdk.loader.http.Interceptor;

final class ResponseInterceptor implements Interceptor {
    private final boolean strict;

    ResponseInterceptor() {
        this(false);
    }

    ResponseInterceptor(boolean strict) {
        this.strict = strict;
    }

    @Override
    public Object intercept(Object result) throws YouzanException {
        if (result == null || (strict && Boolean.FALSE.equals(result))) {
            throw new YouzanException("");
        }
        return result;
    }
}
