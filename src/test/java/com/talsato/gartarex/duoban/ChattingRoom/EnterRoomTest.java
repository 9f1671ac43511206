/*
 * Checks that leaving a created room empties its member list in the backend, that My rooms lists
 * the room, and that tapping its row re-enters it. The room's header then shows the name, ID and
 * online count, and that count follows a guest entering and leaving. BackendRooms.describe reads
 * name|tag|owner|members, so the bracket at the end shows who is inside.
 */
package com.talsato.gartarex.duoban.ChattingRoom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.talsato.gartarex.duoban.MainActivity;
import com.talsato.gartarex.duoban.MyFragment.MyChatRoomActivity;
import com.talsato.gartarex.duoban.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.AppHost;
import standin.AppUser;
import standin.backend.BackendRooms;

/** "My rooms" lists the user's room and enters it; the room shows its name, ID and online count; entries and leaves. */
@RunWith(RobolectricTestRunner.class)
public class EnterRoomTest {
    @Rule
    public final AppHost host = new AppHost();

    @Test
    public void theOwnerEntersFromMyRoomsAndSeesMembersComeAndGo() {
        Guest ajie = new Guest(host, "13900000001", "阿杰");            // user 10001
        AppUser.register(host, "13900000002", "abc12345", "房主");     // user 10002
        Rooms.create(host, "夜聊", 0);                                  // room 100001
        BackendRooms rooms = new BackendRooms(host.backend.backend);

        // Leaving returns to MainActivity and removes the owner from the member list, while the
        // room itself stays.
        Rooms.exit(host);
        assertTrue(host.top() instanceof MainActivity);
        assertEquals("夜聊|交友|10002|[]", rooms.describe("100001"));

        Rooms.start(host, new Intent(host.top(), MyChatRoomActivity.class));
        assertTrue(host.texts(), host.texts().contains("夜聊"));
        RecyclerView list = host.view(R.id.recycler);
        // The first row is the room just created, the only one this user owns.
        list.getChildAt(0).performClick();
        host.settle();
        assertTrue(host.top() instanceof ChatRoomActivity);
        assertEquals("夜聊|交友|10002|[10002]", rooms.describe("100001"));
        String texts = host.texts();
        assertTrue(texts, texts.contains("夜聊"));
        assertTrue(texts, texts.contains("ID 100001"));
        assertTrue(texts, texts.contains("在线 1"));

        // The guest joins through the backend and its own signalling channel; the entry message
        // and an online count of 2 reach this device's room view.
        ajie.enter("100001", "room_100001", "");
        texts = host.texts();
        assertTrue(texts, texts.contains("阿杰"));
        assertTrue(texts, texts.contains("进入房间"));
        assertTrue(texts, texts.contains("在线 2"));

        ajie.leave("100001");
        assertTrue(host.texts(), host.texts().contains("在线 1"));
        // After the guest leaves, both the count and the member list return to the owner alone.
        assertEquals("夜聊|交友|10002|[10002]", rooms.describe("100001"));
    }
}
