// Stand-in for the IM SDK (com.alibaba.mobileim): the app supplies profiles of contacts of any app key.
package com.alibaba.mobileim.contact;

public interface IYWCrossContactProfileCallback {

    IYWContact onFetchContactInfo(String userId, String appKey);
}
