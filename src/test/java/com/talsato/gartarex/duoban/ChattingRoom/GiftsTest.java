/*
 * Sends a gift from the room owner's device to a seated guest. With no diamonds, the send is
 * refused and the recharge button opens AccountRechargeActivity. After diamonds are seeded in the
 * backend, the same choice goes through: the owner's balance drops by the price, the receiver
 * gains that much charm, and the guest's signalling client hears it. The room also shows the line,
 * the ranking and an animation naming both users. chooseGiftFor reopens the gift dialog each time,
 * so it reads the current balance.
 */
package com.talsato.gartarex.duoban.ChattingRoom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.support.v7.widget.RecyclerView;
import android.widget.ListView;
import android.widget.TextView;

import com.talsato.gartarex.duoban.MyFragment.AccountRechargeActivity;
import com.talsato.gartarex.duoban.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.AppHost;
import standin.backend.BackendRooms;

/** A gift to a seated member: the sender's diamonds pay its price, the receiver gains charm, the room sees it; too few diamonds lead to recharge. */
@RunWith(RobolectricTestRunner.class)
public class GiftsTest {
    @Rule
    public final AppHost host = new AppHost();

    @Test
    public void aGiftToASeatPaysDiamondsAndShowsInTheRoom() {
        // Rooms.ownerInRoom puts this device's user, 10002, in room 100001 as owner and returns
        // the guest 10001.
        Guest ajie = Rooms.ownerInRoom(host);
        ajie.enter("100001", "room_100001", "");
        ajie.call("apponseat", "room_id", "100001", "seat", "seat-1");
        BackendRooms rooms = new BackendRooms(host.backend.backend);

        Dialog gifts = chooseGiftFor("阿杰", "玫瑰");
        // The balance starts at 0.0, so sending is refused with the recharge toast.
        assertEquals("0.0", ((TextView) gifts.findViewById(R.id.tv_diamond)).getText().toString());
        Rooms.tap(host, gifts.getWindow().getDecorView(), "赠送");
        assertEquals("钻石不足，请充值", ShadowToast.getTextOfLatestToast());
        gifts.findViewById(R.id.recharge_bt).performClick();
        host.settle();
        assertTrue(host.top() instanceof AccountRechargeActivity);
        host.top().finish();
        host.settle();

        rooms.giveDiamonds("10002", 100);   // as a recharge would
        // The dialog is reopened after the diamonds are given, so it reads the new balance of 100.
        gifts = chooseGiftFor("阿杰", "玫瑰");
        // The gift animation shows for 3 s of the room's clock, which settling may pass: keep what it shows.
        java.util.List<android.view.View> animations = new java.util.ArrayList<>();
        ((android.view.ViewGroup) host.view(R.id.gift_layout)).setOnHierarchyChangeListener(new android.view.ViewGroup.OnHierarchyChangeListener() {
            @Override
            public void onChildViewAdded(android.view.View parent, android.view.View child) {
                animations.add(child);
            }

            @Override
            public void onChildViewRemoved(android.view.View parent, android.view.View child) {
            }
        });
        gifts.findViewById(R.id.reward_bt).performClick();
        host.settle();
        // The rose costs 10: 100 becomes 90. The gift log lists room, sender->receiver and amount,
        // and the receiver's charm rises by the same 10.
        assertEquals(90.0, rooms.diamonds("10002"), 0);
        assertEquals("90.0", ((TextView) gifts.findViewById(R.id.tv_diamond)).getText().toString());
        assertEquals("[100001 10002->10001 10] charm {10001=10}", rooms.gifts());
        assertTrue(ajie.heard("玫瑰"));
        assertTrue(host.texts(), host.texts().contains("房主 送 阿杰"));
        // The room's ranking label shows the 10 charm just earned.
        assertEquals("排行10", ((TextView) host.view(R.id.ranking_list)).getText().toString());
        assertTrue(animations.stream().anyMatch(shown -> Rooms.find(shown, "房主") != null && Rooms.find(shown, "阿杰") != null));
    }

    /** Opens the gift dialog, picks the receiver from the seat list and the gift. */
    private Dialog chooseGiftFor(String receiver, String gift) {
        host.click(R.id.chatroom_gift);
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.reward_name).performClick();
        host.settle();
        ListView members = dialog.findViewById(R.id.listview);
        // Only the visible rows are searched; each row's list position is the first visible
        // position plus its child index, which performItemClick needs.
        for (int i = 0; i < members.getChildCount(); i++) {
            if (Rooms.find(members.getChildAt(i), receiver) != null) {
                members.performItemClick(members.getChildAt(i), members.getFirstVisiblePosition() + i, 0);
            }
        }
        assertEquals(receiver, ((TextView) dialog.findViewById(R.id.reward_name)).getText().toString());
        RecyclerView cells = dialog.findViewById(R.id.recycler);
        // Rooms.row finds the grid cell that shows the gift's name.
        Rooms.row(cells, gift).performClick();
        host.settle();
        return dialog;
    }
}
