/*
 * Robolectric tests drive the home tab through AppHost. Other users are registered as Device
 * instances and create rooms, or backend banners are added. Then the user under test registers and
 * lands on MainActivity. Each check acts on the UI and then calls host.settle() so that queued
 * work runs before anything is read. The helpers find a tag's RoomListFragment among the children
 * of the fragment tagged "0" by its RoomTag argument. They read room names from the adapter data
 * (names) and from the header views (headerNames), and tapBanner turns the banner pager by
 * reflection before clicking the page.
 */
package com.synoza.pipi91.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;
import android.view.View;
import android.webkit.WebView;

import com.synoza.pipi91.R;
import com.synoza.pipi91.entity.RoomTag;
import com.synoza.pipi91.home.adapter.RoomListAdapter;
import com.synoza.pipi91.home.view.HomeHeaderView;
import com.talsato.gartarex.duoban.ChattingRoom.ChatRoomActivity;
import com.talsato.gartarex.duoban.Utils.ApiClient;
import com.talsato.gartarex.duoban.javaBean.ChatRoom.ChatRoom;
import com.talsato.gartarex.duoban.Chat.WebActivity;
import com.talsato.gartarex.duoban.MainActivity;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import standin.AppHost;
import standin.AppUser;
import standin.Device;
import standin.InstantScroller;

