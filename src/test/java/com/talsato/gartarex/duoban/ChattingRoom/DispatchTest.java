/*
 * Tests order dispatch against the backend in two ways. In the first test the room's host fills in
 * the dispatch dialog (skill, price, sex, demand), starts and stops a dispatch, and
 * BackendDispatch's message log shows which seller received each step. In the second test a seller
 * changes grab switches in the dispatch settings, then enters the dispatching room from the
 * dispatch centre. BackendDispatch seeds and reads seller state directly, while Guest.call acts
 * from another user's device. The user and room IDs asserted below are the ones noted beside each
 * registration, so the registration order must stay as it is.
 */
package com.talsato.gartarex.duoban.ChattingRoom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.talsato.gartarex.duoban.Chat.DispatchCenterActivity;
import com.talsato.gartarex.duoban.Chat.DispatchSettingActivity;
import com.talsato.gartarex.duoban.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import standin.AppHost;
import standin.AppUser;
import standin.backend.BackendDispatch;

/** Order dispatch: the host dispatches a skill from the room to the sellers who grab it; a seller's dispatch centre and grab settings. */
@RunWith(RobolectricTestRunner.class)
public class DispatchTest {
    @Rule
    public final AppHost host = new AppHost();

    @Test
    public void theHostDispatchesASkillToTheSellersWhoGrabIt() {
        Guest ajie = new Guest(host, "13900000001", "阿杰");           // seller 10001
        AppUser.register(host, "13900000002", "abc12345", "房主");     // this device: host 10002
        // Tag index 3 makes a dispatch room, which is why the dispatch_center button checked next
        // is shown.
        Rooms.create(host, "夜聊", 3);                                  // 派单: a dispatch room, 100001
        // Registered after the room exists, so this seller is never a member of it and only
        // receives dispatches through the backend.
        new Guest(host, "13900000003", "小美");                       // seller 10003, grab switch off
        BackendDispatch dispatch = new BackendDispatch(host.backend.backend);
        // Both sellers are seeded for goods 4 and differ only in the boolean grab switch, so only
        // the first should receive the dispatch, as the empty log for the other confirms below.
        dispatch.seller("10001", "4", true);
        dispatch.seller("10003", "4", false);

        assertTrue(host.view(R.id.dispatch_center).isShown());
        host.click(R.id.dispatch_center);
        Dialog dialog = Rooms.dialog();
        dialog.findViewById(R.id.tv_skill).performClick();
        host.settle();
        RecyclerView skills = (RecyclerView) dialog.findViewById(R.id.skills);
        // A RecyclerView creates no row views until it is measured and laid out, so the skill list
        // is sized by hand at a phone-sized width before Admin.press searches it for the skill's
        // text.
        skills.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
        skills.layout(0, 0, 1080, skills.getMeasuredHeight());                 // as the shown list is laid out
        // Admin.press climbs from the label to the nearest clickable ancestor, which is the skill
        // row.
        Admin.press(host, skills, "声优聊天");
        assertEquals("声优聊天", ((TextView) dialog.findViewById(R.id.tv_skill)).getText().toString());
        assertTrue(Rooms.find(dialog.findViewById(R.id.price_list), "20") != null);       // the first price, in yuan
        ((GridView) dialog.findViewById(R.id.price_list)).performItemClick(null, 0, 0);    // 全部
        dialog.findViewById(R.id.submit).performClick();
        host.settle();
        // The dialog checks sex before demand, so submitting with each still missing yields these
        // two toasts in this order.
        assertEquals("请选择性别", ShadowToast.getTextOfLatestToast());                   // no sex is chosen at first
        dialog.findViewById(R.id.all_sex).performClick();                                // 不限: sex 0
        dialog.findViewById(R.id.submit).performClick();
        host.settle();
        assertEquals("请填写要求", ShadowToast.getTextOfLatestToast());
        ((EditText) dialog.findViewById(R.id.demand)).setText("陪聊一小时");
        dialog.findViewById(R.id.submit).performClick();
        host.settle();
        // Each seller's log reads skill|room name|flag: the flag is 1 after the start and 0 after
        // the stop below, and a seller with grab off has an empty log.
        assertEquals("声优聊天|夜聊|1", dispatch.messages("10001"));
        assertEquals("", dispatch.messages("10003"));
        // While a dispatch runs, the submit button carries the stop label and its next click stops
        // it.
        assertEquals(host.top().getString(R.string.dispatch_stop), ((TextView) dialog.findViewById(R.id.submit)).getText().toString());
        // A guest calling the stop endpoint directly gets the permission-denied info, and the
        // dispatch keeps running, because the host's next click still sends the stop.
        assertEquals("没有权限", ajie.call("appstopdispatch", "room_id", "100001").get("info"));

        dialog.findViewById(R.id.submit).performClick();
        host.settle();
        assertEquals("声优聊天|夜聊|0", dispatch.messages("10001"));
        assertEquals(host.top().getString(R.string.dispatch_start), ((TextView) dialog.findViewById(R.id.submit)).getText().toString());
    }

