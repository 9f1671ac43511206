package com.talsato.gartarex.duoban.Chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.support.design.widget.TabLayout;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;

import com.synoza.pipi91.R;
import com.talsato.gartarex.duoban.Cart.OrderActivity;
import com.talsato.gartarex.duoban.Cart.OrderSureActivity;
import com.talsato.gartarex.duoban.ChattingRoom.ChatRoomActivity;
import com.talsato.gartarex.duoban.ChattingRoom.ChatRoomManager;
import com.talsato.gartarex.duoban.javaBean.ChatRoom.ChatRoom;
import com.talsato.gartarex.duoban.Detail.ShopSteps;
import com.talsato.gartarex.duoban.OrderFragment.EvaluateActivity;
import com.talsato.gartarex.duoban.Pay.PayActivity;
import com.talsato.gartarex.duoban.UI.RewardDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.List;
import java.util.Map;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imkit.plugin.image.PictureSelectorActivity;
import io.rong.imlib.model.Message;
import io.rong.message.ImageMessage;
import io.rong.message.TextMessage;
import standin.AppHost;
import standin.AppUser;
import standin.Device;
import standin.PaidPayTask;

/** The private chat's extras: the order bar and its buttons, the "下单" plugin, a picture, the red packet and a room invite. */
@RunWith(RobolectricTestRunner.class)
public class ChatExtrasTest {
    private AppHost host;

    @Before
    public void launch() throws Exception {
        host = AppHost.launch();
    }

    @After
    public void stop() {
        // ChatRoomManager is a static of the app: a room entered here must not reach the next test.
        if (ChatRoomManager.getInstance() != null && ChatRoomManager.getInstance().getRoom() != null) {
            ChatRoomManager.getInstance().leaveRoom();
        }
        host.stop();
    }

    @Test
    public void aRoomInviteShowsInTheChatAndATapEntersThatRoom() {
        Device jie = Device.register(host, "13900000001", "abc12345", "阿杰");
        AppUser.register(host, "13900000002", "abc12345", "小美");
        RongIMClient jieChat = Peers.session(host, jie.id);
        String roomId = String.valueOf(jie.call("appcreateroom", "name", "夜聊", "tag", "2").get("room_id"));
        assertEquals("还没有可邀请的好友", jie.call("approominvite", "room_id", roomId).get("info"));
        jie.call("appfollow", "follower", "10002");
        assertEquals("房间不存在", jie.call("approominvite", "room_id", "1").get("info"));
        assertEquals("邀请已发送", jie.call("approominvite", "room_id", roomId).get("info"));
        host.settle();

        TabLayout tabs = host.view(R.id.tablayout);
        tabs.getTabAt(1).select();
        host.settle();
        assertTrue(host.texts().contains("阿杰邀请你进入房间「夜聊」"));
        openChat(null);
        ListView shown = Peers.find(host.top(), ListView.class);
        View invite = shown.getChildAt(shown.getChildCount() - 1);
        assertTrue(Peers.findAll(invite, android.widget.TextView.class).stream()
                .anyMatch(text -> text.getText().toString().equals("阿杰邀请你进入房间「夜聊」")));
        shown.performItemClick(invite, shown.getChildCount() - 1, 0);
        host.settle();
        // The tap opens that room's screen (the rooms stand-in then answers only members: see the report).
        Intent room = host.started().get(host.started().size() - 1);
        assertEquals(ChatRoomActivity.class.getName(), room.getComponent().getClassName());
        ChatRoom invited = (ChatRoom) room.getSerializableExtra("chatRoom");
        assertEquals(roomId, invited.getId());
        assertEquals("room_" + roomId, invited.getText_room());
    }

    /** The other user writes; this user opens the chat from the messages tab (session null: already written). */
    private void openChat(RongIMClient other) {
        if (other != null) {
            other.sendMessage(Conversation.ConversationType.PRIVATE, "10002", TextMessage.obtain("在吗"), null, null, null);
            host.settle();
        }
        TabLayout tabs = host.view(R.id.tablayout);
        tabs.getTabAt(1).select();
        host.settle();
        ListView list = Peers.find(host.top(), ListView.class);
        list.performItemClick(list.getChildAt(0), 0, 0);
        host.settle();
        assertTrue(host.top() instanceof ChatActivity);
    }

    /** The reward dialog (nothing in the app sends its broadcast, so the test does), a preset amount, a way to pay. */
    private void redPacket(int preset, String way) {
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent("com.synoza.pipi91broad_award"));
        host.settle();
        Dialog reward = ShadowDialog.getLatestDialog();
        assertTrue(reward instanceof RewardDialog);
        GridView amounts = reward.findViewById(R.id.reward_choose);
        amounts.performItemClick(amounts.getChildAt(preset), preset, preset);
        reward.findViewById(R.id.reward_submit).performClick();
        host.settle();
        Dialog pay = ShadowDialog.getLatestDialog();
        ShopSteps.tapRowShowing(host, (ListView) pay.findViewById(R.id.pay_view), way);
        pay.findViewById(R.id.submit).performClick();
        host.settle();
    }

    private String text(int id) {
        return ((android.widget.TextView) host.view(id)).getText().toString();
    }
}
