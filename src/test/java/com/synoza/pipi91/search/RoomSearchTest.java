/*
 * Tests the room search screen that the home's search box opens. Before each test, three devices
 * create rooms in order, so they get ids 100001 to 100003. The user then registers and taps
 * text_search to reach SearchActivity. The default tab finds a room by its ID and lists the
 * owner's name and the ID; the 找房名 tab finds rooms by part of the name. rows() and tapRow() scan
 * every RecyclerView in the top activity's window and pick rows by view id.
 */
package com.synoza.pipi91.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.synoza.pipi91.R;
import com.synoza.pipi91.home.HomeTest;
import com.talsato.gartarex.duoban.ChattingRoom.ChatRoomActivity;
import com.talsato.gartarex.duoban.MainActivity;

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

/** Room search from the home's search box: by room ID and by part of a room name. */
@RunWith(RobolectricTestRunner.class)
public class RoomSearchTest {
    @Rule
    public final AppHost host = new AppHost();

    @Before
    public void grantTheMicrophoneAndMakeRooms() {
        // The user lets the app use the microphone when it asks (rooms are entered through that check).
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        Device.register(host, "13300000011", "abc12345", "歌手").call("appcreateroom", "name", "周末K歌", "tag", "2");   // 100001
        Device.register(host, "13300000012", "abc12345", "麦霸").call("appcreateroom", "name", "K歌之王", "tag", "2");   // 100002
        Device.register(host, "13300000013", "abc12345", "书虫").call("appcreateroom", "name", "读书会", "tag", "3");    // 100003
        // The user registers after the rooms exist, so the search sees all three.
        AppUser.register(host, "13300000001", "abc12345", "小搜");
        host.click(R.id.text_search);
        assertTrue(host.top() instanceof SearchActivity);
    }

    @Test
    public void roomsAreFoundByIdAndByPartOfTheNameAndATapEntersOne() {
        host.type(R.id.edit_search, "100003");
        host.settle();
        // The ID search lists the owner and the ID rather than the room name; tapping the owner's
        // row enters the room, and its name then shows.
        assertEquals("[书虫 ID:100003]", rows(R.id.tv_name, R.id.tv_idnumber).toString());
        tapRow(R.id.tv_name, "书虫");
        assertTrue(host.top() instanceof ChatRoomActivity);
        assertTrue(host.texts().contains("读书会"));
        host.top().finish();
        host.settle();

        // The home tab helper is reused with the search screen's own indicator strip.
        tab("找房名");
        host.type(R.id.edit_search, "K歌");
        host.settle();
        // "K歌" is found at the start of one name and inside the other; room 100002's name is
        // listed before room 100001's.
        assertEquals("[K歌之王, 周末K歌]", rows(R.id.item_name).toString());
        tapRow(R.id.item_name, "周末K歌");
        assertTrue(host.top() instanceof ChatRoomActivity);
        assertTrue(host.texts().contains("周末K歌"));
    }

    @Test
    public void aKeywordThatMatchesNothingShowsTheEmptyViewAndCancelCloses() {
        host.type(R.id.edit_search, "999999");
        host.settle();
        // An ID that no room has gives no rows.
        assertEquals("[]", rows(R.id.tv_name).toString());
        tab("找房名");
        host.type(R.id.edit_search, "不存在的房");
        host.settle();
        assertEquals("[]", rows(R.id.item_name).toString());
        assertTrue(host.texts().contains("暂无数据"));

        host.click(R.id.text_cancel);
        assertTrue(host.top() instanceof MainActivity);
        // Cancel closes the search screen, so its tab title is gone and MainActivity is on top
        // again.
        assertFalse(host.texts().contains("找房名"));
    }

    private void tab(String title) {
        HomeTest.tab(host, R.id.indicator, title);
    }

    /** The texts of the listed rows (ids: the row's views, joined by a space). */
    private List<String> rows(int... ids) {
        List<String> rows = new ArrayList<>();
        // Rows are gathered from every RecyclerView in the window. A view missing one of the ids
        // is skipped, and a row with none of them is dropped, which keeps out rows of the other
        // tab's layout. Worked: ids tv_name and tv_idnumber give "书虫 ID:100003", joined by one
        // space.
        for (RecyclerView list : AppHost.shown(host.top().getWindow().getDecorView(), RecyclerView.class)) {
            for (int i = 0; i < list.getChildCount(); i++) {
                StringBuilder row = new StringBuilder();
                for (int id : ids) {
                    View view = list.getChildAt(i).findViewById(id);
                    if (view != null) {
                        row.append(row.length() > 0 ? " " : "").append(((TextView) view).getText());
                    }
                }
                if (row.length() > 0) {
                    rows.add(row.toString());
                }
            }
        }
        return rows;
    }

    private void tapRow(int id, String text) {
        // The first row whose view with this id has exactly this text is clicked as a whole item.
        for (RecyclerView list : AppHost.shown(host.top().getWindow().getDecorView(), RecyclerView.class)) {
            for (int i = 0; i < list.getChildCount(); i++) {
                TextView view = list.getChildAt(i).findViewById(id);
                if (view != null && text.contentEquals(view.getText())) {
                    list.getChildAt(i).performClick();
                    host.settle();
                    return;
                }
            }
        }
        throw new AssertionError("no row " + text);
    }
}
