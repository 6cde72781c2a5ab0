// Stand-in for the IM SDK (com.alibaba.mobileim): the conversations of one IM account, kept in memory.
// Messages sent to another user of the same process-wide service are handed to that user's account.
package com.alibaba.mobileim.lib.presenter.conversation;

import android.text.TextUtils;

import com.alibaba.mobileim.YWAPI;
import com.alibaba.mobileim.YWIMCore;
import com.alibaba.mobileim.YWIMKit;
import com.alibaba.mobileim.channel.IMChannel;
import com.alibaba.mobileim.channel.event.IWxCallback;
import com.alibaba.mobileim.contact.IYWContact;
import com.alibaba.mobileim.conversation.EServiceContact;
import com.alibaba.mobileim.conversation.IYWConversationListener;
import com.alibaba.mobileim.conversation.IYWConversationService;
import com.alibaba.mobileim.conversation.YWConversation;
import com.alibaba.mobileim.conversation.YWConversationType;
import com.alibaba.mobileim.conversation.YWCustomConversationUpdateModel;
import com.alibaba.mobileim.conversation.YWMessage;
import com.alibaba.mobileim.conversation.YWMessageChannel;
import com.alibaba.mobileim.conversation.YWP2PConversationBody;
import com.alibaba.mobileim.gingko.model.tribe.YWTribe;
import com.alibaba.mobileim.lib.presenter.tribe.TribeManager;
import com.alibaba.mobileim.lib.model.message.Message;
import com.alibaba.mobileim.utility.IMNotificationUtils;

