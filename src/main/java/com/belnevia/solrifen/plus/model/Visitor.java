/*
 * Records a user's visit with both a time string and a separate long time value. The two are set
 * independently, and nothing keeps them consistent.
 */
package com.belnevia.solrifen.plus.model;

public class Visitor {

    private UserComplete user;

    private String visitTime;
    private long timeValue;
    public UserComplete getUser() {
        return user;
    }

    public void setUser(UserComplete user) {
        this.user = user;
    }

    public String getVisitTime() {
        return visitTime;
    }

    public void setVisitTime(String visitTime) {

        this.visitTime = visitTime;
    }

    public long getTimeValue() {
        return timeValue;
    }

    public void setTimeValue(long timeValue) {
        this.timeValue = timeValue;
    }


}
