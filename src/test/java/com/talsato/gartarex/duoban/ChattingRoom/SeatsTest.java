/*
 * Drives one room with three members through the seat and mic-queue flow, checking each step on
 * the host's screen and in the backend's seat record. The AppHost user takes the host seat and
 * closes the eight member seats, so the backend then refuses a seat request. Two members join the
 * queue, the host reopens a seat, takes one of them on and refuses the other, and that member
 * finally leaves. BackendRooms.seats gives the record as nine seat entries followed by the queued
 * member ids.
 */
package com.talsato.gartarex.duoban.ChattingRoom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.talsato.gartarex.duoban.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Map;

import standin.AppHost;
import standin.backend.BackendRooms;

/** Seats and the mic queue: the host closes and opens seats, takes a queued member on seat or refuses one; a member leaves the seat. */
@RunWith(RobolectricTestRunner.class)
public class SeatsTest {
    @Rule
    public final AppHost host = new AppHost();

    @Test
    public void theHostRunsTheSeatsAndTheMicQueue() {
        Guest ajie = Rooms.ownerInRoom(host);
        ajie.enter("100001", "room_100001", "");
        Guest bei = new Guest(host, "13900000003", "小北");
        bei.enter("100001", "room_100001", "");
        BackendRooms rooms = new BackendRooms(host.backend.backend);

        host.click(R.id.Administrator);   // the host takes the host's seat
        assertEquals(1, Rooms.voice("clientRole"));
        // Menu indexes 0 to 7 are the eight member seats; index 0 matches the second entry of the
        // record and seat1 in the backend calls, as the later steps show.
        for (int i = 0; i < 8; i++) {
            Rooms.seatMenu(host, i, "封闭此座位");
        }
        // Entries read id:number; the host seat holds 10002, the AppHost user, and each closed
        // seat shows no id and 1.
        assertEquals("[10002:2, :1, :1, :1, :1, :1, :1, :1, :1] queue []", rooms.seats("100001"));
        Map<String, Object> refused = ajie.call("apponseat", "room_id", "100001", "seat", "seat3");
        assertEquals("该麦位已关闭", refused.get("info"));

        // Asking for seat-1 puts the member in the queue rather than on a seat; the queue button's
        // label counts them.
        ajie.call("apponseat", "room_id", "100001", "seat", "seat-1");
        bei.call("apponseat", "room_id", "100001", "seat", "seat-1");
        assertEquals("2", host.<android.widget.TextView>view(R.id.up_micro).getText().toString());

        Rooms.seatMenu(host, 0, "解封此座位");
        host.click(R.id.up_micro);
        RecyclerView queue = ShadowDialog.getLatestDialog().findViewById(R.id.recycler);
        Rooms.row(queue, "阿杰").findViewById(R.id.up_micro).performClick();
        host.settle();
        // Taking 阿杰 on puts 10001 on the reopened seat with 2 and leaves 小北 (10003) alone in the
        // queue.
        assertEquals("[10002:2, 10001:2, :1, :1, :1, :1, :1, :1, :1] queue [10003]", rooms.seats("100001"));
        View seat = host.<android.widget.GridView>view(R.id.member_seat).getChildAt(0);
        assertTrue(Rooms.find(seat, "阿杰") != null);

        Rooms.row(queue, "小北").findViewById(R.id.reject).performClick();
        host.settle();
        assertEquals("[10002:2, 10001:2, :1, :1, :1, :1, :1, :1, :1] queue []", rooms.seats("100001"));
        assertEquals("0", host.<android.widget.TextView>view(R.id.up_micro).getText().toString());

        ajie.call("appoffseat", "room_id", "100001", "seat", "seat1");
        assertTrue(Rooms.find(host.<android.widget.GridView>view(R.id.member_seat).getChildAt(0), "阿杰") == null);
        // After leaving, seat1 shows 0 rather than the 1 of a closed seat.
        assertEquals("[10002:2, :0, :1, :1, :1, :1, :1, :1, :1] queue []", rooms.seats("100001"));
    }
}
