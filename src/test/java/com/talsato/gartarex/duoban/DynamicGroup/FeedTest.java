/*
 * Four tests of the feed screens, each registering 阿杰 on a Device for backend calls and making 小美
 * the app's user. They check the screens and, through 阿杰's device, the backend. They cover posting
 * with a picked and cropped photo and then following an author, the like, comment, reply and
 * delete actions on a post's detail, backing out of the picker with nothing posted, and a like
 * shown after pulling the detail to refresh. The detail helper reads a post's record from the
 * backend for the like count.
 */
package com.talsato.gartarex.duoban.DynamicGroup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Color;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.talsato.gartarex.duoban.Detail.ShopSteps;
import com.talsato.gartarex.duoban.Detail.UserDetailActivity;
import com.talsato.gartarex.duoban.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import standin.AppHost;
import standin.AppUser;
import standin.Device;
import standin.InstantScroller;

/** The feed: posting with a photo, the followed tab, likes, comments, replies and deletes. */
@RunWith(RobolectricTestRunner.class)
public class FeedTest {
    @Rule
    public final AppHost host = new AppHost();

    @Test
    public void aPostWithAPickedAndCroppedPhotoShowsInTheFeedAndFollowedAuthorsInTheFollowedTab() throws Exception {
        Device other = Device.register(host, "13700000001", "abc12345", "阿杰");
        other.call("appadddynamic", "content", "周末一起开黑");
        // 小美 registers after 阿杰 has posted, so the feed she opens already holds his post.
        AppUser.register(host, "13700000002", "abc12345", "小美");
        ShopSteps.allowPhotos();
        // The photo is made before the feed opens so the picker started by menu item 11 can offer
        // it.
        ShopSteps.devicePhoto("beach.jpg", Color.BLUE);

        ShopSteps.open(host, DynamicActivity.class);
        assertTrue(ShopSteps.rows(host.view(R.id.recycler)).contains("周末一起开黑"));
        ShopSteps.menu(host, 11);                       // 发布: the picker opens at once
        ShopSteps.pickPhotos(host, 1);                  // picked, then cropped on the crop screen
        // Clicking the view with android.R.id.button1 ends the crop step; the next assertion shows
        // it leads to the submit screen.
        host.click(android.R.id.button1);
        assertTrue(host.top() instanceof SubmitDynamicActivity);
        assertNotNull(((ImageView) host.view(R.id.dynamic_image)).getDrawable());
        host.type(R.id.dynamic_text, "今天天气真好");
        host.click(R.id.submit);

        assertTrue(host.top() instanceof DynamicActivity);
        assertTrue(ShopSteps.rows(host.view(R.id.recycler)).contains("今天天气真好"));
        // Read from 阿杰's device, entry 0 of the first page is 小美's new post, ahead of his earlier
        // one, and its thumb is a .jpg path.
        Map<String, Object> mine = ShopSteps.list(other.call("appdynamic", "type", "display", "page", "1")).get(0);
        assertEquals("今天天气真好", mine.get("content"));
        assertTrue(String.valueOf(mine.get("thumb")).endsWith(".jpg"));

        // Follows 阿杰 from his post; his posts then show in the followed tab, hers don't.
        RecyclerView feed = host.view(R.id.recycler);
        // findAll skips views that are not VISIBLE, so this takes the first follow control
        // actually shown; get() fails the test when there is none.
        TextView follow = ShopSteps.findAll(feed, TextView.class).stream()
                .filter(v -> v.getId() == R.id.item_attention).findFirst().get();
        follow.performClick();
        host.settle();
        assertEquals("关注成功", ShadowToast.getTextOfLatestToast());
        host.top().onBackPressed();
        host.settle();
        // The feed is started anew after going back, so its followed tab loads after the follow
        // was made.
        ShopSteps.open(host, DynamicActivity.class);
        ((TabLayout) host.view(R.id.tablayout)).getTabAt(1).select();
        host.settle();
        String followed = ShopSteps.rows(host.view(R.id.recycler));
        assertTrue(followed, followed.contains("周末一起开黑"));
        assertFalse(followed, followed.contains("今天天气真好"));
    }

