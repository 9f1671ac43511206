package com.gartarex.ksbk.baseprojectlib;

import android.support.annotation.ColorInt;
import android.support.annotation.DrawableRes;

/**
 * 全局配置
 */

public class AppConfig {
    public static String defaultText = "";

    public static String publicKey = "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQCwLe0KOSRLn4szlKtoYZ8dZlNT3OTL2Ym4+yBSZ+vznTvs3lIONOc4pTtxP4Lzey00TrFDAJeJA6DmvLKqAA9roj1oW8LuRaRb5VNV8/LjecFrIoz0YFG8oqBGjI7PlpQkF2mxfhEmYFd1O+97yjc6sknV8acsrxVHhQ8l2fdFGQIDAQAB";

    public static final byte[] aesKey="YOUR_16_BYTE_KEY".getBytes();

    @DrawableRes
    public static int defaultIcon = 0;

    /**
     * -1 is 0xFFFFFFFF as an ARGB int, i.e. opaque white. ToolbarActivity.setTitle applies it to
     * the title text.
     */
    @ColorInt
    public static int titleColor = -1;

    /**
     * A server URL as the app names it, or, where the setting "server.host" (a system property,
     * e.g. http://127.0.0.1:8080) is given, the same URL on that host.
     */
    public static String serverUrl(String url) {
        String host = System.getProperty("server.host");
        return host == null || host.isEmpty() ? url : url.replaceFirst("^https?://[^/]+", host);
    }
}
