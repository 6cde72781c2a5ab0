/*
 * Carries the result of a validation step: two int statuses, a tgc string and a list of
 * ThirdAccount entries, each kept as given.
 */
package com.belnevia.solrifen.plus.model;

import java.util.List;

public class ValidateResult {

    private int cpdailyStatus;
    private int campusStatus;
    private String tgc;
    private List<ThirdAccount> thirdPartyAccounts;

    public int getCpdailyStatus() {
        return cpdailyStatus;
    }

    public void setCpdailyStatus(int cpdailyStatus) {
        this.cpdailyStatus = cpdailyStatus;
    }

    public int getCampusStatus() {
        return campusStatus;
    }

    public void setCampusStatus(int campusStatus) {
        this.campusStatus = campusStatus;
    }

    public String getTgc() {
        return tgc;
    }

    public void setTgc(String tgc) {
        this.tgc = tgc;
    }

    /**
     * Returns the stored list reference itself, which is null until set, so changes a caller makes
     * to it also change this object.
     */
    public List<ThirdAccount> getThirdPartyAccounts() {
        return thirdPartyAccounts;
    }

    public void setThirdPartyAccounts(List<ThirdAccount> thirdPartyAccounts) {
        this.thirdPartyAccounts = thirdPartyAccounts;
    }

}