    @Test
    public void onAPostOneLikesCommentsRepliesDeletesOwnCommentAndOwnPost() {
        Device other = Device.register(host, "13700000004", "abc12345", "阿杰");
        other.call("appadddynamic", "content", "路过");
        Device me = Device.register(host, "13700000003", "abc12345", "小美");
        me.call("appadddynamic", "content", "我的第一条动态");
        // 小美's post is found through 阿杰's device with type solo and her id as target_id; 阿杰 then
        // comments on it with an empty reply_id, so the detail has someone else's comment to reply
        // to.
        String recordId = String.valueOf(ShopSteps.list(other.call("appdynamic", "type", "solo", "target_id", me.id, "page", "1")).get(0).get("record_id"));
        other.call("apppldt", "record_id", recordId, "content", "好看", "reply_id", "");
        // Logging the app in with the same phone number makes 小美 the post's author on screen,
        // which the delete steps at the end rely on.
        AppUser.login(host, "13700000003", "abc12345");

        ShopSteps.open(host, DynamicActivity.class);
        ShopSteps.tapRow(host, host.view(R.id.recycler), 0);
        assertTrue(host.top() instanceof DynamicDetailActivity);
        assertTrue(host.texts().contains("我的第一条动态"));
        assertTrue(host.texts().contains("好看"));

        host.click(R.id.dynamic_like);
        assertEquals("1", ((TextView) host.view(R.id.dynamic_like)).getText().toString());
        // The backend count, read from 阿杰's device, matches the 1 shown on the like control.
        assertEquals(1, detail(other, recordId).get("likenum"));

        host.type(R.id.evaluate_edit, "谢谢");
        host.click(R.id.submit);
        assertTrue(host.texts().contains("谢谢"));

        ShopSteps.tapRow(host, host.view(R.id.recycler), 0);   // 阿杰's comment: reply to him
        assertEquals("回复 阿杰: ", ((TextView) host.view(R.id.evaluate_edit)).getHint().toString());
        host.type(R.id.evaluate_edit, "不客气");
        host.click(R.id.submit);
        assertTrue(host.texts().contains("回复 阿杰: 不客气"));

        RecyclerView comments = host.view(R.id.recycler);      // 阿杰's name opens his page
        comments.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.item_name).performClick();
        host.settle();
        assertTrue(host.texts(), host.top() instanceof UserDetailActivity && host.texts().contains("阿杰"));
        // finish() closes his page so the post's detail is on top again for the next row tap.
        host.top().finish();
        host.settle();

        ShopSteps.tapRow(host, host.view(R.id.recycler), 1);   // her own comment: delete it
        ShopSteps.tapInDialog(host, "确定");
        assertFalse(host.texts().contains("谢谢"));
        // Three comments existed (好看, 谢谢 and the reply 不客气); deleting 谢谢 leaves 2 in the backend
        // list.
        assertEquals(2, ShopSteps.list(other.call("appallpl", "record_id", recordId, "page", "1")).size());

        // Menu item 1 of her own post's detail offers 删除; after 确定 the app returns to the feed.
        ShopSteps.menu(host, 1);
        ShopSteps.tapInDialog(host, "删除");
        ShopSteps.tapInDialog(host, "确定");
        assertTrue(host.top() instanceof DynamicActivity);
        String feed = ShopSteps.rows(host.view(R.id.recycler));
        assertFalse(feed, feed.contains("我的第一条动态"));
        assertTrue(feed, feed.contains("路过"));
    }

    @Test
    public void withoutAPhotoNothingIsPosted() {
        Device other = Device.register(host, "13700000006", "abc12345", "阿杰");
        AppUser.register(host, "13700000005", "abc12345", "小美");
        ShopSteps.allowPhotos();
        ShopSteps.open(host, DynamicActivity.class);
        ShopSteps.menu(host, 11);
        ShopSteps.tap(host, "取消");                    // backs out of the picker: nothing to post
        assertTrue(host.top() instanceof DynamicActivity);
        // 阿杰 never posts in this test, so any entry in the feed would have been 小美's.
        assertTrue(ShopSteps.list(other.call("appdynamic", "type", "display", "page", "1")).isEmpty());
    }

    @Test
    @Config(shadows = InstantScroller.class)
    public void aPostLikedThenPulledDownShowsItsLiker() {
        Device other = Device.register(host, "13700000008", "abc12345", "阿杰");
        other.call("appadddynamic", "content", "路过");
        AppUser.register(host, "13700000007", "abc12345", "小美");
        ShopSteps.open(host, DynamicActivity.class);
        ShopSteps.tapRow(host, host.view(R.id.recycler), 0);
        assertTrue(host.top() instanceof DynamicDetailActivity);
        host.click(R.id.dynamic_like);
        host.pullDown(host.view(R.id.ptr_frame));
        // The refreshed detail must show like_image once the post has a like.
        assertEquals(View.VISIBLE, host.view(R.id.like_image).getVisibility());
    }

    @SuppressWarnings("unchecked")
    private static Map<String, Object> detail(Device device, String recordId) {
        return (Map<String, Object>) device.call("appdynamicdetail", "record_id", recordId).get("list");
    }
}
