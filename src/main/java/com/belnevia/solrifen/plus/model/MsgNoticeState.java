/*
 * Holds a user's message notification switches as 0/1 ints, together with a user id and a focus
 * state string, with four string constants offered as focusState values.
 */
package com.belnevia.solrifen.plus.model;

public class MsgNoticeState {
    private int strangerInfo;
    private int focusMsg;
    private int strangerMsg;
    private int tribeMsg;
    private int voice;
    private int tribeVoice;
    private String userId;
    private String focusState;

    /**
     * Nothing in this class checks that focusState holds one of these constants; setFocusState
     * accepts any string.
     */
    public static final String F00_UN_FOCUS = "UN_FOCUS";
    public static final String F01_FOCUS = "FOCUS";
    public static final String F10_BE_FOCUS = "BE_FOCUS";
    public static final String F11_EACH_FOCUS = "EACH_FOCUS";


    /**
     * Each true becomes 1 and each false 0. For example, (true, false, false, true, false, false)
     * gives strangerInfo 1, focusMsg 0, strangerMsg 0, tribeMsg 1, voice 0 and tribeVoice 0.
     * userId and focusState stay null until their setters run.
     */
    public MsgNoticeState(boolean strangeInfo, boolean focusMsg, boolean strangerMsg, boolean tribeMsg, boolean voice, boolean tribeVoice) {
        this.strangerInfo = strangeInfo ? 1 : 0;
        this.focusMsg = focusMsg ? 1 : 0;
        this.strangerMsg = strangerMsg ? 1 : 0;
        this.tribeMsg = tribeMsg ? 1 : 0;
        this.voice = voice ? 1 : 0;
        this.tribeVoice = tribeVoice ? 1 : 0;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getFocusState() {
        return focusState;
    }

    public void setFocusState(String focusState) {
        this.focusState = focusState;
    }

    public int getFocusMsg() {
        return focusMsg;
    }

    /**
     * The int setters take any value, so fields set through them are not limited to 0 and 1.
     */
    public void setFocusMsg(int focusMsg) {
        this.focusMsg = focusMsg;
    }

    public int getStrangerMsg() {
        return strangerMsg;
    }

    public void setStrangerMsg(int strangerMsg) {
        this.strangerMsg = strangerMsg;
    }

    public int getTribeMsg() {
        return tribeMsg;
    }

    public void setTribeMsg(int tribeMsg) {
        this.tribeMsg = tribeMsg;
    }

    public int getVoice() {
        return voice;
    }

    public void setVoice(int voice) {
        this.voice = voice;
    }

    public int getTribeVoice() {
        return tribeVoice;
    }

    public void setTribeVoice(int tribeVoice) {
        this.tribeVoice = tribeVoice;
    }

    public int getStrangerInfo() {
        return strangerInfo;
    }

    public void setStrangerInfo(int strangerInfo) {
        this.strangerInfo = strangerInfo;
    }
}
