// Stand-in for the IM SDK (com.alibaba.mobileim): names the IM account a page works for.
package com.alibaba.mobileim.utility;

import java.io.Serializable;

public class UserContext implements Serializable {

    private final String shortUserId;
    private final String appkey;

    public UserContext(String shortUserId, String appkey) {
        this.shortUserId = shortUserId;
        this.appkey = appkey;
    }

    public String getShortUserId() {
        return shortUserId;
    }

    public String getAppkey() {
        return appkey;
    }
}
