/*
 * Tests the buyer's order list against a seller and a buyer registered on separate devices.
 * ShopSteps publishes the seller's skill and places three orders (one unpaid, one paid and
 * shipped, one paid), then the buyer logs in and opens the order list from the Mine tab through
 * openBoughtOrders. Each tab is read through ShopSteps.tabPage and acted on with tap and
 * tapInDialog, and each outcome is checked on the backend through ShopSteps.status from the
 * seller's side, with the appraisal read from appcommon. The order of steps matters: later is
 * shipped only after the evaluation, so it is the order the refund applies to.
 */
package com.talsato.gartarex.duoban.OrderFragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.design.widget.TabLayout;
import android.support.v7.widget.AppCompatRatingBar;

import com.talsato.gartarex.duoban.Detail.ShopSteps;
import com.talsato.gartarex.duoban.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import standin.AppHost;
import standin.AppUser;
import standin.Device;

/** Bought orders: cancel an unpaid one, confirm and evaluate a served one, ask a refund with a reason. */
@RunWith(RobolectricTestRunner.class)
public class BoughtOrdersTest {
    @Rule
    public final AppHost host = new AppHost();

    private void openBoughtOrders() {
        ((TabLayout) host.view(R.id.tablayout)).getTabAt(3).select();
        host.settle();
        host.click(R.id.order_buy);
        assertTrue(host.top() instanceof OrderActivity);
    }

    @Test
    public void anUnpaidOrderIsCancelledAServedOneConfirmedAndEvaluatedAndARefundAsked() {
        Device seller = Device.register(host, "13000000001", "abc12345", "阿杰");
        String skill = ShopSteps.publishSkill(host, seller, "国服打野带你上分");
        Device buyer = Device.register(host, "13000000002", "abc12345", "小美");
        String unpaid = ShopSteps.order(host, buyer, skill, false);
        String served = ShopSteps.order(host, buyer, skill, true);
        // Shipping served moves it to the to-confirm tab, while later stays paid and unshipped
        // until the refund step.
        seller.call("appordercontrol", "order_id", served, "operation", "shipping");
        String later = ShopSteps.order(host, buyer, skill, true);
        AppUser.login(host, "13000000002", "abc12345");
        openBoughtOrders();

        String unpaidTab = ShopSteps.tabPage(host, 1);
        // The unpaid order is listed as 待支付 with today's date in yyyy-MM-dd form.
        assertTrue(unpaidTab, unpaidTab.contains("待支付") && unpaidTab.contains(new java.text.SimpleDateFormat("yyyy-MM-dd").format(new java.util.Date())));
        ShopSteps.tap(host, "取消");
        ShopSteps.tapInDialog(host, "确定");
        // The cancelled order reads status -1 through the seller's device.
        assertEquals(-1, ShopSteps.status(seller, unpaid));
        // Tab 2 still holds later, the paid order not yet shipped.
        assertTrue(ShopSteps.tabPage(host, 2).contains("待接单"));

        assertTrue(ShopSteps.tabPage(host, 3).contains("待确认"));
        ShopSteps.tap(host, "确认");
        ShopSteps.tapInDialog(host, "确定");
        assertTrue(host.top() instanceof EvaluateActivity);
        ((AppCompatRatingBar) host.view(R.id.evaluate_star)).setRating(4);
        // The rating is set on the bar directly; "太好了" is three characters, under the length rule.
        host.type(R.id.evaluate_content, "太好了");
        host.click(R.id.evaluate_submit);                      // fewer than 8 characters: refused
        assertEquals("您输入的长度有误,请重新输入", ShadowToast.getTextOfLatestToast());
        // Ten characters pass, and the submit returns to OrderActivity.
        host.type(R.id.evaluate_content, "技术很好，下次还找你");
        host.click(R.id.evaluate_submit);
        assertTrue(host.top() + "\n" + host.texts() + ShadowToast.getTextOfLatestToast(), host.top() instanceof OrderActivity);
        assertEquals(6, ShopSteps.status(seller, served));
        // The first appraisal on the skill's first page carries the text, and its record is the 4
        // stars set above.
        Map<String, Object> appraisal = ShopSteps.list(seller.call("appcommon", "id", skill, "page", "1")).get(0);
        assertEquals("技术很好，下次还找你", appraisal.get("common"));
        assertEquals(4, appraisal.get("record"));

        // Only now is later shipped, so it is the order in tab 3 when the list is reopened.
        seller.call("appordercontrol", "order_id", later, "operation", "shipping");
        host.top().onBackPressed();
        host.settle();
        // Reopening OrderActivity shows later in its new state.
        host.click(R.id.order_buy);
        ShopSteps.tabPage(host, 3);
        ShopSteps.tap(host, "退款");
        assertTrue(host.top() instanceof ApplyForRefundActivity);
        host.click(R.id.refund_submit);                        // no reason: refused
        assertEquals("请输入退款说明", ShadowToast.getTextOfLatestToast());
        host.click(R.id.refund_reason);
        assertTrue(host.top() instanceof EnterRefundDescriptionActivity);
        // The reason is typed on its own screen and submitted back to the refund form.
        host.type(R.id.edit, "临时有事去不了");
        host.click(R.id.submit);
        host.click(R.id.refund_submit);
        assertEquals("退款申请已提交", ShadowToast.getTextOfLatestToast());
        // The refund request leaves status 4, and tab 5 lists the order as 退款仲裁中.
        assertEquals(4, ShopSteps.status(seller, later));
        assertTrue(ShopSteps.tabPage(host, 5).contains("退款仲裁中"));
    }
}
