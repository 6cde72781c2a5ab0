// Stand-in for the IM SDK (com.alibaba.mobileim): kinds of conversation.
package com.alibaba.mobileim.conversation;

public enum YWConversationType {
    P2P(1), Tribe(3), SHOP(2), Custom(4), CustomViewConversation(5);

    private final int value;

    YWConversationType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    public static YWConversationType valueOf(int value) {
        for (YWConversationType type : values()) {
            if (type.value == value) {
                return type;
            }
        }
        return P2P;
    }
}
