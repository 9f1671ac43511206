/*
 * Configures a JPush custom notification style. applyPushNotification copies layout, icons, flags
 * and default bits into a PushNotificationBuilder. The builder's apply() creates a
 * CustomPushNotificationBuilder over that layout and registers it with JPushInterface under
 * builderId. Fields left at their sentinel (-1, or 0 for defaults) are not written, so the
 * library's own values stay in place.
 */
package com.talsato.gartarex.duoban.JPush;

import android.content.Context;

import cn.jpush.android.api.CustomPushNotificationBuilder;
import cn.jpush.android.api.JPushInterface;

import com.talsato.gartarex.duoban.R;

/* ===================================================================
 * 极光推送配置消息辅助类
 * ===================================================================
*/
public class PushNotificationHelper {
    /** 设置自定义推送通知
     *
     * 调用通知构造器 如：
     * PushNotificationBuilder<br>
    *            .setBuilderId(0)<br>
    *            .setStatusBarIconRes(0)<br>
    *            .setLayoutIconRes(0)<br>
    *            .setNotificationFlags(Notification.FLAG_ONGOING_EVENT |
    *                    Notification.FLAG_AUTO_CANCEL)<br>
    *            .addNotificationDefaults(Notification.DEFAULT_SOUND,Notification.DEFAULT_VIBRATE)<br>
     *           .apply()
    * @param context
    * @param builderId
    * @param rLayout
    * @param rIcon        状态栏 Icon
    * @param rLayoutIcon  通知 Layout 显示的Icon
    * @param rFlags
    * @param rDefaults
    */
    public static void applyPushNotification(Context context, int builderId, int rLayout, int rIcon, int rLayoutIcon, int rFlags, int...rDefaults) {
        // The setters only store values and can run in any order. Nothing reaches JPush until
        // apply(), which must come last.
        PushNotificationBuilder builder = new PushNotificationBuilder(context);
        builder.setLayoutId(rLayout);
        builder.setStatusBarIconRes(rIcon);
        builder.setLayoutIconRes(rLayoutIcon);
        builder.setBuilderId(builderId);
        builder.setNotificationFlags(rFlags);
        // An empty rDefaults leaves notificationDefaults at 0, so apply() does not set the
        // defaults field.
        builder.addNotificationDefaults(rDefaults);
        builder.apply();
    }

    /**
     *  自定义推送通知样式的构造器
     */
    public static class PushNotificationBuilder {
        private Context context;
        /**
         * Stays 0 unless setBuilderId is called. apply() registers under this id.
         */
        private int builderId;
        private int layoutId;
        /**
         * -1 marks "not set" for this and the next two fields. apply() skips any field still
         * holding -1.
         */
        private int statusBarIconRes = -1;
        private int layoutIconRes = -1;
        private int notificationFlags = -1;
        /**
         * Bit mask built by addNotificationDefaults. 0 means none were added.
         */
        private int notificationDefaults = 0;

        public PushNotificationBuilder(Context context) {
            this.context = context;

        }

        public PushNotificationBuilder setBuilderId(int builderId) {
            this.builderId = builderId;
            return this;
        }

        /**
         * ORs each value into the mask, and the mask keeps growing across calls. For example,
         * Notification.DEFAULT_SOUND (1) and DEFAULT_VIBRATE (2) give 3. No method clears bits
         * once added.
         */
        public PushNotificationBuilder addNotificationDefaults(int...rFlag) {
            for (int i = 0; i < rFlag.length; i++) {
                this.notificationDefaults |= rFlag[i];
            }
            return this;
        }

        public void apply() {
            // The layout must contain views with the custom_push_notification_icon, title and text
            // ids. layoutId is 0 if setLayoutId was never called.
            CustomPushNotificationBuilder builder = new CustomPushNotificationBuilder(context, layoutId, R.id.custom_push_notification_icon, R.id.custom_push_notification_title, R.id.custom_push_notification_text);
            if (statusBarIconRes != -1) {
                builder.statusBarDrawable = statusBarIconRes;
            }
            if (layoutIconRes != -1) {
                builder.layoutIconDrawable = layoutIconRes;
            }
            if (notificationFlags != -1) {
                builder.notificationFlags = notificationFlags;
            }
            if (notificationDefaults != 0) {
                builder.notificationDefaults = notificationDefaults;
            }
            // Notifications must name the same builderId for this style to be used.
            JPushInterface.setPushNotificationBuilder(builderId, builder);
        }

        public PushNotificationBuilder setLayoutId(int layoutId) {
            this.layoutId = layoutId;
            return this;
        }

        public PushNotificationBuilder setStatusBarIconRes(int statusBarIconRes) {
            this.statusBarIconRes = statusBarIconRes;
            return this;
        }

        public PushNotificationBuilder setLayoutIconRes(int layoutIconRes) {
            this.layoutIconRes = layoutIconRes;
            return this;
        }

        public PushNotificationBuilder setNotificationFlags(int notificationFlags) {
            this.notificationFlags = notificationFlags;
            return this;
        }

    }//end class




}
