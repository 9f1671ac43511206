/*
 * Tests the seller's order list. A buyer places orders through ShopSteps, then the seller logs in,
 * opens MyOrderActivity from the Mine tab and accepts or refuses orders with tap and tapInDialog.
 * Outcomes are read from the buyer's device with ShopSteps.status and appusercenter, so each check
 * sees what the buyer sees.
 */
package com.talsato.gartarex.duoban.OrderFragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.design.widget.TabLayout;

import com.talsato.gartarex.duoban.Detail.ShopSteps;
import com.talsato.gartarex.duoban.MyFragment.MyOrder.MyOrderActivity;
import com.talsato.gartarex.duoban.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

import standin.AppHost;
import standin.AppUser;
import standin.Device;

/** Sold orders: the seller accepts one paid order and refuses another, whose price goes back to the buyer. */
@RunWith(RobolectricTestRunner.class)
public class SoldOrdersTest {
    @Rule
    public final AppHost host = new AppHost();

    @Test
    public void theSellerAcceptsAPaidOrderAndRefusesAnotherBackToTheBuyersBalance() {
        Device seller = Device.register(host, "13100000001", "abc12345", "阿杰");
        String skill = ShopSteps.publishSkill(host, seller, "国服打野带你上分");
        Device buyer = Device.register(host, "13100000002", "abc12345", "小王");
        String first = ShopSteps.order(host, buyer, skill, true);
        // The unpaid order is placed to show that only paid orders reach the seller's list.
        String unpaid = ShopSteps.order(host, buyer, skill, false);
        AppUser.login(host, "13100000001", "abc12345");
        ((TabLayout) host.view(R.id.tablayout)).getTabAt(3).select();
        host.settle();
        host.click(R.id.my_order);
        assertTrue(host.top() instanceof MyOrderActivity);
        String waiting = ShopSteps.tabPage(host, 1);
        // Tab 1 lists the waiting order along with the buyer's name.
        assertTrue(waiting, waiting.contains("小王"));
        assertTrue(waiting, waiting.contains("待接单"));

        // With the unpaid order absent, the only 接单 on the tab belongs to first.
        ShopSteps.tap(host, "接单");
        ShopSteps.tapInDialog(host, "确定");
        assertEquals(2, ShopSteps.status(buyer, first));       // 待确认 on the buyer's order detail
        assertEquals(0, ShopSteps.status(buyer, unpaid));      // the unpaid one never reached the seller

        // second is placed after first was accepted, so tab 1 holds it alone; the list is closed
        // and reopened to show it.
        String second = ShopSteps.order(host, buyer, skill, true);
        host.top().onBackPressed();
        host.settle();
        host.click(R.id.my_order);
        ShopSteps.tabPage(host, 1);
        ShopSteps.tap(host, "拒绝");
        ShopSteps.tapInDialog(host, "确定");
        assertEquals(5, ShopSteps.status(buyer, second));      // 已退款
        // After the refusal, the buyer's credit1 reads 10.0, the refused order's price, within a
        // tolerance of 0.001.
        assertEquals(10.0, ((Number) ((Map<?, ?>) buyer.call("appusercenter").get("list")).get("credit1")).doubleValue(), 0.001);
        // Tab 4 lists the refused order as 已退款.
        assertTrue(ShopSteps.tabPage(host, 4).contains("已退款"));
    }
}
