// Stand-in for the IM SDK (com.alibaba.mobileim): the app supplies profiles of contacts of its own app key.
package com.alibaba.mobileim.contact;

public interface IYWContactProfileCallback {

    IYWContact onFetchContactInfo(String userId);
}
