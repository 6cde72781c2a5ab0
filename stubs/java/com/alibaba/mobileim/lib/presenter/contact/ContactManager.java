// Stand-in for the IM SDK (com.alibaba.mobileim): contact profiles and contact groups (1 = black list) of
// the signed-in account, kept in memory.
package com.alibaba.mobileim.lib.presenter.contact;

import android.text.TextUtils;

import com.alibaba.mobileim.YWIMCore;
import com.alibaba.mobileim.channel.IMChannel;
import com.alibaba.mobileim.channel.event.IWxCallback;
import com.alibaba.mobileim.contact.IYWContact;
import com.alibaba.mobileim.contact.IYWContactProfileCallback;
import com.alibaba.mobileim.contact.IYWContactService;
import com.alibaba.mobileim.contact.IYWCrossContactProfileCallback;
import com.alibaba.mobileim.lib.model.contact.Contact;
import com.alibaba.mobileim.lib.presenter.conversation.ConversationManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ContactManager implements IYWContactService {

    public static final int GROUP_BLACK_LIST = 1;

    private final YWIMCore core;
    private final Map<String, Contact> profiles = new HashMap<>();
    private final Map<Integer, List<Contact>> groups = new HashMap<>();

    public ContactManager(YWIMCore core) {
        this.core = core;
    }

    private String appKeyOf(String appKey) {
        return TextUtils.isEmpty(appKey) ? core.getAppKey() : appKey;
    }

    private static String key(String userId, String appKey) {
        return appKey + "/" + userId;
    }

    /**
     * The contacts of one group, as a copy.
     */
    public synchronized List<Contact> getContacts(int groupId) {
        List<Contact> list = groups.get(groupId);
        return list == null ? new ArrayList<Contact>() : new ArrayList<>(list);
    }

    /**
     * The kept profile of a contact of the own app key, or null.
     */
    public synchronized IYWContact getWXIMContact(String userId) {
        return profiles.get(key(userId, core.getAppKey()));
    }

    /**
     * The kept contact object (created with only its ids when unknown); the same object while the
     * account lives, so a later name shows wherever it is used.
     */
    public synchronized Contact getContact(String userId, String appKey) {
        appKey = appKeyOf(appKey);
        Contact contact = profiles.get(key(userId, appKey));
        if (contact == null) {
            contact = new Contact(userId, appKey);
            profiles.put(key(userId, appKey), contact);
        }
        return contact;
    }

    /**
     * Keeps a contact's name and head (empty values leave the kept ones); the pages showing them are told.
     */
    public void updateProfile(String userId, String appKey, String showName, String avatarPath) {
        boolean changed = false;
        synchronized (this) {
            Contact contact = getContact(userId, appKey);
            if (!TextUtils.isEmpty(showName) && !showName.equals(contact.getShowName())) {
                contact.setShowName(showName);
                changed = true;
            }
            if (!TextUtils.isEmpty(avatarPath) && !avatarPath.equals(contact.getAvatarPath())) {
                contact.setAvatarPath(avatarPath);
                changed = true;
            }
        }
        if (changed) {
            ((ConversationManager) core.getConversationService()).notifyChanged();
        }
    }

    @Override
    public IYWContact getContactProfileInfo(String userId, String appKey) {
        appKey = appKeyOf(appKey);
        Contact contact = getContact(userId, appKey);
        if (TextUtils.isEmpty(contact.getShowName())) {
            // The app knows its users: ask its profile callback.
            IYWContact fetched = null;
            IYWCrossContactProfileCallback cross = core.getCrossProfileCallback();
            IYWContactProfileCallback own = core.getProfileCallback();
            if (cross != null) {
                fetched = cross.onFetchContactInfo(userId, appKey);
            } else if (own != null && appKey.equals(core.getAppKey())) {
                fetched = own.onFetchContactInfo(userId);
            }
            if (fetched != null) {
                updateProfile(userId, appKey, fetched.getShowName(), fetched.getAvatarPath());
            }
        }
        return contact;
    }

    @Override
    public synchronized boolean isBlackContact(String userId, String appKey) {
        return indexIn(GROUP_BLACK_LIST, userId, appKeyOf(appKey)) >= 0;
    }

    private int indexIn(int groupId, String userId, String appKey) {
        List<Contact> list = groups.get(groupId);
        if (list != null) {
            for (int i = 0; i < list.size(); i++) {
                Contact c = list.get(i);
                if (c.getUserId().equals(userId) && c.getAppKey().equals(appKey)) {
                    return i;
                }
            }
        }
        return -1;
    }

    @Override
    public void addBlackContact(String userId, String appKey, final IWxCallback callback) {
        if (TextUtils.isEmpty(userId)) {
            answerError(callback, "userId is empty");
            return;
        }
        synchronized (this) {
            appKey = appKeyOf(appKey);
            if (indexIn(GROUP_BLACK_LIST, userId, appKey) < 0) {
                List<Contact> list = groups.get(GROUP_BLACK_LIST);
                if (list == null) {
                    list = new ArrayList<>();
                    groups.put(GROUP_BLACK_LIST, list);
                }
                list.add(getContact(userId, appKey));
            }
        }
        answerSuccess(callback);
    }

    @Override
    public void removeBlackContact(String userId, String appKey, final IWxCallback callback) {
        synchronized (this) {
            int i = indexIn(GROUP_BLACK_LIST, userId, appKeyOf(appKey));
            if (i >= 0) {
                groups.get(GROUP_BLACK_LIST).remove(i);
            }
        }
        answerSuccess(callback);
    }

    private static void answerSuccess(final IWxCallback callback) {
        if (callback != null) {
            IMChannel.post(new Runnable() {
                @Override
                public void run() {
                    callback.onSuccess();
                }
            });
        }
    }

    private static void answerError(final IWxCallback callback, final String info) {
        if (callback != null) {
            IMChannel.post(new Runnable() {
                @Override
                public void run() {
                    callback.onError(-1, info);
                }
            });
        }
    }
}
