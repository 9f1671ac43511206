// Stand-in for ShareSDK's registry of platforms (cn.sharesdk.framework.ShareSDK), which is not
// served. It knows the one platform the app asks for, QQ; any other name gives null.
package cn.sharesdk.framework;

import java.util.HashMap;
import java.util.Map;

import cn.sharesdk.tencent.qq.QQ;

public class ShareSDK {

    private static final Map<String, Platform> platforms = new HashMap<>();

    public static synchronized Platform getPlatform(String name) {
        Platform p = platforms.get(name);
        if (p == null && QQ.NAME.equals(name)) {
            p = new QQ();
            platforms.put(name, p);
        }
        return p;
    }
}
