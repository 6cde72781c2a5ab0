/*
 * Holds one nullable Boolean flag, set through the constructor or the setter and read back by the
 * getter.
 */
package com.solrifen.pluginimpl.compplugin;

public class FriendCicleTip {
    Boolean friendCicle;

    public FriendCicleTip(Boolean friendCicle) {
        this.friendCicle = friendCicle;
    }

    public Boolean getFriendCicle() {
        return friendCicle;
    }

    public void setFriendCicle(Boolean friendCicle) {
        this.friendCicle = friendCicle;
    }
}
