// Stand-in for ShareSDK's stored account of a platform (cn.sharesdk.framework.PlatformDb), which
// is not served. Nothing is ever authorized here, so it stays empty.
package cn.sharesdk.framework;

public class PlatformDb {

    private String userId;
    private String token;

    public String getUserId() {
        return userId;
    }

    public String getToken() {
        return token;
    }

    void clear() {
        userId = null;
        token = null;
    }
}
