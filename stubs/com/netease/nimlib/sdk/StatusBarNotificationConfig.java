// Stand-in for NetEase NIM's com.netease.nimlib.sdk.StatusBarNotificationConfig (the IM SDK is
// not served): the notification settings in SDKOptions.
package com.netease.nimlib.sdk;

import android.app.Activity;

public class StatusBarNotificationConfig {
    public Class<? extends Activity> notificationEntrance;
    public int notificationSmallIconId;
    public int ledARGB = -1;
    public int ledOnMs = -1;
    public int ledOffMs = -1;
    public String notificationSound;
}
