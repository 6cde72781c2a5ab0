/*
 * Carries two counts, newVisitNum and newFansNum, which the constructor sets together and which
 * can be read or replaced one at a time through getters and setters.
 */
package com.belnevia.solrifen.user.bean;

public class MsgRedEvent {

    private int newVisitNum;//访客
    private int newFansNum;

    public MsgRedEvent(int newVisitNum, int newFansNum) {
        this.newVisitNum = newVisitNum;
        this.newFansNum = newFansNum;
    }

    public int getNewVisitNum() {
        return newVisitNum;
    }

    public void setNewVisitNum(int newVisitNum) {
        this.newVisitNum = newVisitNum;
    }

    public int getNewFansNum() {
        return newFansNum;
    }

    public void setNewFansNum(int newFansNum) {
        this.newFansNum = newFansNum;
    }
}
