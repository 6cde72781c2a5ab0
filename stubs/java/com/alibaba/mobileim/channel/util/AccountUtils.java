// Stand-in for the IM SDK (com.alibaba.mobileim): long and short IM account ids.
// A long id is the account prefix ("im" + app key + "#") followed by the short user id.
package com.alibaba.mobileim.channel.util;

public class AccountUtils {

    public static final char PREFIX_END = '#';

    public static String getPrefix(String appKey) {
        return "im" + (appKey == null ? "" : appKey) + PREFIX_END;
    }

    public static String getLongUserID(String userId, String appKey) {
        if (userId == null || userId.indexOf(PREFIX_END) >= 0) {
            return userId;
        }
        return getPrefix(appKey) + userId;
    }

    public static String getShortUserID(String longUserId) {
        if (longUserId == null) {
            return null;
        }
        int i = longUserId.indexOf(PREFIX_END);
        return i >= 0 ? longUserId.substring(i + 1) : longUserId;
    }
}
