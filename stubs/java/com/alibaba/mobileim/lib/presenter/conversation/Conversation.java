// Stand-in for the IM SDK (com.alibaba.mobileim): a conversation kept in memory with its messages.
package com.alibaba.mobileim.lib.presenter.conversation;

import com.alibaba.mobileim.channel.IMChannel;
import com.alibaba.mobileim.channel.event.IWxCallback;
import com.alibaba.mobileim.conversation.IYWMessageLoader;
import com.alibaba.mobileim.conversation.IYWMessageSender;
import com.alibaba.mobileim.conversation.YWConversation;
import com.alibaba.mobileim.conversation.YWConversationBody;
import com.alibaba.mobileim.conversation.YWConversationType;
import com.alibaba.mobileim.conversation.YWMessage;
import com.alibaba.mobileim.lib.model.message.Message;

import java.util.ArrayList;
import java.util.List;

public class Conversation extends YWConversation {

    protected final ConversationManager manager;
    private final String conversationId;
    private final YWConversationType type;
    private final YWConversationBody body;
    private final List<YWMessage> messages = new ArrayList<>();
    private int unreadCount;
    private boolean top;
    long topTime;
    private boolean temp;
    private long latestTime;
    private String latestContent;

    public Conversation(ConversationManager manager, String conversationId, YWConversationType type, YWConversationBody body) {
        this.manager = manager;
        this.conversationId = conversationId;
        this.type = type;
        this.body = body;
    }

    @Override
    public String getConversationId() {
        return conversationId;
    }

    @Override
    public YWConversationType getConversationType() {
        return type;
    }

    @Override
    public YWConversationBody getConversationBody() {
        return body;
    }

    @Override
    public synchronized int getUnreadCount() {
        return unreadCount;
    }

    synchronized void setUnreadCount(int unreadCount) {
        this.unreadCount = Math.max(0, unreadCount);
    }

    @Override
    public synchronized boolean isTop() {
        return top;
    }

    synchronized void setTop(boolean top) {
        this.top = top;
        this.topTime = top ? System.currentTimeMillis() : 0;
    }

    /**
     * A temporary conversation was only looked up and is not listed until it gets a message or is pinned.
     */
    public synchronized boolean isTemp() {
        return temp;
    }

    public synchronized void setTemp(boolean temp) {
        this.temp = temp;
    }

    @Override
    public synchronized long getLatestTime() {
        return latestTime;
    }

    @Override
    public synchronized String getLatestContent() {
        return latestContent;
    }

    synchronized void setLatest(String content, long time) {
        this.latestContent = content;
        this.latestTime = time;
    }

    @Override
    public synchronized YWMessage getLastestMessage() {
        return messages.isEmpty() ? null : messages.get(messages.size() - 1);
    }

    /**
     * Adds a message to this conversation only (nothing is sent), e.g. a local hint.
     */
    public void addLocalMessage(YWMessage message, boolean unread) {
        synchronized (this) {
            if (message instanceof Message) {
                ((Message) message).setConversationId(conversationId);
            }
            messages.add(message);
            temp = false;
            latestTime = message.getTime();
            latestContent = message.getMessageBody().getSummary();
            if (unread) {
                unreadCount++;
            }
        }
        manager.notifyChanged();
    }

    private synchronized void refreshLatest() {
        YWMessage last = getLastestMessage();
        if (last != null) {
            latestTime = last.getTime();
            latestContent = last.getMessageBody().getSummary();
        } else {
            latestContent = "";
        }
    }

    private final IYWMessageLoader loader = new IYWMessageLoader() {
        @Override
        public List<YWMessage> getLoadedMessages() {
            synchronized (Conversation.this) {
                return new ArrayList<>(messages);
            }
        }

        @Override
        public void deleteMessage(YWMessage message) {
            synchronized (Conversation.this) {
                messages.remove(message);
                refreshLatest();
            }
            manager.notifyChanged();
        }

        @Override
        public void deleteAllMessage() {
            synchronized (Conversation.this) {
                messages.clear();
                refreshLatest();
            }
            manager.notifyChanged();
        }
    };

    private final IYWMessageSender sender = new IYWMessageSender() {
        @Override
        public void sendMessage(YWMessage message, long timeout, IWxCallback callback) {
            manager.send(Conversation.this, message, callback);
        }
    };

    @Override
    public IYWMessageLoader getMessageLoader() {
        return loader;
    }

    @Override
    public IYWMessageSender getMessageSender() {
        return sender;
    }

    @Override
    public void setMsgReadedStatusToServer(YWMessage message, final IWxCallback callback) {
        if (message instanceof Message) {
            ((Message) message).setMsgReadStatus(YWMessage.MSG_READ);
        }
        if (callback != null) {
            IMChannel.post(new Runnable() {
                @Override
                public void run() {
                    callback.onSuccess();
                }
            });
        }
    }
}
