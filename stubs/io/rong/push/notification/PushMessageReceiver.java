// Stand-in for RongCloud Push's io.rong.push.notification.PushMessageReceiver (the push SDK is not
// served): a BroadcastReceiver the app declares; the in-process IM stand-in sends it
// ACTION_MESSAGE_ARRIVED (to the app's package) when a message reaches the app's user while
// offline, and ACTION_MESSAGE_CLICKED is the "notification tapped" event.
package io.rong.push.notification;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import io.rong.push.PushType;

public abstract class PushMessageReceiver extends BroadcastReceiver {

    public static final String ACTION_MESSAGE_ARRIVED = "io.rong.push.intent.MESSAGE_ARRIVED";
    public static final String ACTION_MESSAGE_CLICKED = "io.rong.push.intent.MESSAGE_CLICKED";
    public static final String EXTRA_PUSH_TYPE = "pushType";
    public static final String EXTRA_MESSAGE = "message";

    @Override
    public void onReceive(Context context, Intent intent) {
        PushNotificationMessage message = intent.getParcelableExtra(EXTRA_MESSAGE);
        if (message == null) return;
        PushType pushType = PushType.getType(intent.getStringExtra(EXTRA_PUSH_TYPE));
        if (ACTION_MESSAGE_ARRIVED.equals(intent.getAction())) {
            onNotificationMessageArrived(context, pushType, message);
        } else if (ACTION_MESSAGE_CLICKED.equals(intent.getAction())) {
            onNotificationMessageClicked(context, pushType, message);
        }
    }

    /** @return true when the app posted the notification itself */
    public abstract boolean onNotificationMessageArrived(Context context, PushType pushType, PushNotificationMessage message);

    /** @return true when the app handled the tap itself */
    public abstract boolean onNotificationMessageClicked(Context context, PushType pushType, PushNotificationMessage message);
}
