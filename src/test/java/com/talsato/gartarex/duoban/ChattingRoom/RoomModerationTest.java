/*
 * The device user owns the room and acts on the other member's card through Admin.act, confirming
 * where a dialog asks. After each step the test reads the backend: seat voice, text bans,
 * blacklist and membership, and the room event each action sends.
 */
package com.talsato.gartarex.duoban.ChattingRoom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.AppHost;
import standin.backend.BackendRoomAdmin;

/** The owner's member card: mute and unmute a seat, ban and unban a member's text, blacklist, kick. */
@RunWith(RobolectricTestRunner.class)
public class RoomModerationTest {
    @Rule
    public final AppHost host = new AppHost();

    @Test
    public void theOwnerMutesBansBlacklistsAndKicksAMember() {
        Guest ajie = Rooms.ownerInRoom(host);
        ajie.enter("100001", "room_100001", "");
        // The member takes seat1 so the mute rows have a seat to act on.
        ajie.call("apponseat", "room_id", "100001", "seat", "seat1");
        BackendRoomAdmin admin = new BackendRoomAdmin(host.backend.backend);
        // A member may not ban the owner's text: the backend refuses.
        assertEquals("没有权限", ajie.call("appusershutup", "room_id", "100001", "target", "10002").get("info"));

        Admin.act(host, "阿杰", "静音");
        // The voice list pairs member id with a flag: 1 after 静音, back to 0 after 开麦.
        assertEquals("[10001:1]", admin.voices("100001"));
        Admin.act(host, "阿杰", "开麦");
        assertEquals("[10001:0]", admin.voices("100001"));

        Admin.act(host, "阿杰", "禁言");
        Admin.confirm(host);
        // The summary lists members, text-banned ids and two room flags; only the shutup list
        // changes here.
        assertEquals("members [10002, 10001] shutup [10001] gag false closed false", admin.moderation("100001"));
        assertTrue(ajie.heard(Admin.op(39)));
        Admin.act(host, "阿杰", "解禁言");
        assertEquals("members [10002, 10001] shutup [] gag false closed false", admin.moderation("100001"));
        assertTrue(ajie.heard(Admin.op(46)));

        Admin.act(host, "阿杰", "拉黑");
        Admin.confirm(host);
        assertTrue(admin.blacklisted("10002", "10001"));
        assertTrue(Admin.shows("已加入黑名单"));
        Rooms.dialog().dismiss();

        Admin.act(host, "阿杰", "请出房间");
        Admin.confirm(host);
        assertEquals("members [10002] shutup [] gag false closed false", admin.moderation("100001"));
        assertTrue(ajie.heard(Admin.op(8)));
        // After the kick the member is refused re-entry with the kick message.
        assertEquals("你已被踢出房间，10分钟内不可进入", ajie.enter("100001", "room_100001", "").get("info"));
    }
}
