/*
 * Turns an incoming push message into a system notification, honouring the user's push, sound and
 * vibration settings from local preferences. The tap target depends on whether the chat SDK
 * context exists. If it does not, the tap only opens the guide screen. If it does, the tap opens a
 * stack with the guide screen underneath and the private conversation with the sender on top.
 */
package com.talsato.gartarex.duoban.Chat;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.NotificationCompat;

import com.gartarex.ksbk.baseprojectlib.cache.LocalCache;
import com.talsato.gartarex.duoban.GuideActivity;
import com.talsato.gartarex.duoban.R;
import com.synoza.pipi91.Utils.LogUtil;

import io.rong.imkit.RongContext;
import io.rong.push.PushType;
import io.rong.push.RongPushClient;
import io.rong.push.notification.PushMessageReceiver;
import io.rong.push.notification.PushNotificationMessage;

public class RongReceiver extends PushMessageReceiver {

    @Override
    public boolean onNotificationMessageArrived(Context context, PushType pushType, PushNotificationMessage pushNotificationMessage) {

        // All three preferences default to true, so a missing key leaves pushes on with sound and
        // vibration.
        boolean isPushOpen=LocalCache.getInstance(context).getPreferences().getBoolean("set_push",true);
        boolean isPushShake=LocalCache.getInstance(context).getPreferences().getBoolean("push_shake",true);
        boolean isPushVoice=LocalCache.getInstance(context).getPreferences().getBoolean("push_voice",true);
        // When pushes are switched off the message is dropped, but true is still returned, the
        // same value the normal path returns.
        if(!isPushOpen)return true;
        // Lights are always on, and sound and vibration are OR-ed in as flags. For example, voice
        // on and shake off gives DEFAULT_LIGHTS|DEFAULT_SOUND.
        int type=Notification.DEFAULT_LIGHTS;
        if(isPushVoice)type=type|Notification.DEFAULT_SOUND;
        if(isPushShake)type=type|Notification.DEFAULT_VIBRATE;
        PendingIntent pi;

        // A null RongContext is treated as the chat SDK not being set up, so no conversation
        // screen is targeted.
        if (RongContext.getInstance() == null) {
            Intent intent = new Intent(context, GuideActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            // The request code is the sender's targetId parsed as an int, so it must be a decimal
            // integer or parseInt throws NumberFormatException. Different senders get separate
            // one-shot PendingIntents.
            pi = PendingIntent.getActivity(context, Integer.parseInt(pushNotificationMessage.getTargetId()), intent, PendingIntent.FLAG_ONE_SHOT);
        } else {
            Uri uri = Uri.parse("rong://" + context.getApplicationInfo().packageName).buildUpon().appendPath("conversation")
                    .appendPath(RongPushClient.ConversationType.PRIVATE.getName().toLowerCase())
                    .appendQueryParameter("targetId", pushNotificationMessage.getTargetId())
                    .appendQueryParameter("title", pushNotificationMessage.getTargetUserName())
                    .build();

            // getActivities places the last intent on top, so the conversation shows first and
            // back returns to the guide screen.
            Intent[] intents = new Intent[]{
                    new Intent(context, GuideActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP),
                    new Intent("android.intent.action.VIEW", uri)
            };
            pi = PendingIntent.getActivities(context, Integer.parseInt(pushNotificationMessage.getTargetId()), intents, PendingIntent.FLAG_ONE_SHOT);
        }
        Notification notification = new NotificationCompat.Builder(context,"rong")
                .setContentTitle(pushNotificationMessage.getPushTitle())
                .setContentText(pushNotificationMessage.getPushContent())
                .setDefaults(type)
                .setSmallIcon(R.mipmap.ic_launcher).setContentIntent(pi).build();
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // The fixed notification id 0 makes each new push replace the previous one, so only the
        // latest message is shown.
        manager.notify(0, notification);
        return true;
    }

    @Override
    public boolean onNotificationMessageClicked(Context context, PushType pushType, PushNotificationMessage pushNotificationMessage) {
        LogUtil.d("onNotificationMessageClicked");
        // Only logs. Returning false leaves click handling to the push library.
        return false;
    }
}
