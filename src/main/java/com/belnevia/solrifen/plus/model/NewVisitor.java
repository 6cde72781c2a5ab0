/*
 * Holds a list of newly visiting users together with a long time value, both set and read only
 * through plain accessors.
 */
package com.belnevia.solrifen.plus.model;

import java.util.List;

public class NewVisitor  {
    private List<UserSimple> newVisitUser;

    /**
     * Defaults to 0 until set.
     */
    private long preTimeValue;

    public List<UserSimple> getNewVisitUser() {
        return newVisitUser;
    }

    public void setNewVisitUser(List<UserSimple> newVisitUser) {
        this.newVisitUser = newVisitUser;
    }

    public long getPreTimeValue() {
        return preTimeValue;
    }

    public void setPreTimeValue(long preTimeValue) {
        this.preTimeValue = preTimeValue;
    }
}
