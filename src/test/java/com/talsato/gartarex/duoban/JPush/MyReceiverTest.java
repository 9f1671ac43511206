package com.talsato.gartarex.duoban.JPush;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.widget.GridView;

import com.synoza.pipi91.R;
import com.talsato.gartarex.duoban.Chat.ChatActivity;
import com.talsato.gartarex.duoban.ChattingRoom.ChatRoomActivity;
import com.talsato.gartarex.duoban.ChattingRoom.CreateChatRoomActivity;
import com.talsato.gartarex.duoban.MainActivity;
import com.talsato.gartarex.duoban.Pay.PayActivity;
import com.talsato.gartarex.duoban.Utils.shared.SharedData;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import io.rong.imlib.RongCloud;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.message.TextMessage;
import standin.AppHost;
import standin.AppUser;
import standin.Device;

/**
 * The push receivers, fed as their hosts feed them (broadcasts to the manifest's receivers): JPush's
 * MyReceiver (tap, the custom messages of types 5 and 7, a message for another user) and the IM push's
 * RongReceiver (a message for a user whose IM session is offline becomes a notification that opens the chat).
 */
@RunWith(RobolectricTestRunner.class)
public class MyReceiverTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private AppHost host;

    @Before
    public void launch() throws Exception {
        host = AppHost.launch();
    }

    @After
    public void stop() {
        host.stop();
    }

    @Test
    public void aTappedNotificationOpensTheAppAndARechargeOneItsOrder() {
        AppUser.register(host, "13900000001", "abc12345", "小美");
        host.top().moveTaskToBack(true);
        push("cn.jpush.android.intent.NOTIFICATION_OPENED", "{\"msg_type\":\"1\"}");
        assertTrue(host.top() instanceof MainActivity);

        push("cn.jpush.android.intent.NOTIFICATION_OPENED", "{\"msg_type\":\"3\",\"order_id\":\"77\"}");
        Intent started = lastStarted(PayActivity.class);
        assertNotNull("the order's payment screen opens", started);
        assertEquals("77", started.getStringExtra("orderId"));
    }

    @Test
    public void aDynamicsMessageRaisesTheUnreadDynamicsAndOneForAnotherUserIsDropped() {
        AppUser.register(host, "13900000001", "abc12345", "小美");   // user 10001
        SharedData.count = 0;
        SharedData.msgInfo = null;
        push("cn.jpush.android.intent.MESSAGE_RECEIVED", "{\"msg_type\":5,\"user_id\":\"10002\",\"no_read\":4}");
        assertEquals(0, SharedData.count);   // another user's
        push("cn.jpush.android.intent.MESSAGE_RECEIVED",
                "{\"msg_type\":5,\"user_id\":\"10001\",\"no_read\":3,\"msg_info\":{\"nickname\":\"阿杰\",\"content\":\"赞了你的动态\"}}");
        assertEquals(3, SharedData.count);
        assertEquals("赞了你的动态", SharedData.msgInfo.getContent());
    }

    @Test
    public void aGiftRadioShowsInTheOpenRoom() {
        AppUser.register(host, "13900000001", "abc12345", "小美");
        host.top().startActivity(new Intent(host.top(), CreateChatRoomActivity.class));   // nothing in the app starts it
        host.settle();
        host.type(R.id.name_edit, "夜聊");
        GridView tags = host.view(R.id.item_choose);
        tags.performItemClick(null, 0, 0);
        host.click(R.id.submit);
        assertTrue(host.top() instanceof ChatRoomActivity);

        push("cn.jpush.android.intent.MESSAGE_RECEIVED", "{\"msg_type\":7,\"user_id\":\"0\",\"fromuser\":\"阿杰\",\"target\":\"小红\","
                + "\"thumb\":\"\",\"notice_duration\":\"5\",\"chatroom\":{\"id\":\"100002\",\"room_name\":\"情歌\"}}");
        assertTrue(host.texts(), host.texts().contains("阿杰 豪送 小红"));
        assertTrue(host.texts(), host.texts().contains("情歌 房间"));
    }

    @Test
    public void aMessageForAnOfflineUserBecomesANotificationThatOpensTheChat() throws Exception {
        Device jie = Device.register(host, "13900000001", "abc12345", "阿杰");
        AppUser.register(host, "13900000002", "abc12345", "小美");
        RongIMClient.getInstance().disconnect();   // the app's process is gone: its IM session is offline
        RongIMClient jieChat = RongIMClient.createSession();
        jieChat.connectSession(RongCloud.issueToken(jie.id), null);
        jieChat.sendMessage(Conversation.ConversationType.PRIVATE, "10002", TextMessage.obtain("在吗"), null, null, null);
        host.settle();

        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification notification = shadowOf(manager).getNotification(0);
        assertNotNull(notification);
        assertEquals("在吗", shadowOf(notification).getContentText().toString());
        notification.contentIntent.send();
        host.settle();
        Intent chat = lastStarted(ChatActivity.class);
        assertNotNull("the tap opens the chat", chat);
        assertEquals(jie.id, chat.getData().getQueryParameter("targetId"));
    }

    private void push(String action, String extra) {
        app.sendBroadcast(new Intent(action).setPackage(app.getPackageName()).putExtra("cn.jpush.android.EXTRA", extra));
        host.settle();
    }

    /** The latest start of that screen, or null. */
    private Intent lastStarted(Class<?> screen) {
        Intent last = null;
        for (Intent intent : host.started()) {
            if (intent.getComponent().getClassName().equals(screen.getName())) {
                last = intent;
            }
        }
        return last;
    }
}
