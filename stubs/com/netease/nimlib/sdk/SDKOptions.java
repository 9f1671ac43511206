// Stand-in for NetEase NIM's com.netease.nimlib.sdk.SDKOptions (the IM SDK is not served): the
// options the app hands to NIMClient.init.
package com.netease.nimlib.sdk;

public class SDKOptions {
    public StatusBarNotificationConfig statusBarNotificationConfig;
    public String appKey;
    public String sdkStorageRootPath;
    public boolean preloadAttach;
}
