/*
 * Drives the app's push receivers end to end: each test registers users through AppHost, sends the
 * broadcast that JPush, the IM client or the system would send, lets the host settle, and then
 * checks the screen on top, the static SharedData counters, a dialog, a notification or the
 * backend's record. push() wraps a JSON payload in the JPush extra and settles the host, and
 * lastStarted() searches the host's record of started intents. Users get ids in the order they
 * register: the first is 10001 and the second 10002, so the ids in payloads and messages depend on
 * that order.
 */
package com.talsato.gartarex.duoban.JPush;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.app.Dialog;
import android.content.Intent;
import android.widget.GridView;
import android.widget.TextView;

import com.gartarex.ksbk.baseprojectlib.cache.LocalCache;
import com.synoza.pipi91.R;
import com.talsato.gartarex.duoban.Chat.ChatActivity;
import com.talsato.gartarex.duoban.ChattingRoom.ChatRoomActivity;
import com.talsato.gartarex.duoban.ChattingRoom.CreateChatRoomActivity;
import com.talsato.gartarex.duoban.MainActivity;
import com.talsato.gartarex.duoban.MyFragment.VipActivity;
import com.talsato.gartarex.duoban.Pay.PayActivity;
import com.talsato.gartarex.duoban.Service.ActiveReceiver;
import com.talsato.gartarex.duoban.Utils.shared.SharedData;

import java.util.Map;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import io.rong.imlib.RongCloud;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.message.TextMessage;
import standin.AppHost;
import standin.AppUser;
import standin.Device;

/**
 * The push receivers, fed as their hosts feed them (broadcasts to the manifest's receivers): JPush's
 * MyReceiver (tap, the custom messages of types 5, 6 and 7, a message for another user) and the IM push's
 * RongReceiver (a message for a user whose IM session is offline becomes a notification that opens the chat), and
 * ActiveReceiver (the login refreshed).
 */
