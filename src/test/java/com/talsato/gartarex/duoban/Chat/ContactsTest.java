/*
 * Tests the contacts screen, new friends, user search and the customer service list. Other users
 * are registered through Device, and this device's user is registered last, as 10003 in the first
 * test. Follows and the servicer list are set up on the backend first. ContactsActivity is then
 * opened by intent or from the mine tab, and each step checks the screen now on top of AppHost.
 */
package com.talsato.gartarex.duoban.Chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.synoza.pipi91.R;
import com.talsato.gartarex.duoban.Detail.UserDetailActivity;
import com.talsato.gartarex.duoban.SearchModel.SearchActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.AppHost;
import standin.AppUser;
import standin.Device;

/** Contacts with their letter index, new friends (followed back from there), user search, and customer service. */
@RunWith(RobolectricTestRunner.class)
public class ContactsTest {
    @Rule
    public final AppHost host = new AppHost();

    @Test
    public void newFriendsAreFollowedBackAndListedByLetterAndSearchFindsUsers() {
        Device wang = Device.register(host, "13900000001", "abc12345", "王五");
        Device jie = Device.register(host, "13900000002", "abc12345", "阿杰");
        AppUser.register(host, "13900000003", "abc12345", "小美");   // user 10003, on this device
        wang.call("appfollow", "follower", "10003");
        jie.call("appfollow", "follower", "10003");

        // Nothing in the app opens the contacts (type 0): started by intent.
        ContactsActivity.start(host.top(), 0);
        host.settle();
        // The count of 2 is the two new followers, 王五 and 阿杰, who followed 10003 above.
        assertEquals("2", ((TextView) host.view(R.id.friend_num)).getText().toString());
        host.click(R.id.new_friend);
        assertTrue(host.top() instanceof NewFriendActivity);
        RecyclerView friends = host.view(R.id.recycler);
        assertEquals(2, friends.getAdapter().getItemCount());
        assertTrue(host.texts().contains("阿杰\n"));
        // Each new friend's button reads 关注 until tapped and 已关注 after, so this device's user
        // follows both back.
        for (int i = 0; i < 2; i++) {
            TextView follow = friends.getChildAt(i).findViewById(R.id.attention);
            assertEquals("关注", follow.getText().toString());
            follow.performClick();
            host.settle();
            assertEquals("已关注", follow.getText().toString());
        }

        // Search from the new friends' menu; a result opens the user's page.
        shadowOf(host.top()).clickMenuItem(1);
        host.settle();
        assertTrue(host.top() instanceof SearchActivity);
        host.type(R.id.search_edittext, "王");
        host.click(R.id.search_button);
        RecyclerView found = host.view(R.id.recycler);
        // Only 王五 has "王" in the name, so the search yields one row.
        assertEquals(1, found.getAdapter().getItemCount());
        assertTrue(host.texts().contains("王五\n"));
        found.getChildAt(0).performClick();
        host.settle();
        assertTrue(host.top() instanceof UserDetailActivity);
        assertEquals(wang.id, host.top().getIntent().getStringExtra("id"));

        // The contacts now list both, under their letters; the new friends were seen.
        ContactsActivity.start(host.top(), 0);
        host.settle();
        // Viewing the new friends brought the count back to 0.
        assertEquals("0", ((TextView) host.view(R.id.friend_num)).getText().toString());
        RecyclerView contacts = host.view(R.id.recycler);
        // Rows are grouped by the first letter of the name's pinyin: 阿 gives A and 王 gives W, so
        // 阿杰 comes first, each under its letter header.
        assertEquals("A\n阿杰\n", rowTexts(contacts, 0));
        assertEquals("W\n王五\n", rowTexts(contacts, 1));
    }

    @Test
    public void customerServiceListsTheStaffAndOpensAChat() {
        Device staff = Device.register(host, "13900000001", "abc12345", "客服小王");
        // Adding the staff account to the backend's servicers makes it appear in the customer
        // service list.
        host.backend.backend.messages.addServicer(staff.id);
        AppUser.register(host, "13900000002", "abc12345", "小美");
        TabLayout tabs = host.view(R.id.tablayout);
        tabs.getTabAt(3).select();
        host.settle();
        host.click(R.id.my_contact);
        assertTrue(host.top() instanceof ContactsActivity);
        assertTrue(host.texts().contains("联系客服"));
        RecyclerView list = host.view(R.id.recycler);
        assertEquals("客服小王\n", rowTexts(list, 0));
        list.getChildAt(0).performClick();
        host.settle();
        assertTrue(host.top() instanceof ChatActivity);
        // The chat opens for the staff member, whose ID is carried as the targetId query parameter
        // of the intent's data URI.
        assertEquals(staff.id, host.top().getIntent().getData().getQueryParameter("targetId"));
        assertTrue(host.texts().contains("客服小王"));
    }

    /** The shown names (and letter header) of a row. */
    private static String rowTexts(RecyclerView list, int position) {
        StringBuilder out = new StringBuilder();
        for (TextView text : AppHost.shown(list.getChildAt(position), TextView.class)) {
            // Only the letter header and the name are kept, each followed by a newline, so a row
            // without a header gives just "name\n".
            if (text.getId() == R.id.letter || text.getId() == R.id.user_name) {
                out.append(text.getText()).append('\n');
            }
        }
        return out.toString();
    }
}
