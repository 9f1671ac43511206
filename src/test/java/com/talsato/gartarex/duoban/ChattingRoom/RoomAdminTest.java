/*
 * Walks a room's admin features from the device user's screens while other test users call the
 * backend directly. The first test has the owner pick a member by id through the settings, manager
 * and search screens, then remove them. It checks the backend's admin list, the admin count shown
 * and the event the other member hears. The second test makes the device user admin of another
 * user's room. It checks what the member card offers before and after removal, then text bans and
 * the room's closing.
 */
package com.talsato.gartarex.duoban.ChattingRoom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.synoza.pipi91.chatroom.ui.FindManagerActivity;
import com.synoza.pipi91.chatroom.ui.ManagerSetActivity;
import com.synoza.pipi91.chatroom.ui.RoomSettingActivity;
import com.talsato.gartarex.duoban.MainActivity;
import com.talsato.gartarex.duoban.MyFragment.MyChatRoomActivity;
import com.talsato.gartarex.duoban.R;
import com.talsato.gartarex.duoban.Utils.CommonUtils;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import standin.AppHost;
import standin.AppUser;
import standin.backend.BackendRoomAdmin;

/** Room admins: the owner names one from the room settings and removes them; an admin gets the admin menu until removed. */
@RunWith(RobolectricTestRunner.class)
public class RoomAdminTest {
    @Rule
    public final AppHost host = new AppHost();

    @Test
    public void theOwnerFindsAMemberByIdAndMakesThemAdmin() {
        // Here the device user owns the room, so the room menu offers the settings item.
        Guest ajie = Rooms.ownerInRoom(host);
        ajie.enter("100001", "room_100001", "");
        BackendRoomAdmin admin = new BackendRoomAdmin(host.backend.backend);

        Admin.roomMenu(host, "修改房间信息");
        assertTrue(host.top() instanceof RoomSettingActivity);
        host.click(R.id.layout_set_manager);
        assertTrue(host.top() instanceof ManagerSetActivity);
        String texts = host.texts();
        // 管理员(0) is the admin count in the title: none yet, while 阿杰 is shown as a member.
        assertTrue(texts, texts.contains("管理员(0)") && texts.contains("阿杰"));

        host.click(R.id.tv_add);
        assertTrue(host.top() instanceof FindManagerActivity);
        // Typing the id runs the search; settle lets the result rows appear.
        host.type(R.id.edit_search, "10001");
        host.settle();
        RecyclerView found = host.view(R.id.recycler_view);
        assertTrue(host.texts(), host.texts().contains("ID:10001"));
        // Adding returns to the manager screen rather than staying on the search.
        Rooms.tap(host, found, "添加");
        assertTrue(host.top() instanceof ManagerSetActivity);
        assertEquals("[10001]", admin.admins("100001"));
        // The member hears the event Admin.op builds with 44 on adding; removal below sends 45.
        assertTrue(ajie.heard(Admin.op(44)));
        assertTrue(host.texts(), host.texts().contains("管理员(1)"));

        RecyclerView admins = host.view(R.id.recycler_view_manager);
        // The first row of the admin list is the only admin, 10001; its operate button removes
        // them.
        admins.getChildAt(0).findViewById(R.id.tv_operate).performClick();
        host.settle();
        assertEquals("[]", admin.admins("100001"));
        assertTrue(ajie.heard(Admin.op(45)));
        assertTrue(host.texts(), host.texts().contains("管理员(0)"));
    }

    @Test
    public void anAdminGetsTheAdminMenuUntilRemovedThenIsAGuestWhoseTextIsBanned() {
        Guest ajie = new Guest(host, "13900000001", "阿杰");                   // owner 10001
        AppUser.register(host, "13900000002", "abc12345", "小管");             // this device 10002
        Guest mei = new Guest(host, "13900000003", "小美");                    // 10003
        ajie.call("appcreateroom", "name", "夜聊", "tag", "2");                // room 100001
        ajie.enter("100001", "room_100001", "");
        // The owner naming themselves admin is refused with 用户不存在.
        assertEquals("用户不存在", ajie.call("approomsetadmin", "room_id", "100001", "target_id", "10001").get("info"));
        ajie.call("approomsetadmin", "room_id", "100001", "target_id", "10002");
        // Locks the room with the md5 hex of "x", so 小美 must enter with "x" below.
        ajie.call("appsetroompwd", "room_id", "100001", "password", CommonUtils.md5Hex("x"), "lock", "1");

        // my rooms lists the room I am admin of; no password asked of an admin (appisadmin)
        Rooms.start(host, new Intent(host.top(), MyChatRoomActivity.class));
        RecyclerView list = host.view(R.id.recycler);
        list.getChildAt(0).performClick();
        host.settle();
        assertTrue(host.top() instanceof ChatRoomActivity);
        mei.enter("100001", "room_100001", "x");
        Admin.card(host, "小美");
        // As admin, the card for 小美 offers kick, text ban and blacklist rows.
        assertTrue(Admin.shows("请出房间") && Admin.shows("禁言") && Admin.shows("拉黑"));
        Rooms.dialog().dismiss();

        ajie.call("approomdeladmin", "room_id", "100001", "target_id", "10002");
        Admin.card(host, "小美");
        // Once removed, the same card offers neither kick nor text ban.
        assertFalse(Admin.shows("请出房间") || Admin.shows("禁言"));
        Rooms.dialog().dismiss();
        // A fresh user who is no admin gets 没有权限 for a kick call.
        Map<String, Object> refused = new Guest(host, "13900000004", "路人").device.call("appkit", "room_id", "100001", "operator", "10003");
        assertEquals("没有权限", refused.get("info"));

        ajie.call("appusershutup", "room_id", "100001", "target", "10002");
        // A text ban shows its notice in the room and a toast when the input is tapped; lifting it
        // shows 您可以自由发言了.
        assertTrue(host.texts(), host.texts().contains("你已被禁言"));
        host.click(R.id.submit);
        assertEquals("你已被禁言", ShadowToast.getTextOfLatestToast());
        ajie.call("appuserunshutup", "room_id", "100001", "target", "10002");
        assertTrue(host.texts(), host.texts().contains("您可以自由发言了"));
        // The input is opened while allowed, and the ban comes only after typing, so the
        // keyboard's send action itself must be refused.
        host.click(R.id.submit);                                            // banned while typing: no keyboard send
        host.type(R.id.edit_text, "我还能说吗");
        ajie.call("appusershutup", "room_id", "100001", "target", "10002");
        ((EditText) host.view(R.id.edit_text)).onEditorAction(EditorInfo.IME_ACTION_SEND);
        host.settle();
        // The banned text never reaches the other member.
        assertFalse(mei.heard("我还能说吗"));

        ajie.call("appcloseroom", "room_id", "100001");
        // Closing the room takes the device off the room screen to either of two screens.
        assertTrue(host.top() instanceof MyChatRoomActivity || host.top() instanceof MainActivity);
        // A closed room refuses entry even with the right password.
        assertEquals("房间已关闭", mei.enter("100001", "room_100001", "x").get("info"));
    }
}
