// Stand-in for the IM SDK (com.alibaba.mobileim): profiles and the black list of the signed-in account.
package com.alibaba.mobileim.contact;

import com.alibaba.mobileim.channel.event.IWxCallback;

public interface IYWContactService {

    /**
     * Never null: an unknown contact comes back with only its ids.
     */
    IYWContact getContactProfileInfo(String userId, String appKey);

    boolean isBlackContact(String userId, String appKey);

    void addBlackContact(String userId, String appKey, IWxCallback callback);

    void removeBlackContact(String userId, String appKey, IWxCallback callback);
}
