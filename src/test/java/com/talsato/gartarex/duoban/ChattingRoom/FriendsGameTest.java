/*
 * Runs the friends-room game through its stages as the host, reading stage, hearts and published
 * seats from BackendRoomAdmin.game after each step. Start gives stage 1, open_heart gives stage 2
 * where seated guests' choices are stored, publish gives stage 3 where a tap on a seat's select
 * state publishes that seat, and game_end resets everything to 0. The guests act only through
 * backend calls, and the host's seats update from the channel messages Guest relays.
 */
package com.talsato.gartarex.duoban.ChattingRoom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.GridView;

import com.talsato.gartarex.duoban.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.AppHost;
import standin.AppUser;
import standin.backend.BackendRoomAdmin;

/** The friends-room game: the host starts it and moves it on, seated members choose hearts, published choices show on the seats, stopping clears them. */
@RunWith(RobolectricTestRunner.class)
public class FriendsGameTest {
    @Rule
    public final AppHost host = new AppHost();

    @Test
    public void theHostRunsTheGameAndPublishesTheHeartsOnTheSeats() {
        Guest ajie = new Guest(host, "13900000001", "阿杰");
        AppUser.register(host, "13900000002", "abc12345", "房主");
        Guest mei = new Guest(host, "13900000003", "小美");
        Rooms.create(host, "相亲角", 2);                     // 交友, 电台, 相亲 (a friends room)
        BackendRoomAdmin admin = new BackendRoomAdmin(host.backend.backend);
        ajie.enter("100001", "room_100001", "");
        mei.enter("100001", "room_100001", "");
        ajie.call("apponseat", "room_id", "100001", "seat", "seat1");
        mei.call("apponseat", "room_id", "100001", "seat", "seat2");
        // A seated guest who is not the host is refused when stopping the game.
        assertEquals("没有权限", ajie.call("approomstopgame", "room_id", "100001").get("info"));

        host.click(R.id.game_start);
        assertEquals("1 hearts {} published []", admin.game("100001"));
        // In stage 1 a heart choice is rejected as out of phase.
        assertEquals("当前不是选择心动阶段",
                ajie.call("approomselectheart", "room_id", "100001", "target_seat", "2", "from_seat", "1").get("info"));
        host.click(R.id.open_heart);
        assertEquals("2 hearts {} published []", admin.game("100001"));
        ajie.call("approomselectheart", "room_id", "100001", "target_seat", "2", "from_seat", "1");
        // from_seat must be the caller's own seat: this guest sits on seat2, so choosing from seat
        // 1 is refused.
        assertEquals("您不在该麦位",
                mei.call("approomselectheart", "room_id", "100001", "target_seat", "1", "from_seat", "1").get("info"));
        mei.call("approomselectheart", "room_id", "100001", "target_seat", "1", "from_seat", "2");
        // Hearts map each choosing seat to its chosen seat: seat 1 chose 2 and seat 2 chose 1.
        assertEquals("2 hearts {1=2, 2=1} published []", admin.game("100001"));
        assertTrue(host.texts(), host.texts().contains("已选"));

        host.click(R.id.publish_heart);
        GridView seats = host.view(R.id.member_seat);
        // Tapping the first seat's select state publishes seat 1's choice, which then shows on
        // that seat as its chosen number.
        seats.getChildAt(0).findViewById(R.id.select_state).performClick();
        host.settle();
        assertEquals("3 hearts {1=2, 2=1} published [1]", admin.game("100001"));
        assertTrue(host.texts(), host.texts().contains("选2"));

        host.click(R.id.game_end);
        // Ending clears both the hearts and the published list, and the seat label disappears.
        assertEquals("0 hearts {} published []", admin.game("100001"));
        assertFalse(host.texts(), host.texts().contains("选2"));
    }
}
