// Stand-in for the IM SDK (com.alibaba.mobileim): a group (tribe) the signed-in account belongs to.
package com.alibaba.mobileim.gingko.model.tribe;

public class YWTribe {

    /** Message receiving settings: 0 blocked, 1 received without alert, 2 received with alert. */
    public static final int MSG_REC_BLOCK = 0, MSG_REC_QUIET = 1, MSG_REC_REMIND = 2;

    private final long tribeId;
    private String tribeName;
    private String tribeNotice;
    private YWTribeType tribeType;
    private int msgRecType = MSG_REC_REMIND;

    public YWTribe(long tribeId, String tribeName, String tribeNotice, YWTribeType tribeType) {
        this.tribeId = tribeId;
        this.tribeName = tribeName;
        this.tribeNotice = tribeNotice;
        this.tribeType = tribeType;
    }

    public long getTribeId() {
        return tribeId;
    }

    public String getTribeName() {
        return tribeName;
    }

    public void setTribeName(String tribeName) {
        this.tribeName = tribeName;
    }

    public String getTribeNotice() {
        return tribeNotice;
    }

    public void setTribeNotice(String tribeNotice) {
        this.tribeNotice = tribeNotice;
    }

    public YWTribeType getTribeType() {
        return tribeType;
    }

    public int getMsgRecType() {
        return msgRecType;
    }

    public void setMsgRecType(int msgRecType) {
        this.msgRecType = msgRecType;
    }
}
