/*
 * Tests for the rank tab and for one room's rank. Four devices make two rooms, join the other's
 * room, and send gifts paid with diamonds granted straight through the backend; then the user
 * under test registers. Tab 2 of the main tab layout shows senders first, and radio_right switches
 * to receivers. A room search leads into room 100001, whose ranking_list entry opens
 * BillboardActivity with the same two views for that room alone. A second test rebuilds the
 * activity on the rank tab and checks the list title appears once. rows() reads the laid-out rows
 * of the first RecyclerView under the fragment container.
 */
package com.synoza.pipi91.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.synoza.pipi91.R;
import com.talsato.gartarex.duoban.ChattingRoom.ChatRoomActivity;
import com.talsato.gartarex.duoban.FindModel.BillboardActivity;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import standin.AppHost;
import standin.AppUser;
import standin.Device;
import standin.backend.BackendRooms;

/** The rank tab and a room's rank: users by the diamonds of the gifts they sent (contribution) or received (charm). */
@RunWith(RobolectricTestRunner.class)
public class RankTest {
    @Rule
    public final AppHost host = new AppHost();

    @Before
    public void grantTheMicrophone() {
        // The user lets the app use the microphone when it asks (rooms are entered through that check).
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
    }

    @Test
    public void usersAreRankedByTheDiamondsOfTheirGiftsInAllRoomsAndInOne() {
        BackendRooms rooms = new BackendRooms(host.backend.backend);
        Device singer = Device.register(host, "13200000011", "abc12345", "主播甜甜");
        Device reader = Device.register(host, "13200000012", "abc12345", "主播阿月");
        Device fan = Device.register(host, "13200000013", "abc12345", "阿强");
        Device other = Device.register(host, "13200000014", "abc12345", "阿华");
        singer.call("appcreateroom", "name", "甜甜的歌", "tag", "2");    // 100001
        reader.call("appcreateroom", "name", "阿月读书", "tag", "3");    // 100002
        fan.call("appjoinroom", "room_id", "100001", "password", "");
        other.call("appjoinroom", "room_id", "100002", "password", "");
        // Each sender gets 1000 diamonds, more than the 520, 66 and 10 spent below.
        rooms.giveDiamonds(fan.id, 1000);
        rooms.giveDiamonds(other.id, 1000);
        fan.call("app_room_gift_tips", "room_id", "100001", "gift_id", "3", "beneficiary", singer.id);   // 520
        other.call("app_room_gift_tips", "room_id", "100002", "gift_id", "2", "beneficiary", reader.id); // 66
        other.call("app_room_gift_tips", "room_id", "100002", "gift_id", "1", "beneficiary", reader.id); // 10
        AppUser.register(host, "13200000001", "abc12345", "小榜");

        TabLayout tabs = host.view(R.id.tablayout);
        tabs.getTabAt(2).select();
        host.settle();
        // The weekly list (the first page); no row for a user without gifts.
        assertEquals("[阿强 贡献值 520, 阿华 贡献值 76]", rows().toString());
        host.click(R.id.radio_right);
        // The receivers' list holds the two room owners with the same totals, 520 and 76.
        assertEquals("[主播甜甜 魅力值 520, 主播阿月 魅力值 76]", rows().toString());

        // The rank of one room, from the room's rank entry.
        tabs.getTabAt(0).select();
        host.settle();
        host.click(R.id.text_search);
        host.type(R.id.edit_search, "100001");
        host.settle();
        // The climb goes from the name view to the item that is a direct child of the
        // RecyclerView, so the tap goes to the whole row.
        View row = host.view(R.id.tv_name);
        while (!(row.getParent() instanceof RecyclerView)) {
            row = (View) row.getParent();
        }
        row.performClick();
        host.settle();
        assertTrue(host.top() instanceof ChatRoomActivity);
        host.click(R.id.ranking_list);
        assertTrue(host.top() instanceof BillboardActivity);
        // Only gifts sent in room 100001 count here, so the 76 from the other room is missing.
        assertEquals("[阿强 贡献值 520]", rows().toString());
        host.click(R.id.radio_right);
        assertEquals("[主播甜甜 魅力值 520]", rows().toString());
    }

    @Test
    public void turningThePhoneOnTheRankTabKeepsOneList() {
        AppUser.register(host, "13200000001", "abc12345", "小榜");
        TabLayout tabs = host.view(R.id.tablayout);
        tabs.getTabAt(2).select();
        host.settle();
        // Turning the phone makes the screen anew from its saved state.
        host.top().recreate();
        host.settle();
        String texts = host.texts();
        // The first and last positions of the title are equal only when the text occurs at most
        // once in the rebuilt screen.
        assertEquals(texts, texts.indexOf("周榜"), texts.lastIndexOf("周榜"));
    }

    /** The rows "name value" of the first rank list on the screen. */
    private List<String> rows() {
        List<String> rows = new ArrayList<>();
        // Only laid-out children are read, so rows not yet on screen are not counted.
        RecyclerView list = AppHost.shown(host.view(R.id.fragment), RecyclerView.class).get(0);
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            rows.add(((TextView) row.findViewById(R.id.tv_name)).getText() + " " + ((TextView) row.findViewById(R.id.tv_contribution)).getText());
        }
        return rows;
    }
}
