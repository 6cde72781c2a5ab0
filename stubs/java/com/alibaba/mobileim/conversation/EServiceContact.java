// Stand-in for the IM SDK (com.alibaba.mobileim): a customer-service contact (shop conversation).
package com.alibaba.mobileim.conversation;

import com.alibaba.mobileim.contact.IYWContact;

public class EServiceContact implements IYWContact {

    private final String userId;
    private final int groupId;

    public EServiceContact(String userId, int groupId) {
        this.userId = userId;
        this.groupId = groupId;
    }

    @Override
    public String getUserId() {
        return userId;
    }

    /**
     * Customer service belongs to the signed-in account's own app key.
     */
    @Override
    public String getAppKey() {
        return null;
    }

    @Override
    public String getShowName() {
        return userId;
    }

    @Override
    public String getAvatarPath() {
        return null;
    }

    public int getGroupId() {
        return groupId;
    }
}
