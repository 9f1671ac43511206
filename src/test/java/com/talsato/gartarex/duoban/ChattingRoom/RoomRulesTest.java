/*
 * Checks the backend's refusals in a room the device user owns. The owner locks the room with 1234
 * through the admin tools. Two other members then call the backend to try the password, owner-only
 * actions and seats. Once one member leaves, gift and room-info calls naming them are refused.
 * number reads a numeric field from a backend answer as a double.
 */
package com.talsato.gartarex.duoban.ChattingRoom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.widget.EditText;

import com.talsato.gartarex.duoban.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Map;

import standin.AppHost;

/** The refusals a room rests on: a locked room's password, a taken seat, rights of the host, gifts only to members. */
@RunWith(RobolectricTestRunner.class)
public class RoomRulesTest {
    @Rule
    public final AppHost host = new AppHost();

    @Test
    public void aLockedRoomWantsItsPasswordAndOnlyHostsRunTheRoom() {
        Guest ajie = Rooms.ownerInRoom(host);
        Guest bei = new Guest(host, "13900000003", "小北");

        host.click(R.id.chatroom_admin_tools);
        host.click(R.id.lock_room);
        AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) ask.findViewById(R.id.dialog_editText)).setText("1234");
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        host.settle();
        // Once locked, the screen offers 解锁房间.
        assertTrue(host.texts(), host.texts().contains("解锁房间"));

        // A non-admin is told the room needs a password; delta 0 makes the match exact.
        assertEquals(1.0, number(ajie.call("appisadmin", "room_id", "100001"), "need_password"), 0);
        assertEquals("密码错误", ajie.enter("100001", "room_100001", "0000").get("info"));
        assertTrue(Rooms.ok(ajie.enter("100001", "room_100001", "1234")));
        assertTrue(host.texts(), host.texts().contains("阿杰"));

        // Renaming the room and closing a seat are refused for a member.
        assertEquals("没有权限", ajie.call("appchangeroom", "room_id", "100001", "name", "我的", "tag", "2").get("info"));
        assertEquals("没有权限", ajie.call("appcloseseat", "room_id", "100001", "seat", "seat2").get("info"));
        assertTrue(Rooms.ok(ajie.call("apponseat", "room_id", "100001", "seat", "seat2")));
        assertTrue(bei.enter("100001", "room_100001", "1234") != null);
        // bei cannot take seat2 while 阿杰 holds it, and cannot take admin_seat at all.
        assertEquals("该麦位已有人", bei.call("apponseat", "room_id", "100001", "seat", "seat2").get("info"));
        assertEquals("没有权限", bei.call("apponseat", "room_id", "100001", "seat", "admin_seat").get("info"));
        bei.leave("100001");
        // After bei leaves, a gift naming bei is refused, and bei can no longer read the room's
        // info.
        assertEquals("该用户不在房间", ajie.call("app_room_gift_tips", "room_id", "100001", "gift_id", "1", "beneficiary", bei.device.id).get("info"));
        assertEquals("您不在该房间", bei.call("appnewroominfo", "room_id", "100001").get("info"));
    }

    /**
     * Casts through Number so an Integer or a Double answer both work; a missing key throws.
     */
    private static double number(Map<String, Object> answer, String key) {
        return ((Number) answer.get(key)).doubleValue();
    }
}
