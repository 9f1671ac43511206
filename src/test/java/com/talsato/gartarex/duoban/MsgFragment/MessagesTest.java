/*
 * Plays both sides of a private chat: the app's signed-in user on this device, and a second IM
 * session opened for the other user, which sends a text. The test then finds the conversation on
 * the messages tab, opens it, replies with the send button, and reads the reply back from the
 * other session's history.
 */
package com.talsato.gartarex.duoban.MsgFragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.design.widget.TabLayout;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;

import com.synoza.pipi91.R;
import com.talsato.gartarex.duoban.Chat.ChatActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import io.rong.imlib.RongCloud;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.message.TextMessage;
import standin.AppHost;
import standin.AppUser;

/** The messages tab: a private message from another user is listed, opened and answered. */
@RunWith(RobolectricTestRunner.class)
public class MessagesTest {
    @Rule
    public final AppHost host = new AppHost();

    @Test
    public void aPrivateMessageIsListedOpenedAndAnswered() {
        // Registering and then signing out leaves 阿杰 with id 10001 while 小美, registered next,
        // becomes 10002 and stays signed in.
        AppUser.register(host, "13900000001", "abc12345", "阿杰");   // user 10001, then signs out
        AppUser.logOut(host);
        AppUser.register(host, "13900000002", "abc12345", "小美");   // user 10002, on this device

        // 阿杰 writes from his own device.
        RongIMClient other = RongIMClient.createSession();
        // The callbacks do nothing: the test goes on without checking whether the connection
        // worked.
        other.connectSession(RongCloud.issueToken("10001"), new RongIMClient.ConnectCallback() {
            @Override
            public void onSuccess(String userId) {
            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {
            }

            @Override
            public void onTokenIncorrect() {
            }
        });
        // Settling lets the connection's pending work run before the message is sent.
        host.settle();
        other.sendMessage(Conversation.ConversationType.PRIVATE, "10002", TextMessage.obtain("在吗"), null, null, null);
        host.settle();

        TabLayout tabs = host.view(R.id.tablayout);
        // Tab 1 holds the conversation list.
        tabs.getTabAt(1).select();
        host.settle();
        ListView conversations = find(host.top().getWindow().getDecorView(), ListView.class);
        assertEquals(1, conversations.getCount());
        assertTrue(host.texts().contains("阿杰"));
        assertTrue(host.texts().contains("在吗"));

        conversations.performItemClick(conversations.getChildAt(0), 0, 0);
        host.settle();
        assertTrue(host.top() instanceof ChatActivity);
        assertTrue(host.texts().contains("在吗"));
        find(host.top().getWindow().getDecorView(), EditText.class).setText("在的");
        // Each shown button whose text is 发送 is clicked.
        for (Button button : AppHost.shown(host.top().getWindow().getDecorView(), Button.class)) {
            if ("发送".contentEquals(button.getText())) {
                button.performClick();
            }
        }
        host.settle();

        // The test expects the history in sending order: item 0 is 在吗 and item 1 is the reply.
        Message reply = other.getHistoryMessages(Conversation.ConversationType.PRIVATE, "10002").get(1);
        assertEquals("10002", reply.getSenderUserId());
        assertEquals("在的", ((TextMessage) reply.getContent()).getContent());
    }

    /**
     * Returns the first shown view of the type; get(0) throws when there is none.
     */
    private static <T extends View> T find(View root, Class<T> type) {
        return AppHost.shown(root, type).get(0);
    }

}
