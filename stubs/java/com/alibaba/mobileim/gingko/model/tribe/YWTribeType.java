// Stand-in for the IM SDK (com.alibaba.mobileim): kinds of group.
package com.alibaba.mobileim.gingko.model.tribe;

public enum YWTribeType {
    /** a lasting group */
    CHATTING_TRIBE,
    /** a discussion room */
    CHATTING_GROUP
}
