/*
 * Serializable holder that pairs a list of UserHotVo entries with an int nextFlushSeconds. Both
 * fields are private and go through accessors, and the list is stored by reference.
 */
package com.belnevia.solrifen.user.bean;

import java.io.Serializable;
import java.util.List;

public class UserHotListVo implements Serializable {

    private int nextFlushSeconds;//下一次刷新的时间差

    public List<UserHotVo> getUserHots() {
        return userHots;
    }

    public int getNextFlushSeconds() {
        return nextFlushSeconds;
    }

    public void setNextFlushSeconds(int nextFlushSeconds) {
        this.nextFlushSeconds = nextFlushSeconds;
    }

    public void setUserHots(List<UserHotVo> userHots) {
        this.userHots = userHots;
    }

    private List<UserHotVo> userHots;

}
