// Stand-in for Bugly (com.tencent.bugly.Bugly). The served aar com.tencent.bugly:crashreport_upgrade
// needs Tinker's library (not served) for Beta.installTinker, and reports to Bugly's servers, so
// it isn't used. This keeps the settings and reports nothing; crashes go on to the app's own
// handler.
package com.tencent.bugly;

import android.content.Context;

public class Bugly {

    public static Context applicationContext;
    private static String appId;
    private static boolean debug;

    public static synchronized void init(Context context, String appId, boolean isDebug) {
        applicationContext = context == null ? null : context.getApplicationContext();
        Bugly.appId = appId;
        debug = isDebug;
    }
}
