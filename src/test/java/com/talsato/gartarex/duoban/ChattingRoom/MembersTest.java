/*
 * Drives a room's member list and a member's card through the app's screens under Robolectric,
 * with the AppHost rule giving each test a fresh host. Each test registers users, gets a room and
 * brings the other user into it. It then taps through the UI and checks the shown texts, or reads
 * the backend's follow records directly.
 */
package com.talsato.gartarex.duoban.ChattingRoom;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.talsato.gartarex.duoban.MyFragment.MyChatRoomActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.talsato.gartarex.duoban.R;

import standin.AppHost;
import standin.AppUser;
import standin.backend.BackendRooms;

/** The room's member list, and a member's card with follow / unfollow. */
@RunWith(RobolectricTestRunner.class)
public class MembersTest {
    /**
     * JUnit builds a new test instance, and so a new host, for each test method, so users and
     * rooms set up in one test do not carry over.
     */
    @Rule
    public final AppHost host = new AppHost();

    @Test
    public void theMemberListShowsWhoIsInAndACardFollowsAMember() {
        Guest ajie = Rooms.ownerInRoom(host);
        // The other user must enter the room before the list and the chat can show them; the empty
        // third argument is the password of an unlocked room.
        ajie.enter("100001", "room_100001", "");
        BackendRooms rooms = new BackendRooms(host.backend.backend);

        // The toolbar title opens the member list.
        host.click(R.id.toolbar_text);
        assertTrue(host.top() instanceof ChatRoomOnlineListActivity);
        String texts = host.texts();
        assertTrue(texts, texts.contains("房主") && texts.contains("阿杰"));
        // Closes the list and lets the main looper run so the room screen is on top again before
        // its chat rows are searched.
        host.top().finish();
        host.settle();

        // Tapping the member's chat row opens their card as the newest dialog.
        Rooms.tapChatRow(host, "阿杰");
        android.view.View card = Rooms.dialog().getWindow().getDecorView();
        assertTrue(Rooms.find(card, "阿杰") != null);
        // The same card button is tapped twice: after a follow it shows 取消关注, which the next tap
        // finds by that exact text.
        Rooms.tap(host, card, "+关注");
        assertTrue(rooms.follows("10002", "10001"));
        Rooms.tap(host, card, "取消关注");
        assertFalse(rooms.follows("10002", "10001"));
    }

    @Test
    public void theListShowsTheOwnerAndAnAdminBoth() {
        // The device user is not the owner here, so the list must show an admin as well as the
        // owner.
        Guest ajie = new Guest(host, "13900000001", "阿杰");                   // owner 10001
        AppUser.register(host, "13900000002", "abc12345", "小管");             // this device 10002
        ajie.call("appcreateroom", "name", "夜聊", "tag", "2");                // room 100001
        ajie.enter("100001", "room_100001", "");
        // Made admin through the backend before the device opens my rooms, so the room is listed
        // there for the device user.
        ajie.call("approomsetadmin", "room_id", "100001", "target_id", "10002");
        Rooms.start(host, new Intent(host.top(), MyChatRoomActivity.class));
        RecyclerView list = host.view(R.id.recycler);
        list.getChildAt(0).performClick();
        host.settle();
        assertTrue(host.top() instanceof ChatRoomActivity);

        host.click(R.id.toolbar_text);
        assertTrue(host.top() instanceof ChatRoomOnlineListActivity);
        String texts = host.texts();
        assertTrue(texts, texts.contains("阿杰") && texts.contains("小管"));
    }
}
