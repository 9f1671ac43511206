// Stand-in for the Umeng analytics base (com.umeng.commonsdk.UMConfigure), which is not served and
// reports to Umeng's servers. It keeps the settings and sends nothing.
package com.umeng.commonsdk;

import android.content.Context;

public class UMConfigure {

    public static final int DEVICE_TYPE_PHONE = 1;

    private static String appKey;
    private static String channel;
    private static int deviceType;

    public static synchronized void init(Context context, String appkey, String channelName, int type, String pushSecret) {
        appKey = appkey;
        channel = channelName;
        deviceType = type;
    }
}
