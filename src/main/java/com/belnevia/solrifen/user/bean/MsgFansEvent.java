/*
 * Carries a visitor count together with newFansList, a list of UserComplete entries. The
 * constructor's newVisitorNum argument is stored as visitNum, and the list is kept by reference.
 */
package com.belnevia.solrifen.user.bean;

import com.belnevia.solrifen.campus.mvp.model.bean.UserComplete;

import java.util.List;

public class MsgFansEvent {

    private int visitNum;//访客
    private List<UserComplete> newFansList;

    public MsgFansEvent(int newVisitorNum, List<UserComplete> newFansList) {
        this.visitNum = newVisitorNum;
        this.newFansList = newFansList;
    }

    public int getVisitNum() {
        return visitNum;
    }

    public void setVisitNum(int visitNum) {
        this.visitNum = visitNum;
    }

    public List<UserComplete> getNewFansList() {
        return newFansList;
    }

    public void setNewFansList(List<UserComplete> newFansList) {
        this.newFansList = newFansList;
    }
}
