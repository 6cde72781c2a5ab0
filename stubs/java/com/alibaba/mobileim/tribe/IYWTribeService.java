// Stand-in for the IM SDK (com.alibaba.mobileim): the groups of the signed-in account.
package com.alibaba.mobileim.tribe;

import com.alibaba.mobileim.channel.event.IWxCallback;
import com.alibaba.mobileim.gingko.model.tribe.YWTribe;

import java.util.List;

public interface IYWTribeService {

    /**
     * The groups kept locally.
     */
    List<YWTribe> getAllTribes();

    /**
     * Answers onSuccess with one ArrayList&lt;YWTribe&gt;.
     */
    void getAllTribesFromServer(IWxCallback callback);

    YWTribe getTribe(long tribeId);

    /**
     * Receives the group's messages again (after they were blocked).
     */
    void unblockTribe(YWTribe tribe, IWxCallback callback);

    void blockTribe(YWTribe tribe, IWxCallback callback);
}
