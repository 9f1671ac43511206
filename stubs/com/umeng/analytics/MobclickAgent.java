// Stand-in for Umeng analytics (com.umeng.analytics.MobclickAgent), which is not served and
// reports to Umeng's servers. It keeps the settings and sends nothing.
package com.umeng.analytics;

public class MobclickAgent {

    public enum PageMode {
        AUTO
    }

    private static PageMode pageMode = PageMode.AUTO;
    private static long sessionContinueMillis;

    public static synchronized void setPageCollectionMode(PageMode mode) {
        pageMode = mode;
    }

    public static synchronized void setSessionContinueMillis(long interval) {
        sessionContinueMillis = interval;
    }
}
