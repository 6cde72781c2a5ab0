// Stand-in for the IM SDK (com.alibaba.mobileim): the services of one IM account, kept in memory.
package com.alibaba.mobileim;

import com.alibaba.mobileim.channel.IMChannel;
import com.alibaba.mobileim.channel.event.IWxCallback;
import com.alibaba.mobileim.contact.IYWContactProfileCallback;
import com.alibaba.mobileim.contact.IYWContactService;
import com.alibaba.mobileim.contact.IYWCrossContactProfileCallback;
import com.alibaba.mobileim.conversation.IYWConversationService;
import com.alibaba.mobileim.gingko.model.tribe.YWTribe;
import com.alibaba.mobileim.lib.presenter.account.Account;
import com.alibaba.mobileim.lib.presenter.contact.ContactManager;
import com.alibaba.mobileim.lib.presenter.conversation.ConversationManager;
import com.alibaba.mobileim.lib.presenter.tribe.TribeManager;
import com.alibaba.mobileim.login.IYWLoginService;
import com.alibaba.mobileim.login.YWLoginParam;
import com.alibaba.mobileim.tribe.IYWTribeService;

public class YWIMCore {

    private final String userId;
    private final String appKey;
    private final ContactManager contactManager;
    private final Account account;
    private final ConversationManager conversationManager;
    private final TribeManager tribeManager;
    private volatile boolean login;
    private IYWCrossContactProfileCallback crossProfileCallback;
    private IYWContactProfileCallback profileCallback;

    YWIMCore(String userId, String appKey) {
        this.userId = userId;
        this.appKey = appKey;
        this.contactManager = new ContactManager(this);
        this.account = new Account(userId, appKey, contactManager);
        this.conversationManager = new ConversationManager(this);
        this.tribeManager = new TribeManager(userId);
        // the join notices of the seeded groups, from the day before
        for (YWTribe tribe : tribeManager.getAllTribes()) {
            conversationManager.receiveTribeSystem("你已加入群“" + tribe.getTribeName() + "”", System.currentTimeMillis() - 24 * 3600 * 1000L);
        }
    }

    public String getLoginUserId() {
        return userId;
    }

    public String getAppKey() {
        return appKey;
    }

    public Account getWxAccount() {
        return account;
    }

    public ContactManager getContactManager() {
        return contactManager;
    }

    public IYWContactService getContactService() {
        return contactManager;
    }

    public IYWConversationService getConversationService() {
        return conversationManager;
    }

    public IYWTribeService getTribeService() {
        return tribeManager;
    }

    public boolean isLogin() {
        return login;
    }

    public IYWCrossContactProfileCallback getCrossProfileCallback() {
        return crossProfileCallback;
    }

    void setCrossProfileCallback(IYWCrossContactProfileCallback callback) {
        this.crossProfileCallback = callback;
    }

    public IYWContactProfileCallback getProfileCallback() {
        return profileCallback;
    }

    void setProfileCallback(IYWContactProfileCallback callback) {
        this.profileCallback = callback;
    }

    private final IYWLoginService loginService = new IYWLoginService() {
        @Override
        public void login(final YWLoginParam param, final IWxCallback callback) {
            final boolean ok = param != null && userId.equals(param.getUserId());
            if (ok) {
                conversationManager.receiveSeeded();
                login = true;
            }
            if (callback != null) {
                IMChannel.post(new Runnable() {
                    @Override
                    public void run() {
                        if (ok) {
                            callback.onSuccess();
                        } else {
                            callback.onError(-1, "账号不匹配");
                        }
                    }
                });
            }
        }

        @Override
        public void logout(final IWxCallback callback) {
            login = false;
            if (callback != null) {
                IMChannel.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onSuccess();
                    }
                });
            }
        }

        @Override
        public boolean isLogin() {
            return login;
        }
    };

    public IYWLoginService getLoginService() {
        return loginService;
    }
}
