/*
 * Tests the messages tab. Two other users write to this device's user (10003) through their own IM
 * sessions, and one of them also follows. The test checks each conversation row, the tab badge
 * after a push broadcast, and the row after its chat is opened and left. rowTexts joins every
 * shown TextView of a row, so the unread count appears as the row's last line while it is shown.
 */
package com.talsato.gartarex.duoban.Chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.synoza.pipi91.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.message.TextMessage;
import standin.AppHost;
import standin.AppUser;
import standin.Device;

/** The messages tab: conversations with names, last message and unread count; the tab badge; opening clears a count. */
@RunWith(RobolectricTestRunner.class)
public class ConversationListTest {
    @Rule
    public final AppHost host = new AppHost();

    @Test
    public void conversationsShowUnreadCountsTheBadgeAddsThemAndOpeningOneClearsIt() {
        Device jie = Device.register(host, "13900000001", "abc12345", "阿杰");
        Device hong = Device.register(host, "13900000002", "abc12345", "小红");
        AppUser.register(host, "13900000003", "abc12345", "小美");   // user 10003, on this device

        RongIMClient jieChat = Peers.session(host, jie.id);
        jieChat.sendMessage(Conversation.ConversationType.PRIVATE, "10003", TextMessage.obtain("在吗"), null, null, null);
        jieChat.sendMessage(Conversation.ConversationType.PRIVATE, "10003", TextMessage.obtain("一起开黑"), null, null, null);
        Peers.session(host, hong.id).sendMessage(Conversation.ConversationType.PRIVATE, "10003", TextMessage.obtain("你好呀"), null, null, null);
        hong.call("appfollow", "follower", "10003");
        host.settle();

        TabLayout tabs = host.view(R.id.tablayout);
        tabs.getTabAt(1).select();
        host.settle();
        ListView list = Peers.find(host.top(), ListView.class);
        // Two senders give two conversations, however many messages each one sent.
        assertEquals(2, list.getCount());
        assertEquals("小红\n你好呀\n1\n", rowTexts(list, 0));
        // 阿杰 sent two messages, so his row shows the later one and a count of 2; 小红's single
        // message gives a count of 1.
        assertEquals("阿杰\n一起开黑\n2\n", rowTexts(list, 1));

        // A push arrives: the badge shows the chats' unread messages and the new follower.
        Intent push = new Intent("cn.jpush.android.intent.NOTIFICATION_RECEIVED")
                .setPackage(RuntimeEnvironment.getApplication().getPackageName())
                .putExtra("cn.jpush.android.EXTRA", "{}");
        // A notification-received broadcast aimed at the app's package, with an empty JSON extra,
        // is what the test uses to update the badge.
        RuntimeEnvironment.getApplication().sendBroadcast(push);
        host.settle();
        TextView badge = tabs.getTabAt(1).getCustomView().findViewById(R.id.annount_unread_message);
        assertEquals(View.VISIBLE, badge.getVisibility());
        // The 2 + 1 unread chat messages plus the one new follower, 小红, make 4.
        assertEquals("4", badge.getText().toString());

        list.performItemClick(list.getChildAt(1), 1, 1);
        host.settle();
        assertTrue(host.top() instanceof ChatActivity);
        assertTrue(host.texts().contains("一起开黑"));
        host.top().onBackPressed();
        host.settle();
        // After the chat is read, 阿杰's row has no count line, while 小红's count stays at 1.
        assertEquals("阿杰\n一起开黑\n", rowTexts(list, 1));
        assertEquals("小红\n你好呀\n1\n", rowTexts(list, 0));
    }

    private static String rowTexts(ListView list, int position) {
        StringBuilder out = new StringBuilder();
        for (TextView text : AppHost.shown(list.getChildAt(position), TextView.class)) {
            out.append(text.getText()).append('\n');
        }
        return out.toString();
    }
}
