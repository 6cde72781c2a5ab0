// Stand-in for the shop SDK (com.youzan.androidsdk.loader.http): checks or unwraps a query result before its callback.
package com.youzan.androidsdk.loader.http;

import com.youzan.androidsdk.YouzanException;

public interface Interceptor {
    Object intercept(Object result) throws YouzanException;
}
