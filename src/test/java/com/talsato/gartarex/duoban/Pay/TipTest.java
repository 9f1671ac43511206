/*
 * Drives a tip through the UI. A second account posts through the backend, and the acting user,
 * registered on the account screens, opens that post from the feed. The acting user then picks the
 * first reward choice and pays with the row shown as 支付宝. A third account reads the post's detail
 * to count tips. The two tests differ only in the PaidPayTask shadow: with it, a success toast
 * appears and the count is 1; without it, the count is 0.
 */
package com.talsato.gartarex.duoban.Pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.ListView;

import com.talsato.gartarex.duoban.Detail.ShopSteps;
import com.talsato.gartarex.duoban.DynamicGroup.DynamicActivity;
import com.talsato.gartarex.duoban.DynamicGroup.DynamicDetailActivity;
import com.talsato.gartarex.duoban.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import standin.AppHost;
import standin.AppUser;
import standin.Device;
import standin.PaidPayTask;

/** A tip on a feed post: its payment record, paid through the billing stand-in or left unpaid. */
@RunWith(RobolectricTestRunner.class)
public class TipTest {
    @Rule
    public final AppHost host = new AppHost();

    /**
     * The post is made before the feed opens, so it is row 0 of the recycler. The record id comes
     * from the author's own first feed entry, read back from the backend after settling.
     * String.valueOf turns a missing record_id into the text "null" instead of failing here.
     */
    private String tipThePost(String otherMobile, String mobile) {
        Device other = Device.register(host, otherMobile, "abc12345", "阿杰");
        other.call("appadddynamic", "content", "今晚开黑");
        AppUser.register(host, mobile, "abc12345", "小美");
        ShopSteps.open(host, DynamicActivity.class);
        ShopSteps.tapRow(host, host.view(R.id.recycler), 0);
        assertTrue(host.top() instanceof DynamicDetailActivity);
        host.click(R.id.dynamic_reward);
        // The reward dialog is taken as the latest dialog shown, and its first choice row is
        // tapped before submit.
        Dialog reward = ShadowDialog.getLatestDialog();
        ShopSteps.tapRow(host, reward.findViewById(R.id.reward_choose), 0);
        reward.findViewById(R.id.reward_submit).performClick();
        host.settle();
        assertTrue(ShopSteps.dialogTexts().contains("打赏"));                // the pay dialog, with its record
        Dialog pay = ShadowDialog.getLatestDialog();
        ShopSteps.tapRowShowing(host, (ListView) pay.findViewById(R.id.pay_view), "支付宝");
        pay.findViewById(R.id.submit).performClick();
        host.settle();
        // Page 1 of the author's solo posts holds only the one post, so entry 0 is the post that
        // was tipped.
        return String.valueOf(ShopSteps.list(other.call("appdynamic", "type", "solo", "target_id", other.id, "page", "1")).get(0).get("record_id"));
    }

    /**
     * The detail's "list" value is cast unchecked to a map. The returned value goes into
     * assertEquals(Object, Object), so it must be an Integer: a Long 0 would not equal the boxed
     * 0.
     */
    @SuppressWarnings("unchecked")
    private static Object tips(Device device, String recordId) {
        return ((Map<String, Object>) device.call("appdynamicdetail", "record_id", recordId).get("list")).get("tips");
    }

    @Test
    public void aTipOnAPostThatBillingLeavesUnpaidCountsNothing() {
        // Runs with no PaidPayTask shadow, and expects the post to show no tips.
        String record = tipThePost("13200000001", "13200000005");
        // A third device reads the count, so neither the tipper nor the author is the one asking.
        Device other = Device.register(host, "13200000002", "abc12345", "小王");
        assertEquals(0, tips(other, record));
    }

    @Test
    @Config(shadows = PaidPayTask.class, instrumentedPackages = "com.alipay.sdk")
    public void aPaidTipCountsOnThePost() {
        String record = tipThePost("13200000003", "13200000006");
        // The toast is read right after tipThePost settles, before any later step shows another
        // toast.
        assertEquals("打赏成功", ShadowToast.getTextOfLatestToast());
        Device other = Device.register(host, "13200000004", "abc12345", "小王");
        assertEquals(1, tips(other, record));
    }
}
