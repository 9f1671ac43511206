// Stand-in for JPush's custom-layout notification style
// (cn.jpush.android.api.CustomPushNotificationBuilder), which is not served: it holds the layout
// and the ids of its icon, title and text views, as the app sets them.
package cn.jpush.android.api;

import android.content.Context;

public class CustomPushNotificationBuilder extends BasicPushNotificationBuilder {

    public int layoutIconDrawable;

    private final int layoutId;
    private final int layoutIconId;
    private final int layoutTitleId;
    private final int layoutContentId;

    public CustomPushNotificationBuilder(Context context, int layoutId, int layoutIconId, int layoutTitleId, int layoutContentId) {
        super(context);
        this.layoutId = layoutId;
        this.layoutIconId = layoutIconId;
        this.layoutTitleId = layoutTitleId;
        this.layoutContentId = layoutContentId;
    }
}