@RunWith(RobolectricTestRunner.class)
public class MyReceiverTest {
    /**
     * The application under test: broadcasts are sent through it, and the notification manager and
     * preferences are read from it.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    @Rule
    public final AppHost host = new AppHost();

    @Test
    public void aTappedNotificationOpensTheAppAndARechargeOneItsOrder() {
        AppUser.register(host, "13900000001", "abc12345", "小美");
        // Moving the task back takes MainActivity off the top, so the assertion below holds only
        // if the tap brings the app forward again.
        host.top().moveTaskToBack(true);
        push("cn.jpush.android.intent.NOTIFICATION_OPENED", "{\"msg_type\":\"1\"}");
        assertTrue(host.top() instanceof MainActivity);

        // A type 3 tap carries an order id, which must reach PayActivity as its "orderId" extra.
        push("cn.jpush.android.intent.NOTIFICATION_OPENED", "{\"msg_type\":\"3\",\"order_id\":\"77\"}");
        Intent started = lastStarted(PayActivity.class);
        assertNotNull("the order's payment screen opens", started);
        assertEquals("77", started.getStringExtra("orderId"));
    }

    @Test
    public void aDynamicsMessageRaisesTheUnreadDynamicsAndOneForAnotherUserIsDropped() {
        AppUser.register(host, "13900000001", "abc12345", "小美");   // user 10001
        // The SharedData fields are static, so they are cleared first and the assertions then see
        // only this test's pushes.
        SharedData.count = 0;
        SharedData.msgInfo = null;
        // user_id 10002 is not the signed-in user, so this push must leave the count at 0.
        push("cn.jpush.android.intent.MESSAGE_RECEIVED", "{\"msg_type\":5,\"user_id\":\"10002\",\"no_read\":4}");
        assertEquals(0, SharedData.count);   // another user's
        push("cn.jpush.android.intent.MESSAGE_RECEIVED",
                "{\"msg_type\":5,\"user_id\":\"10001\",\"no_read\":3,\"msg_info\":{\"nickname\":\"阿杰\",\"content\":\"赞了你的动态\"}}");
        // no_read sets the count to 3; it is not added to the dropped push's 4.
        assertEquals(3, SharedData.count);
        assertEquals("赞了你的动态", SharedData.msgInfo.getContent());
    }

    @Test
    public void aVipLevelUpShowsItsDialogWhoseButtonOpensTheVipPage() {
        AppUser.register(host, "13900000001", "abc12345", "小美");
        // Android hands a receiver that an activity registered that activity; Robolectric hands the sender's
        // context, so the main screen's level-up receiver is handed its activity here.
        ShadowApplication.Wrapper levelUp = shadowOf(app).getRegisteredReceivers().stream()
                .filter(receiver -> receiver.intentFilter.hasAction("com.synoza.pipi91update_level")).findFirst().get();
        BroadcastReceiver registered = levelUp.broadcastReceiver;
        // The receiver is an inner class of the activity, and its synthetic this$0 field holds the
        // enclosing activity instance.
        Context activity = ReflectionHelpers.getField(registered, "this$0");
        // The wrapper runs the registered receiver with the activity as its context, whatever
        // context the broadcast supplies.
        levelUp.broadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                registered.onReceive(activity, intent);
            }
        };
        // The finally block puts the original receiver back even when the push throws.
        try {
            // A type 6 push for the signed-in user (10001) reports level 3.
            push("cn.jpush.android.intent.MESSAGE_RECEIVED", "{\"msg_type\":6,\"user_id\":\"10001\",\"level\":\"3\",\"nickname\":\"小美\",\"avatar\":\"\"}");
        } finally {
            levelUp.broadcastReceiver = registered;
        }
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("您的会员升级了", ((TextView) dialog.findViewById(R.id.title)).getText().toString());
        assertEquals("VIP3", ((TextView) dialog.findViewById(R.id.vip_current)).getText().toString());
        // The new level is stored in preferences under "share_vip".
        assertEquals(3, LocalCache.get(app).getPreferences().getInt("share_vip", 0));
        dialog.findViewById(R.id.check_detail).performClick();
        host.settle();
        assertTrue(host.top() instanceof VipActivity);
    }

    @Test
    public void aGiftRadioShowsInTheOpenRoom() {
        AppUser.register(host, "13900000001", "abc12345", "小美");
        host.top().startActivity(new Intent(host.top(), CreateChatRoomActivity.class));   // nothing in the app starts it
        host.settle();
        host.type(R.id.name_edit, "夜聊");
        GridView tags = host.view(R.id.item_choose);
        // Picks the first tag, so the room has a name and a tag when it is submitted.
        tags.performItemClick(null, 0, 0);
        host.click(R.id.submit);
        assertTrue(host.top() instanceof ChatRoomActivity);

        // The radio names room 100002, 情歌, yet it is expected in whichever room is open on screen.
        push("cn.jpush.android.intent.MESSAGE_RECEIVED", "{\"msg_type\":7,\"user_id\":\"0\",\"fromuser\":\"阿杰\",\"target\":\"小红\","
                + "\"thumb\":\"\",\"notice_duration\":\"5\",\"chatroom\":{\"id\":\"100002\",\"room_name\":\"情歌\"}}");
        // The screen's texts are the failure message, so a failed check shows what was shown.
        assertTrue(host.texts(), host.texts().contains("阿杰 豪送 小红"));
        assertTrue(host.texts(), host.texts().contains("情歌 房间"));
    }

    @Test
    public void aMessageForAnOfflineUserBecomesANotificationThatOpensTheChat() throws Exception {
        Device jie = Device.register(host, "13900000001", "abc12345", "阿杰");
        AppUser.register(host, "13900000002", "abc12345", "小美");
        RongIMClient.getInstance().disconnect();   // the app's process is gone: its IM session is offline
        // A second IM session stands for 阿杰's own device and connects with a token issued for his
        // id.
        RongIMClient jieChat = RongIMClient.createSession();
        jieChat.connectSession(RongCloud.issueToken(jie.id), null);
        // 10002 is 小美, registered second, whose session was just disconnected.
        jieChat.sendMessage(Conversation.ConversationType.PRIVATE, "10002", TextMessage.obtain("在吗"), null, null, null);
        host.settle();

        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // The test expects the message's notification under id 0.
        Notification notification = shadowOf(manager).getNotification(0);
        assertNotNull(notification);
        assertEquals("在吗", shadowOf(notification).getContentText().toString());
        // Sending the content intent does what a tap on the notification does.
        notification.contentIntent.send();
        host.settle();
        Intent chat = lastStarted(ChatActivity.class);
        assertNotNull("the tap opens the chat", chat);
        // The chat target is read from the intent's data URI, from its targetId query parameter.
        assertEquals(jie.id, chat.getData().getQueryParameter("targetId"));
    }

    @Test
    public void theActiveBroadcastReportsTheUserActiveAgain() throws Exception {
        Device jie = Device.register(host, "13900000001", "abc12345", "阿杰");
        AppUser.register(host, "13900000002", "abc12345", "小美");
        Object before = activeTime(jie, "10002");
        Thread.sleep(1100);   // the backend keeps seconds
        // An explicit component makes the broadcast reach ActiveReceiver with no intent filter.
        app.sendBroadcast(new Intent().setClassName(app, ActiveReceiver.class.getName()));
        host.settle();
        // A new active time, one second or more later than the first reading, shows that the login
        // was refreshed.
        assertNotEquals(before, activeTime(jie, "10002"));
    }

    /** A user's last active time, as another user's page of them gives it. */
    private static Object activeTime(Device viewer, String userId) {
        // Asks the backend for the user's page as the viewer and reads active_time from its "list"
        // map; it is compared only with equals, so its type does not matter.
        return ((Map<?, ?>) viewer.call("appwanbaninfo", "wanban_id", userId).get("list")).get("active_time");
    }

    private void push(String action, String extra) {
        // setPackage confines delivery to the app's own receivers, and the payload goes in the
        // extra that the JPush receivers read.
        app.sendBroadcast(new Intent(action).setPackage(app.getPackageName()).putExtra("cn.jpush.android.EXTRA", extra));
        // Settling runs the work that the broadcast queued, so callers can assert right away.
        host.settle();
    }

    /** The latest start of that screen, or null. */
    private Intent lastStarted(Class<?> screen) {
        // Later matches overwrite earlier ones, so the latest start is returned, or null when the
        // screen was never started.
        Intent last = null;
        for (Intent intent : host.started()) {
            if (intent.getComponent().getClassName().equals(screen.getName())) {
                last = intent;
            }
        }
        return last;
    }
}
