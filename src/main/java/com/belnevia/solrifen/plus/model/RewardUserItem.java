/*
 * Pairs a user with the time string of a reward; it holds both as given, with no checking or
 * conversion.
 */
package com.belnevia.solrifen.plus.model;

public class RewardUserItem {

    private UserComplete user;
    private String rewardTime;
    public UserComplete getUser() {
        return user;
    }

    public void setUser(UserComplete user) {
        this.user = user;
    }

    public String getRewardTime() {
        return rewardTime;
    }

    public void setRewardTime(String rewardTime) {
        this.rewardTime = rewardTime;
    }
}