import unnamed.ConfigReader;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class ConversationManager implements IYWConversationService {

    /** The id of the conversation holding the group system notices. */
    public static final String SYS_TRIBE = "sysTribe";

    /**
     * What the campus account's server sent before the app signed in: sender, receivers, the app's payload
     * (a media card) and its summary, minutes ago.
     */
    private static final Object[][] SEED = {
            {"U2201", new String[]{"U2001", "U2002", "U2023"},
                    "{\"customizeMessageType\":\"mediaMessage\",\"msg_data\":{\"title\":\"秋季运动会圆满落幕\","
                            + "\"summary\":\"运动会精彩瞬间回顾\",\"img\":\"\",\"localUrl\":\"mamp://consult/A1003\"}}",
                    "[图文] 秋季运动会圆满落幕", 120},
    };

    /**
     * The campus accounts' auto replies, as their server sends them to whoever writes to them: the account,
     * the app's payload (its picture on the app's server, {origin} = the app's domain setting) and its summary.
     */
    private static final String[][] AUTO_REPLY = {
            {"U2201", "{\"customizeMessageType\":\"mediaAutoMsg\",\"msg_data\":{\"title\":\"欢迎关注滨江理工团委\","
                    + "\"summary\":\"校园跑步打卡活动火热进行中\",\"img\":\"{origin}/circle/img/league.png\",\"localUrl\":\"mamp://consult/A1005\"}}",
                    "[图文] 欢迎关注滨江理工团委"},
    };

    private final YWIMCore core;
    private final Map<String, Conversation> conversations = new LinkedHashMap<>();
    private final List<IYWConversationListener> listeners = new CopyOnWriteArrayList<>();
    private boolean notifyPosted;

    public ConversationManager(YWIMCore core) {
        this.core = core;
    }

    @Override
    public List<YWConversation> getConversationList() {
        List<YWConversation> list = new ArrayList<>();
        synchronized (this) {
            for (Conversation c : conversations.values()) {
                if (!c.isTemp()) {
                    list.add(c);
                }
            }
        }
        Collections.sort(list, new Comparator<YWConversation>() {
            @Override
            public int compare(YWConversation a, YWConversation b) {
                if (a.isTop() != b.isTop()) {
                    return a.isTop() ? -1 : 1;
                }
                if (a.isTop()) {
                    return Long.compare(((Conversation) b).topTime, ((Conversation) a).topTime);
                }
                return Long.compare(b.getLatestTime(), a.getLatestTime());
            }
        });
        return list;
    }

    @Override
    public synchronized YWConversation getConversationByConversationId(String conversationId) {
        return conversationId == null ? null : conversations.get(conversationId);
    }

    @Override
    public YWConversation getConversationByUserId(String userId) {
        return getConversationByUserId(userId, core.getAppKey());
    }

    @Override
    public YWConversation getConversationByUserId(String userId, String appKey) {
        if (TextUtils.isEmpty(userId)) {
            return null;
        }
        return getP2P(core.getContactManager().getContact(userId, appKey), YWConversationType.P2P);
    }

    @Override
    public YWConversation getEServiceConversation(EServiceContact contact) {
        return getP2P(core.getContactManager().getContact(contact.getUserId(), contact.getAppKey()), YWConversationType.SHOP);
    }

    private synchronized Conversation getP2P(IYWContact contact, YWConversationType type) {
        Conversation c = new P2PConversation(this, core.getWxAccount(), contact, type);
        Conversation kept = conversations.get(c.getConversationId());
        if (kept != null) {
            return kept;
        }
        c.setTemp(true);
        conversations.put(c.getConversationId(), c);
        return c;
    }

    @Override
    public YWConversation getTribeConversation(long tribeId) {
        YWTribe tribe = core.getTribeService().getTribe(tribeId);
        if (tribe == null) {
            return null;
        }
        synchronized (this) {
            Conversation kept = conversations.get(TribeConversation.ID_PREFIX + tribeId);
            if (kept != null) {
                return kept;
            }
            Conversation c = new TribeConversation(this, tribe);
            c.setTemp(true);
            conversations.put(c.getConversationId(), c);
            return c;
        }
    }

    @Override
    public synchronized YWConversation getCustomConversationByConversationId(String conversationId) {
        if (conversationId == null) {
            return null;
        }
        Conversation c = conversations.get(conversationId);
        if (c == null) {
            c = conversations.get("custom" + conversationId);
        }
        return c;
    }

    @Override
    public void updateOrCreateCustomViewConversation(YWCustomConversationUpdateModel model) {
        if (model == null || TextUtils.isEmpty(model.getIdentity())) {
            return;
        }
        synchronized (this) {
            String id = CustomConversation.VIEW_ID_PREFIX + model.getIdentity();
            Conversation c = conversations.get(id);
            if (c == null) {
                c = new CustomConversation(this, model.getIdentity(), YWConversationType.CustomViewConversation);
                conversations.put(id, c);
            }
            c.setTemp(false);
            c.setLatest(model.getContent(), model.getLastestTime() > 0 ? model.getLastestTime() : System.currentTimeMillis());
            c.setUnreadCount(model.getUnreadCount());
        }
        notifyChanged();
    }

    @Override
    public void setTopConversation(YWConversation conversation) {
        Conversation c = kept(conversation);
        if (c != null && (!c.isTop() || c.isTemp())) {
            c.setTemp(false);
            c.setTop(true);
            notifyChanged();
        }
    }

    @Override
    public void removeTopConversation(YWConversation conversation) {
        Conversation c = kept(conversation);
        if (c != null && c.isTop()) {
            c.setTop(false);
            notifyChanged();
        }
    }

    @Override
    public void deleteConversation(YWConversation conversation) {
        if (conversation == null) {
            return;
        }
        synchronized (this) {
            conversations.remove(conversation.getConversationId());
        }
        notifyChanged();
    }

    @Override
    public void markReaded(YWConversation conversation) {
        Conversation c = kept(conversation);
        if (c != null && c.getUnreadCount() != 0) {
            c.setUnreadCount(0);
            notifyChanged();
        }
    }

    private synchronized Conversation kept(YWConversation conversation) {
        return conversation == null ? null : conversations.get(conversation.getConversationId());
    }

    @Override
    public int getAllUnreadCount() {
        int count = 0;
        for (YWConversation c : getConversationList()) {
            count += c.getUnreadCount();
        }
        return count;
    }

    @Override
    public void syncRecentConversations(IWxCallback callback) {
        syncRecentConversations(callback, Integer.MAX_VALUE);
    }

    @Override
    public void syncRecentConversations(final IWxCallback callback, int count) {
        List<YWConversation> list = getConversationList();
        final List<YWConversation> recent = new ArrayList<>(list.subList(0, Math.min(Math.max(count, 0), list.size())));
        if (callback != null) {
            IMChannel.post(new Runnable() {
                @Override
                public void run() {
                    callback.onSuccess(recent);
                }
            });
        }
    }

    @Override
    public void forwardMsgToContact(IYWContact contact, YWMessage message, IWxCallback callback) {
        send((Conversation) getConversationByUserId(contact.getUserId(), contact.getAppKey()), copyOf(message), callback);
    }

    @Override
    public void forwardMsgToTribe(long tribeId, YWMessage message, IWxCallback callback) {
        Conversation c = (Conversation) getTribeConversation(tribeId);
        if (c == null) {
            answer(callback, false, "群不存在", null);
            return;
        }
        send(c, copyOf(message), callback);
    }

    @Override
    public void forwardMsgToEService(EServiceContact contact, YWMessage message, IWxCallback callback) {
        send((Conversation) getEServiceConversation(contact), copyOf(message), callback);
    }

    private static YWMessage copyOf(YWMessage message) {
        return message instanceof Message ? ((Message) message).copy() : message;
    }

    /**
     * Keeps a sent message and hands it to the receiving account(s) of this process.
     */
    void send(Conversation conversation, YWMessage message, IWxCallback callback) {
        if (!core.isLogin()) {
            answer(callback, false, "未登录", null);
            return;
        }
        if (message instanceof Message) {
            Message m = (Message) message;
            m.setAuthor(core.getLoginUserId(), core.getAppKey());
            m.setTime(System.currentTimeMillis());
            m.setMsgReadStatus(YWMessage.MSG_READ);
        }
        conversation.addLocalMessage(message, false);
        if (message instanceof Message) {
            deliver(conversation, (Message) message);
        }
        answer(callback, true, null, message);
    }

    private void deliver(Conversation conversation, Message message) {
        if (conversation.getConversationType() == YWConversationType.P2P) {
            IYWContact target = ((YWP2PConversationBody) conversation.getConversationBody()).getContact();
            YWIMKit targetKit = YWAPI.getIMKitInstance(target.getUserId(), target.getAppKey());
            if (targetKit.getIMCore() != core) {
                ((ConversationManager) targetKit.getConversationService())
                        .receiveP2P(core.getLoginUserId(), core.getAppKey(), message.copy());
            }
            for (final String[] reply : AUTO_REPLY) {
                if (reply[0].equals(target.getUserId())) {
                    final String appKey = target.getAppKey();
                    final String origin = ConfigReader.getString(IMChannel.getApplication(), "domain");
                    IMChannel.post(new Runnable() {
                        @Override
                        public void run() {
                            Message answer = (Message) YWMessageChannel.createCustomMessage(reply[1].replace("{origin}", origin), reply[2]);
                            answer.setAuthor(reply[0], appKey);
                            answer.setTime(System.currentTimeMillis());
                            receiveP2P(reply[0], appKey, answer);
                        }
                    });
                }
            }
        } else if (conversation instanceof TribeConversation) {
            long tribeId = ((TribeConversation) conversation).getTribeId();
            // the IM server keeps it for each member, signed in or not
            for (String member : TribeManager.members(tribeId)) {
                YWIMKit kit = YWAPI.getIMKitInstance(member, core.getAppKey());
                if (kit.getIMCore() != core) {
                    ((ConversationManager) kit.getConversationService()).receiveTribe(tribeId, message.copy());
                }
            }
        }
    }

    /**
     * A message from another user arrives; senders on the black list are dropped.
     */
    void receiveP2P(String fromUserId, String fromAppKey, Message message) {
        if (core.getContactManager().isBlackContact(fromUserId, fromAppKey)) {
            return;
        }
        Conversation c = (Conversation) getConversationByUserId(fromUserId, fromAppKey);
        received(c, message);
    }

    void receiveTribe(long tribeId, Message message) {
        YWTribe tribe = core.getTribeService().getTribe(tribeId);
        if (tribe == null || tribe.getMsgRecType() == YWTribe.MSG_REC_BLOCK) {
            return;
        }
        received((Conversation) getTribeConversation(tribeId), message);
    }

    /** The seeded messages to this account that its conversations lack, as the IM server hands them over at sign-in. */
    public void receiveSeeded() {
        for (Object[] sent : SEED) {
            if (!java.util.Arrays.asList((String[]) sent[1]).contains(core.getLoginUserId())) continue;
            boolean kept = false;
            for (YWMessage m : getConversationByUserId((String) sent[0]).getMessageLoader().getLoadedMessages()) {
                kept |= sent[2].equals(m.getMessageBody().getContent());
            }
            if (kept) continue;
            Message message = (Message) YWMessageChannel.createCustomMessage((String) sent[2], (String) sent[3]);
            message.setAuthor((String) sent[0], core.getAppKey());
            message.setTime(System.currentTimeMillis() - (Integer) sent[4] * 60_000L);
            message.setMsgReadStatus(YWMessage.MSG_UNREAD);
            // kept unread, without a notification: handed over at sign-in, not arriving now
            ((Conversation) getConversationByUserId((String) sent[0])).addLocalMessage(message, true);
        }
    }

    /**
     * A notice of the IM server about the account's groups (a join, an invitation): kept in the custom
     * conversation "sysTribe".
     */
    public void receiveTribeSystem(String text, long time) {
        Conversation c;
        synchronized (this) {
            c = conversations.get(SYS_TRIBE);
            if (c == null) {
                c = new CustomConversation(this, SYS_TRIBE, YWConversationType.Custom);
                conversations.put(SYS_TRIBE, c);
            }
            c.setTemp(false);
        }
        Message message = (Message) YWMessageChannel.createTextMessage(text);
        message.setTime(time);
        received(c, message);
    }

    private void received(Conversation c, Message message) {
        message.setMsgReadStatus(YWMessage.MSG_UNREAD);
        c.addLocalMessage(message, true);
        if (core.isLogin()) {
            IMNotificationUtils.getInstance().showNotification(c, message, getAllUnreadCount());
        }
    }

    @Override
    public void addConversationListener(IYWConversationListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    @Override
    public void removeConversationListener(IYWConversationListener listener) {
        listeners.remove(listener);
    }

    /**
     * Tells the listeners once, on the main thread, after a burst of changes.
     */
    public synchronized void notifyChanged() {
        if (notifyPosted) {
            return;
        }
        notifyPosted = true;
        IMChannel.post(new Runnable() {
            @Override
            public void run() {
                synchronized (ConversationManager.this) {
                    notifyPosted = false;
                }
                for (IYWConversationListener listener : listeners) {
                    listener.onItemUpdated();
                }
            }
        });
    }

    private static void answer(final IWxCallback callback, final boolean success, final String info, final Object result) {
        if (callback == null) {
            return;
        }
        IMChannel.post(new Runnable() {
            @Override
            public void run() {
                if (success) {
                    callback.onSuccess(result);
                } else {
                    callback.onError(-1, info);
                }
            }
        });
    }
}
