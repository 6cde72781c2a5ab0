// Stand-in for the IM SDK (com.alibaba.mobileim): builds contacts by id.
package com.alibaba.mobileim.contact;

import com.alibaba.mobileim.conversation.EServiceContact;
import com.alibaba.mobileim.lib.model.contact.Contact;

public class YWContactFactory {

    public static IYWContact createAPPContact(String userId, String appKey) {
        return new Contact(userId, appKey);
    }

    public static EServiceContact createEServiceContact(String userId, int groupId) {
        return new EServiceContact(userId, groupId);
    }
}