    @Test
    public void aSellerKeepsGrabSwitchesAndEntersTheRoomOfADispatch() {
        // Registered first, so the room this guest creates by a direct backend call becomes
        // 100001.
        Guest ajie = new Guest(host, "13900000001", "阿杰");           // host of room 100001
        AppUser.register(host, "13900000002", "abc12345", "声优");     // this device: seller 10002
        ajie.call("appcreateroom", "name", "夜聊", "tag", "2");
        BackendDispatch dispatch = new BackendDispatch(host.backend.backend);
        // The value returned is the key for this seller's goods that grabSwitch reads below.
        String goods = dispatch.seller("10002", "4", false);

        // the dispatch centre is opened from its push notification; its menu opens the settings
        Rooms.start(host, new Intent(host.top(), DispatchCenterActivity.class));
        // Menu item 1 of the dispatch centre opens DispatchSettingActivity.
        org.robolectric.Shadows.shadowOf(host.top()).clickMenuItem(1);
        host.settle();
        assertTrue(host.top() instanceof DispatchSettingActivity);
        assertTrue(host.texts(), host.texts().contains("声优聊天"));
        RecyclerView switches = host.view(R.id.recycler);
        ((CompoundButton) switches.getChildAt(0).findViewById(R.id.dispatch_switch)).setChecked(true);
        host.settle();
        assertEquals("1", dispatch.grabSwitch(goods));
        // host.view finds the activity-level switch, not a row's. Turning it off produces the
        // toast below, and a dispatch started meanwhile leaves this seller's log empty.
        CompoundButton all = host.view(R.id.dispatch_switch);
        all.setChecked(false);
        host.settle();
        assertEquals("已关闭接收派单", ShadowToast.getTextOfLatestToast());
        ajie.call("appstartdispatch", "room_id", "100001", "goods_id", "4", "price_id", "", "sex", "0", "demand", "陪聊");
        assertEquals("", dispatch.messages("10002"));
        // The dispatch is stopped and receiving is turned back on, so the next dispatch is
        // delivered.
        ajie.call("appstopdispatch", "room_id", "100001");
        all.setChecked(true);
        host.settle();
        // The two finishes close the settings screen and then the centre.
        host.top().finish();
        host.settle();
        host.top().finish();
        host.settle();

        // Started again once receiving is back on; a freshly opened centre lists it with the
        // skill, the room's name and the audition button.
        ajie.call("appstartdispatch", "room_id", "100001", "goods_id", "4", "price_id", "", "sex", "0", "demand", "陪聊");
        Rooms.start(host, new Intent(host.top(), DispatchCenterActivity.class));
        String texts = host.texts();
        assertTrue(texts, texts.contains("声优聊天") && texts.contains("房间: 夜聊") && texts.contains("试音"));
        Rooms.tap(host, host.view(R.id.recycler), "试音");
        // The latest toast goes into the failure message, so a refused entry shows why.
        assertTrue(host.top() + " " + ShadowToast.getTextOfLatestToast(), host.top() instanceof ChatRoomActivity);
        assertTrue(host.texts(), host.texts().contains("ID 100001"));
    }
}
