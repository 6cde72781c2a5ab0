// Stand-in for cn.sharesdk.framework.PlatformDb (share/login SDK, not served): the stored authorization of a platform.
package cn.sharesdk.framework;

public class PlatformDb {
    private String token;
    private String userId;

    public String getToken() {
        return token;
    }

    public String getUserId() {
        return userId;
    }

    void removeAccount() {
        token = null;
        userId = null;
    }
}
