// Stand-in for JPush's notification style (cn.jpush.android.api.BasicPushNotificationBuilder),
// which is not served: it holds the icon, flags and defaults the app sets.
package cn.jpush.android.api;

import android.content.Context;

public class BasicPushNotificationBuilder {

    public int statusBarDrawable;
    public int notificationFlags;
    public int notificationDefaults;

    protected final Context context;

    public BasicPushNotificationBuilder(Context context) {
        this.context = context;
    }
}
