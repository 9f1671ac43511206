/*
 * Tests the extras of the private chat between this device's user and one other registered user.
 * The other side acts through Device.call, which reaches backend endpoints by name, and through a
 * Peers.session IM client that sends and reads messages. This device's user is registered last
 * with AppUser and is user 10002 in these tests. The openChat helper brings the chat up from the
 * messages tab, and redPacket walks through the reward and payment dialogs. The order-bar test
 * also moves the order through payment and the seller's acceptance on the backend between visits
 * to the chat.
 */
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
import com.talsato.gartarex.duoban.Detail.ShopSteps;
import com.talsato.gartarex.duoban.OrderFragment.EvaluateActivity;
import com.talsato.gartarex.duoban.Pay.PayActivity;
import com.talsato.gartarex.duoban.UI.RewardDialog;

import org.junit.Rule;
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
    @Rule
    public final AppHost host = new AppHost();

    @Test
    public void aRoomInviteShowsInTheChatAndATapEntersThatRoom() {
        Device jie = Device.register(host, "13900000001", "abc12345", "阿杰");
        AppUser.register(host, "13900000002", "abc12345", "小美");
        RongIMClient jieChat = Peers.session(host, jie.id);
        String roomId = String.valueOf(jie.call("appcreateroom", "name", "夜聊", "tag", "2").get("room_id"));
        // Before anyone is followed, the invite is refused because there are no friends. Once 阿杰
        // follows 10002, a bad room ID is refused, and only then does the real room's invite go
        // out.
        assertEquals("还没有可邀请的好友", jie.call("approominvite", "room_id", roomId).get("info"));
        jie.call("appfollow", "follower", "10002");
        assertEquals("房间不存在", jie.call("approominvite", "room_id", "1").get("info"));
        assertEquals("邀请已发送", jie.call("approominvite", "room_id", roomId).get("info"));
        host.settle();

        TabLayout tabs = host.view(R.id.tablayout);
        tabs.getTabAt(1).select();
        host.settle();
        assertTrue(host.texts().contains("阿杰邀请你进入房间「夜聊」"));
        // Null is passed because the invite is already in the conversation, so nothing needs
        // sending before the chat opens.
        openChat(null);
        ListView shown = Peers.find(host.top(), ListView.class);
        // The invite is the newest message, so it is the list's last child.
        View invite = shown.getChildAt(shown.getChildCount() - 1);
        assertTrue(AppHost.shown(invite, android.widget.TextView.class).stream()
                .anyMatch(text -> text.getText().toString().equals("阿杰邀请你进入房间「夜聊」")));
        shown.performItemClick(invite, shown.getChildCount() - 1, 0);
        host.settle();
        // The tap joins that room and its screen stays open, showing the room's ID.
        assertTrue(host.top() instanceof ChatRoomActivity);
        assertTrue(host.texts(), host.texts().contains("ID " + roomId));
        // The member list read from 阿杰's side includes 小美, which shows the tap really joined her
        // to the room.
        assertTrue(jie.call("approomuserlist", "room_id", roomId, "page", "1").toString().contains("小美"));
    }

    @Test
    public void theOrderBarShowsTheSkillThenTheOrderBetweenTheTwoAndItsButtonActs() {
        Device seller = Device.register(host, "13900000001", "abc12345", "阿杰");
        ShopSteps.publishSkill(host, seller, "国服打野带你上分");
        AppUser.register(host, "13900000002", "abc12345", "小美");
        openChat(Peers.session(host, seller.id));
        // Before any order, only the skill bar shows, carrying the game and the price per round of
        // the skill just published.
        assertEquals(View.VISIBLE, host.view(R.id.order_unhave).getVisibility());
        assertTrue(host.texts().contains("王者荣耀\n10.00元/局"));

        // The input bar's "下单" opens the order form for the other user's skill.
        Peers.withText(host.top().getWindow().getDecorView(), "+").performClick();
        Peers.withText(host.top().getWindow().getDecorView(), "下单").performClick();
        host.settle();
        assertTrue(host.top() instanceof OrderActivity);
        host.click(R.id.order_submit);
        assertTrue(host.top() instanceof OrderSureActivity);
        // The order flow leaves screens stacked over the chat; finishing the top one until
        // ChatActivity is back keeps the test from depending on how many there are.
        while (!(host.top() instanceof ChatActivity)) {
            host.top().finish();
            host.settle();
        }

        // The order, unpaid: its button opens the payment.
        assertTrue(host.top() instanceof ChatActivity);
        assertEquals(View.VISIBLE, host.view(R.id.order_have).getVisibility());
        // The same button's label follows the order's state: 去付款 while unpaid, 待接单 once paid, 确认完成
        // once the seller ships.
        assertEquals("去付款", text(R.id.order_execute));
        host.click(R.id.order_execute);
        assertTrue(host.top() instanceof OrderSureActivity);
        host.top().finish();
        host.settle();

        // Paid, then accepted by the seller: the buyer confirms it done and goes on to evaluate.
        Map<?, ?> bar = (Map<?, ?>) seller.call("appmsgorderstatus", "other", "10002").get("order");   // the seller's own bar
        String orderId = String.valueOf(bar.get("order_id"));
        // Payment is settled on the backend by the payment log ID read from the seller's order
        // bar, so the buyer's pay screen is never completed.
        host.backend.backend.paid(String.valueOf(bar.get("paylog_id")));   // the payment server's word
        host.top().finish();   // leave and come back: the bar is asked again
        host.settle();
        openChat(null);
        assertEquals("待接单", text(R.id.order_execute));
        // The "shipping" operation is the seller accepting the order, after which the buyer's
        // button asks to confirm completion.
        seller.call("appordercontrol", "order_id", orderId, "operation", "shipping");
        host.top().finish();
        host.settle();
        openChat(null);
        assertEquals("确认完成", text(R.id.order_execute));
        // The button only opens a confirmation dialog; its positive button is what completes the
        // order.
        host.click(R.id.order_execute);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        host.settle();
        assertTrue(host.top() instanceof EvaluateActivity);
        // Status 3, read from the seller's side, is the order's state after the buyer confirms.
        assertEquals(3, ShopSteps.status(seller, orderId));

        // The order's messages (SystemChatActivity, which nothing starts), with the order as it is now.
        SystemChatActivity.start(host.top(), 3);
        host.settle();
        // Type 3 lists the order's messages, and its rows carry the order's current state, here
        // 待评价.
        assertTrue(host.texts().contains("订单已支付，等待对方接单"));
        assertTrue(host.texts().contains("待评价"));
        ShopSteps.tap(host, "订单已支付，等待对方接单");
        assertTrue(host.top() instanceof PayActivity);
        // Tapping the payment message opens PayActivity for the same order, passed in the orderId
        // extra.
        assertEquals(orderId, host.top().getIntent().getStringExtra("orderId"));
    }

    @Test
    public void aPictureIsSentAndTheOrderPluginSaysSoWhenTheOtherTakesNoOrders() throws Exception {
        Device jie = Device.register(host, "13900000001", "abc12345", "阿杰");
        AppUser.register(host, "13900000002", "abc12345", "小美");
        RongIMClient jieChat = Peers.session(host, jie.id);
        openChat(jieChat);

        // A picture from the picker goes to the other side as an image message.
        ShopSteps.allowPhotos();
        // The picture is a file created on the device, so the sent image message can be matched to
        // it by URI.
        File photo = ShopSteps.devicePhoto("chat_photo.jpg", 0xFF3366CC);
        Peers.withText(host.top().getWindow().getDecorView(), "+").performClick();
        Peers.withText(host.top().getWindow().getDecorView(), "图片").performClick();
        host.settle();
        assertTrue(host.top() instanceof PictureSelectorActivity);
        ShopSteps.pickPhotos(host, 1);
        assertTrue(host.top() instanceof ChatActivity);
        // The history is read from 阿杰's own session, so this checks what reached the other side,
        // not only what this device shows.
        List<Message> got = jieChat.getHistoryMessages(Conversation.ConversationType.PRIVATE, "10002");
        Message picture = got.get(got.size() - 1);
        assertTrue(picture.getContent() instanceof ImageMessage);
        assertEquals(Uri.fromFile(photo), ((ImageMessage) picture.getContent()).getLocalUri());
        ListView shown = Peers.find(host.top(), ListView.class);
        assertTrue(shown.getChildAt(shown.getChildCount() - 1).getTag() instanceof ImageView);   // the chat shows it as a picture

        // The other side takes no orders (the input bar's panel is still open).
        assertEquals(View.GONE, host.view(R.id.order_unhave).getVisibility());
        // 阿杰 published no skill, so neither bar shows, and the order plugin keeps the user in the
        // chat with a toast.
        assertEquals(View.GONE, host.view(R.id.order_have).getVisibility());
        Peers.withText(host.top().getWindow().getDecorView(), "下单").performClick();
        host.settle();
        assertTrue(host.top() instanceof ChatActivity);
        assertEquals("对方暂不接单", ShadowToast.getTextOfLatestToast());

        // A red packet that billing leaves unpaid is not sent.
        redPacket(1, "支付宝");
        // No payment shadow is set up in this test, so the Alipay payment does not complete and
        // the reward never appears.
        assertFalse(host.texts().contains("对方已收到打赏"));
    }

    /**
     * The PaidPayTask shadow makes the Alipay payment succeed here, and com.alipay.sdk is
     * instrumented so that the shadow takes effect.
     */
    @Test
    @Config(shadows = PaidPayTask.class, instrumentedPackages = "com.alipay.sdk")
    public void aPaidRedPacketIsSentAndShownToTheOtherSide() {
        Device jie = Device.register(host, "13900000001", "abc12345", "阿杰");
        AppUser.register(host, "13900000002", "abc12345", "小美");
        RongIMClient jieChat = Peers.session(host, jie.id);
        openChat(jieChat);

        redPacket(1, "余额");   // the balance (0) does not cover it: nothing is paid or sent
        assertFalse(host.texts().contains("对方已收到打赏"));
        // Preset 1 is the 5.00元 amount, which shows in the chat and as the RedPacketMessageContent
        // money on 阿杰's side.
        redPacket(1, "支付宝");
        assertTrue(host.texts().contains("对方已收到打赏\n5.00元"));
        List<Message> got = jieChat.getHistoryMessages(Conversation.ConversationType.PRIVATE, "10002");
        Message last = got.get(got.size() - 1);
        assertTrue(last.getContent() instanceof RedPacketMessageContent);
        assertEquals(5.0, ((RedPacketMessageContent) last.getContent()).money, 0.001);
        // After the paid red packet, 阿杰's credit1 equals the 5.0 reward.
        assertEquals(5.0, ((Number) ((Map<?, ?>) jie.call("appusercenter").get("list")).get("credit1")).doubleValue(), 0.001);
    }

    /** The other user writes; this user opens the chat from the messages tab (session null: already written). */
    private void openChat(RongIMClient other) {
        // When a session is given, that user first sends "在吗" to 10002, which creates the
        // conversation; the ID is fixed, so the helper relies on this device's user being 10002.
        if (other != null) {
            other.sendMessage(Conversation.ConversationType.PRIVATE, "10002", TextMessage.obtain("在吗"), null, null, null);
            host.settle();
        }
        TabLayout tabs = host.view(R.id.tablayout);
        tabs.getTabAt(1).select();
        host.settle();
        ListView list = Peers.find(host.top(), ListView.class);
        // Row 0 is opened, and in these tests the chat with the other user is the only
        // conversation.
        list.performItemClick(list.getChildAt(0), 0, 0);
        host.settle();
        assertTrue(host.top() instanceof ChatActivity);
    }

    /** The reward dialog (nothing in the app sends its broadcast, so the test does), a preset amount, a way to pay. */
    private void redPacket(int preset, String way) {
        // The reward dialog opens on this broadcast, so the action must match the one the app
        // listens for.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent("com.synoza.pipi91broad_award"));
        host.settle();
        Dialog reward = ShadowDialog.getLatestDialog();
        assertTrue(reward instanceof RewardDialog);
        GridView amounts = reward.findViewById(R.id.reward_choose);
        // The preset index is used as the grid position, the clicked child and the item ID.
        amounts.performItemClick(amounts.getChildAt(preset), preset, preset);
        reward.findViewById(R.id.reward_submit).performClick();
        host.settle();
        Dialog pay = ShadowDialog.getLatestDialog();
        // The second dialog lists the ways to pay; the row showing the given way is tapped before
        // submitting.
        ShopSteps.tapRowShowing(host, (ListView) pay.findViewById(R.id.pay_view), way);
        pay.findViewById(R.id.submit).performClick();
        host.settle();
    }

    private String text(int id) {
        return ((android.widget.TextView) host.view(id)).getText().toString();
    }
}