/** The rooms home tab: banners, tag tabs and each tag's rooms, from the backend. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = InstantScroller.class)
public class HomeTest {
    @Rule
    public final AppHost host = new AppHost();

    @Before
    public void grantTheMicrophone() {
        // The user lets the app use the microphone when it asks (rooms are entered through that check).
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
    }

    @Test
    public void bannersOpenTheirPageOrRoomAndAnEmptyTagShowsTheEmptyView() throws Exception {
        // The owner registers as a separate device so that a room exists before the user under
        // test registers; the room id is taken from the reply map of the create call.
        Device owner = Device.register(host, "13500000009", "abc12345", "房主");
        String roomId = String.valueOf(owner.call("appcreateroom", "name", "周末K歌", "tag", "2").get("room_id"));
        // Two banners: the first has a page address and no room, and the second has no address and
        // the owner's room id. tapBanner below checks which of them opens what.
        host.backend.backend.home.addBanner("banner/1.png", "1", "http://events.example/new-year", "");
        host.backend.backend.home.addBanner("banner/2.png", "2", "", roomId);
        AppUser.register(host, "13500000001", "abc12345", "小页");
        assertTrue(host.top() instanceof MainActivity);
        String texts = host.texts();
        assertTrue(texts, texts.contains("推荐\n交友\n电台"));

        // With two images, index 0 is the address banner, so it must open WebActivity, and its
        // WebView must have loaded that address.
        tapBanner(0, 2);
        assertTrue(host.top() instanceof WebActivity);
        assertEquals("http://events.example/new-year", shadowOf(AppHost.shown(host.top().getWindow().getDecorView(), WebView.class).get(0)).getLastLoadedUrl());
        // Each opened screen is finished and settled so that host.top() is MainActivity again
        // before the next tap.
        host.top().finish();
        host.settle();
        tapBanner(1, 2);
        assertTrue(host.top() instanceof ChatRoomActivity);
        assertTrue(host.texts().contains("周末K歌"));
        host.top().finish();
        host.settle();

        // No room has the tag 相亲.
        tab("相亲");
        assertEquals("[]", headerNames(page("相亲")).toString());
        assertEquals("[]", names(page("相亲")).toString());
        assertTrue(host.texts().contains("暂无数据"));
        // The user has no room of their own.
        host.click(R.id.text_my_room);
        assertEquals("进入房间失败", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void eachTagListsItsRoomsTheFirstThreeOnTopAndMoreByPage() {
        for (int i = 1; i <= 12; i++) {
            Device.register(host, "135000001" + (10 + i), "abc12345", "房主" + i).call("appcreateroom", "name", "房间" + i, "tag", "2");
        }
        Device.register(host, "13500000130", "abc12345", "电台主").call("appcreateroom", "name", "夜听", "tag", "3");
        Device.register(host, "13500000131", "abc12345", "听众").call("appjoinroom", "room_id", "100005", "password", "");
        AppUser.register(host, "13500000002", "abc12345", "小房");
        assertTrue(host.top() instanceof MainActivity);

        // 推荐 recommends every room, the fullest first, then the newest.
        RoomListFragment recommended = page("推荐");
        // Worked: 房间5 holds its owner plus the joined listener, so it comes first. Every other
        // room has one person, so the newest come next: 夜听 (made after 房间12), then 房间12. These
        // three fill the header.
        assertEquals("[房间5, 夜听, 房间12]", headerNames(recommended).toString());
        // The list below the header holds the next seven, newest first, without 房间5, which is
        // already on top: 11 down to 6, then 4. The first page therefore covers ten rooms.
        assertEquals("[房间11, 房间10, 房间9, 房间8, 房间7, 房间6, 房间4]", names(recommended).toString());
        assertTrue(host.texts().contains("2人在线"));
        // Scrolling to the last item loads the next page, which adds 房间3 to 房间1; a second scroll
        // gets nothing more and the end text shows.
        scrollToEnd(recommended);
        assertEquals("[房间11, 房间10, 房间9, 房间8, 房间7, 房间6, 房间4, 房间3, 房间2, 房间1]", names(recommended).toString());
        scrollToEnd(recommended);
        assertTrue(host.texts().contains("没有更多了"));

        tab("电台");
        assertEquals("[夜听]", headerNames(page("电台")).toString());
        tab("交友");
        assertEquals("[房间12, 房间11, 房间10]", headerNames(page("交友")).toString());

        // A room made meanwhile shows once the user pulls the list down.
        Device.register(host, "13500000132", "abc12345", "新房主").call("appcreateroom", "name", "新房", "tag", "2");
        // The pull reloads from the first page, so the newly made 新房 takes the first header slot
        // and pushes 房间10 down into the list.
        host.pullDown(page("交友").ptrFrame);
        assertEquals("[新房, 房间12, 房间11]", headerNames(page("交友")).toString());
        assertEquals("房间10", names(page("交友")).get(0));

        // A tap on a room enters it.
        RecyclerView list = page("交友").recycler;
        // Adapter position 1 is 房间10, the first data item, so position 0 is taken by the header.
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        host.settle();
        assertTrue(host.top() instanceof ChatRoomActivity);
        assertTrue(host.texts().contains("房间10"));
    }

    @Test
    public void myRoomEntersTheUsersOwnRoom() {
        AppUser.register(host, "13500000003", "abc12345", "小主");
        // The room this user made before, from this device.
        ApiClient.createUserRequest("appcreateroom", host.top()).addParam("name", "我的小窝").addParam("tag", "3")
                .post(new ApiClient.ApiCallback() {
                    @Override
                    public void onResultOk(String response) {
                    }
                });
        host.settle();

        host.click(R.id.text_my_room);
        assertTrue(host.top() instanceof ChatRoomActivity);
        assertTrue(host.texts().contains("我的小窝"));
    }

    private void tab(String title) {
        tab(host, R.id.tab_layout, title);
    }

    /** Taps the tab with this title in the tab strip. */
    public static void tab(AppHost host, int tabs, String title) {
        // Every shown TextView whose text equals the title is clicked. A title that matches no tab
        // clicks nothing, and a later page() call for it then fails.
        for (TextView titleView : AppHost.shown(host.view(tabs), TextView.class)) {
            if (title.contentEquals(titleView.getText())) {
                titleView.performClick();
            }
        }
        host.settle();
    }

    /** The room list page of the tag. */
    private RoomListFragment page(String title) {
        // Only pages held by the home fragment's child fragment manager can be found; any other
        // title ends in the AssertionError below.
        Fragment home = ((FragmentActivity) host.top()).getSupportFragmentManager().findFragmentByTag("0");
        for (Fragment fragment : home.getChildFragmentManager().getFragments()) {
            if (fragment instanceof RoomListFragment
                    && title.equals(((RoomTag) fragment.getArguments().getSerializable("roomTag")).getTitle())) {
                return (RoomListFragment) fragment;
            }
        }
        throw new AssertionError("no page " + title);
    }

    /** The rooms the page's list holds below its header. */
    private static List<String> names(RoomListFragment page) {
        List<String> names = new ArrayList<>();
        // The adapter's data is read rather than the views, so rooms not yet laid out still count;
        // each item is cast to ChatRoom.
        for (Object room : ((RoomListAdapter) page.recycler.getAdapter()).getData()) {
            names.add(((ChatRoom) room).getRoom_name());
        }
        return names;
    }

    /**
     * Unlike names(), this reads laid-out views: the room_name text of each HomeHeaderView in the
     * list, in view order.
     */
    private static List<String> headerNames(RoomListFragment page) {
        List<String> names = new ArrayList<>();
        for (HomeHeaderView header : AppHost.shown(page.recycler, HomeHeaderView.class)) {
            for (TextView name : AppHost.shown(header, TextView.class)) {
                if (name.getId() == R.id.room_name) {
                    names.add(name.getText().toString());
                }
            }
        }
        return names;
    }

    /** Scrolls the page's list to its end, where the next page is asked for. */
    private void scrollToEnd(RoomListFragment page) {
        // The last adapter position is the item count minus one; settle then runs the page request
        // that the scroll sets off.
        page.recycler.scrollToPosition(page.recycler.getAdapter().getItemCount() - 1);
        host.settle();
    }

    /** Turns the banner (of the given number of images) to the image of the index and taps it. */
    private void tapBanner(int index, int images) throws Exception {
        ViewPager pager = AppHost.shown(host.view(R.id.banner_view), ViewPager.class).get(0);
        // The pager's item numbers keep growing as it turns, so the target stays in the current
        // round of images. Worked: current 7 with 2 images gives 7 - 1 + index, that is 6 for
        // index 0 and 7 for index 1. Smooth scrolling is off, so the page changes at once.
        int current = pager.getCurrentItem();
        // A finger on the banner stops its turning; the page is tapped at once.
        pager.setCurrentItem(current - current % images + index, false);
        // ViewPager's private infoForChild maps a child view to its item info, whose position
        // field tells which child shows the current item, because a child's index need not equal
        // its item position.
        Method infoForChild = ViewPager.class.getDeclaredMethod("infoForChild", View.class);
        infoForChild.setAccessible(true);
        for (int i = 0; i < pager.getChildCount(); i++) {
            Object info = infoForChild.invoke(pager, pager.getChildAt(i));
            Field position = info.getClass().getDeclaredField("position");
            position.setAccessible(true);
            if (position.getInt(info) == pager.getCurrentItem()) {
                pager.getChildAt(i).performClick();
                host.settle();
                return;
            }
        }
        // Reached when no laid-out child holds the current item.
        throw new AssertionError("no banner page " + index);
    }

}
