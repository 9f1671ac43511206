/*
 * Walks report and blacklist paths through the UI from fresh accounts. Other users exist only as
 * backend devices; the acting user is registered on the account screens. The first test reports a
 * user from their page, checking that submit is refused without a reason, then blacklists and
 * removes them in settings. The second blacklists two users in a loop and removes both. The third
 * reports a post from its detail screen. Each test uses its own mobile numbers.
 */
package com.talsato.gartarex.duoban.ReportAndDragBlack;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Color;
import android.support.design.widget.TabLayout;
import android.widget.GridView;
import android.widget.ListView;

import com.talsato.gartarex.duoban.Detail.ShopSteps;
import com.talsato.gartarex.duoban.Detail.UserDetailActivity;
import com.talsato.gartarex.duoban.DynamicGroup.DynamicActivity;
import com.talsato.gartarex.duoban.DynamicGroup.DynamicDetailActivity;
import com.talsato.gartarex.duoban.MainActivity;
import com.talsato.gartarex.duoban.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import standin.AppHost;
import standin.AppUser;
import standin.Device;

/** Reports with a reason and photos; the blacklist from the user page to settings and back. */
@RunWith(RobolectricTestRunner.class)
public class ReportAndBlacklistTest {
    @Rule
    public final AppHost host = new AppHost();

    @Test
    public void aUserIsReportedWithAReasonAndAPhotoThenBlacklistedAndRemovedInSettings() throws Exception {
        Device other = Device.register(host, "13400000001", "abc12345", "阿杰");
        AppUser.register(host, "13400000002", "abc12345", "小美");
        // Photo access is granted and one gray photo is put on the device before the report's
        // picker is opened.
        ShopSteps.allowPhotos();
        ShopSteps.devicePhoto("proof.jpg", Color.GRAY);
        ShopSteps.openSellerPageFromChat(host, other);
        assertTrue(host.top() instanceof UserDetailActivity);

        // Menu item 1 opens the dialog that holds both the report (举报) and blacklist (拉黑) entries.
        ShopSteps.menu(host, 1);
        ShopSteps.tapInDialog(host, "举报");
        assertTrue(host.top() instanceof ReportActivity);
        assertTrue(host.texts().contains("举报 阿杰 用户"));
        host.click(R.id.submit);                                 // no reason: refused
        assertEquals("请选择举报原因", ShadowToast.getTextOfLatestToast());
        // The refused submit leaves the report screen open.
        assertTrue(host.top() instanceof ReportActivity);
        ShopSteps.tapRow(host, host.view(R.id.reason_list), 2);
        ListView reasons = host.view(R.id.reason_list);
        // getCheckedItemPosition reports a row only in single-choice mode, so row 2 being checked
        // shows the reason list is single-choice.
        assertEquals(2, reasons.getCheckedItemPosition());
        host.type(R.id.complement_reason, "发广告");
        ShopSteps.tapRow(host, (GridView) host.view(R.id.image_list), 0);   // the add tile → picker
        ShopSteps.pickPhotos(host, 1);
        // Two tiles means the one picked photo plus the add tile, which stays in the grid.
        assertEquals(2, ((GridView) host.view(R.id.image_list)).getAdapter().getCount());
        host.click(R.id.submit);
        assertEquals("举报成功", ShadowToast.getTextOfLatestToast());
        // A successful report closes the screen and returns to the user's page.
        assertTrue(host.top() instanceof UserDetailActivity);

        ShopSteps.menu(host, 1);
        ShopSteps.tapInDialog(host, "拉黑");
        ShopSteps.tapInDialog(host, "确定");
        // The blacklist confirmation shows in a dialog, not a toast.
        assertTrue(ShopSteps.dialogTexts().contains("已加入黑名单"));

        // Relaunching from the launcher returns to the main tabs, where tab 3 holds the settings
        // entry.
        host.launchLauncher();
        assertTrue(host.top() instanceof MainActivity);
        ((TabLayout) host.view(R.id.tablayout)).getTabAt(3).select();
        host.settle();
        host.click(R.id.my_set);
        host.click(R.id.set_blackList);
        assertTrue(host.top() instanceof BlackListActivity);
        assertTrue(host.texts().contains("阿杰"));
        // There is one entry, so one remove tap clears the list and shows the toast.
        ShopSteps.tap(host, "移除");
        assertEquals("黑名单移除成功", ShadowToast.getTextOfLatestToast());
        assertFalse(host.texts().contains("阿杰"));
        // Going back and reopening the blacklist checks the removal on a newly opened list, not
        // only on the one just edited.
        host.top().onBackPressed();
        host.settle();
        host.click(R.id.set_blackList);
        assertFalse(host.texts().contains("阿杰"));
    }

    @Test
    public void twoBlacklistedUsersAreRemovedOneAfterTheOther() {
        Device first = Device.register(host, "13400000005", "abc12345", "阿杰");
        Device second = Device.register(host, "13400000006", "abc12345", "阿明");
        AppUser.register(host, "13400000007", "abc12345", "小美");
        // Each pass ends with a relaunch, so the next user's page is opened from the main screen.
        for (Device other : new Device[]{first, second}) {
            ShopSteps.openSellerPageFromChat(host, other);
            ShopSteps.menu(host, 1);
            ShopSteps.tapInDialog(host, "拉黑");
            ShopSteps.tapInDialog(host, "确定");
            host.launchLauncher();
        }
        ((TabLayout) host.view(R.id.tablayout)).getTabAt(3).select();
        host.settle();
        host.click(R.id.my_set);
        host.click(R.id.set_blackList);
        assertTrue(host.texts().contains("阿杰") && host.texts().contains("阿明"));
        // There are two entries, so two remove taps are needed; only the toast from the last one
        // is checked.
        ShopSteps.tap(host, "移除");
        ShopSteps.tap(host, "移除");
        assertEquals("黑名单移除成功", ShadowToast.getTextOfLatestToast());
        assertFalse(host.texts().contains("阿杰") || host.texts().contains("阿明"));
    }

    @Test
    public void aPostIsReportedWithAReason() {
        Device other = Device.register(host, "13400000003", "abc12345", "阿杰");
        // The post exists before the feed opens, so it is row 0.
        other.call("appadddynamic", "content", "加我微信领福利");
        AppUser.register(host, "13400000004", "abc12345", "小美");
        ShopSteps.open(host, DynamicActivity.class);
        ShopSteps.tapRow(host, host.view(R.id.recycler), 0);
        assertTrue(host.top() instanceof DynamicDetailActivity);
        ShopSteps.menu(host, 1);
        ShopSteps.tapInDialog(host, "举报");
        // The report title names the author and marks the target as a post (的动态), unlike the user
        // report's title.
        assertTrue(host.texts().contains("举报 阿杰 的动态"));
        ShopSteps.tapRow(host, host.view(R.id.reason_list), 2);
        host.click(R.id.submit);
        assertEquals("举报成功", ShadowToast.getTextOfLatestToast());
        // After the report succeeds, the post's detail screen is back on top.
        assertTrue(host.top() instanceof DynamicDetailActivity);
    }
}
