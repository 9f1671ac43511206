/*
 * The device owner edits room settings and texts through the app, and each step is checked against
 * the backend's stored values and what the other member hears or is refused.
 * BackendRoomAdmin.settings gives |-separated fields: name, tag, 0, background URL and lock flag.
 * BackendRoomAdmin.texts gives the welcome text, then the play intro.
 */
package com.talsato.gartarex.duoban.ChattingRoom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.GridView;

import com.synoza.pipi91.chatroom.ui.RoomSettingActivity;
import com.talsato.gartarex.duoban.ChattingRoom.AdminTools.AdminToolsTextSetActivity;
import com.talsato.gartarex.duoban.ChattingRoom.AdminTools.RoomPlayIntroActivity;
import com.talsato.gartarex.duoban.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import standin.AppHost;
import standin.backend.BackendRoomAdmin;

/** Room settings (name, tag, background), the room lock, and the room texts (welcome text, play intro). */
@RunWith(RobolectricTestRunner.class)
public class RoomSettingsTest {
    @Rule
    public final AppHost host = new AppHost();

    @Test
    public void theOwnerChangesNameTagAndBackgroundAndLocksTheRoom() {
        Guest ajie = Rooms.ownerInRoom(host);
        ajie.enter("100001", "room_100001", "");
        BackendRoomAdmin admin = new BackendRoomAdmin(host.backend.backend);

        Admin.roomMenu(host, "修改房间信息");
        assertTrue(host.top() instanceof RoomSettingActivity);
        // A name of one space is rejected with a toast, so the save stays on this screen.
        host.type(R.id.edit_room_name, " ");
        host.click(R.id.tv_save);
        assertEquals("请填写房间名称", ShadowToast.getTextOfLatestToast());
        host.type(R.id.edit_room_name, "晚安");
        GridView tags = host.view(R.id.grid_view);
        // Position 1 of the tag grid is 电台, which the stored settings show below.
        tags.performItemClick(null, 1, 1);                  // 交友, 电台, 相亲
        RecyclerView backgrounds = host.view(R.id.recycler_view_bg);
        // The second background; the backend stores it as /uploads/bg/2.png.
        backgrounds.getChildAt(1).performClick();
        host.settle();
        host.click(R.id.tv_save);
        assertTrue(host.top() instanceof ChatRoomActivity);
        String background = host.backend.url() + "/uploads/bg/2.png";
        assertEquals("晚安|电台|0|" + background + "|false|", admin.settings("100001"));
        assertTrue(host.texts(), host.texts().contains("晚安"));
        // Entered again (from my rooms, after leaving the screen by its up button), the room shows the new background.
        org.robolectric.Shadows.shadowOf(host.top()).clickMenuItem(android.R.id.home);
        host.settle();
        Rooms.start(host, new android.content.Intent(host.top(), com.talsato.gartarex.duoban.MyFragment.MyChatRoomActivity.class));
        host.<RecyclerView>view(R.id.recycler).getChildAt(0).performClick();
        host.settle();
        assertTrue(host.view(R.id.activity_chat_room).getBackground() instanceof com.bumptech.glide.load.resource.drawable.GlideDrawable);
        // The rename also reaches the member in the room.
        assertTrue(ajie.heard("晚安"));

        Admin.roomMenu(host, "房间加锁");
        // The lock item opens a password dialog; Admin.confirm accepts what was typed.
        Dialog input = Rooms.dialog();
        ((EditText) input.findViewById(R.id.dialog_editText)).setText("1234");
        Admin.confirm(host);
        // The lock flag turns true; startsWith leaves whatever follows it unchecked.
        assertTrue(admin.settings("100001").startsWith("晚安|电台|0|" + background + "|true|"));
        Guest mei = new Guest(host, "13900000003", "小美");
        // Once locked, an empty password is refused and 1234 lets the member in.
        assertEquals("密码错误", mei.enter("100001", "room_100001", "").get("info"));
        assertTrue(Rooms.ok(mei.enter("100001", "room_100001", "1234")));
        mei.leave("100001");

        Admin.roomMenu(host, "房间解锁");
        // Unlocking needs no confirm and restores the unlocked settings exactly, so entry without
        // a password works again.
        assertEquals("晚安|电台|0|" + background + "|false|", admin.settings("100001"));
        assertTrue(Rooms.ok(mei.enter("100001", "room_100001", "")));
    }

    @Test
    public void theAdminSetsTheWelcomeTextAndPlayIntroThatMembersSee() {
        Guest ajie = Rooms.ownerInRoom(host);
        ajie.enter("100001", "room_100001", "");
        BackendRoomAdmin admin = new BackendRoomAdmin(host.backend.backend);

        host.click(R.id.chatroom_admin_tools);
        // Both texts use the same text-setting screen, opened from different admin tool items.
        host.click(R.id.welcome_msg);
        assertTrue(host.top() instanceof AdminToolsTextSetActivity);
        host.type(R.id.content, "欢迎来到夜聊");
        host.click(R.id.submit);
        assertTrue(host.top() instanceof ChatRoomActivity);
        host.click(R.id.regulation);
        assertTrue(host.top() instanceof AdminToolsTextSetActivity);
        host.type(R.id.content, "每人唱一首");
        host.click(R.id.submit);
        // Welcome text first, then play intro.
        assertEquals("欢迎来到夜聊|每人唱一首", admin.texts("100001"));
        assertTrue(ajie.heard("每人唱一首"));
        // The welcome text comes back in the room info under reception.
        assertEquals("欢迎来到夜聊", ajie.call("appnewroominfo", "room_id", "100001").get("reception"));

        host.click(R.id.play_introductions);
        assertTrue(host.top() instanceof RoomPlayIntroActivity);
        assertTrue(host.texts(), host.texts().contains("每人唱一首"));
        host.top().finish();
        host.settle();
        // A member may not change the play intro.
        assertEquals("没有权限", ajie.call("approomplayintroset", "room_id", "100001", "content", "").get("info"));
    }
}
