// Stand-in for the IM SDK (com.alibaba.mobileim): the signed-in IM account.
package com.alibaba.mobileim.lib.presenter.account;

import com.alibaba.mobileim.channel.util.AccountUtils;
import com.alibaba.mobileim.lib.presenter.contact.ContactManager;

public class Account {

    private final String userId;
    private final String appKey;
    private final ContactManager contactManager;

    public Account(String userId, String appKey, ContactManager contactManager) {
        this.userId = userId;
        this.appKey = appKey;
        this.contactManager = contactManager;
    }

    /**
     * Short user id.
     */
    public String getUserId() {
        return userId;
    }

    public String getAppKey() {
        return appKey;
    }

    /**
     * The prefix of long ids (and one-to-one conversation ids) of this account's app key.
     */
    public String getPrefix() {
        return AccountUtils.getPrefix(appKey);
    }

    public ContactManager getContactManager() {
        return contactManager;
    }
}
