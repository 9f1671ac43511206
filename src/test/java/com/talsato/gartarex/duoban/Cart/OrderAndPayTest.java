/*
 * Buyer-side order and payment tests. A seller device publishes a skill and the buyer registers.
 * orderThree walks from the seller's page through the order form, with 3 units at 10.00 each, to
 * the confirm screen at 30.00. The first test tries each payment way without a completed payment
 * and finds none goes through, so the seller has no paid order. The second, with PaidPayTask
 * shadowing the pay task, pays by Alipay, sees the order waiting for the seller, and after the
 * seller cancels it pays the next order from the refunded balance.
 */
package com.talsato.gartarex.duoban.Cart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;
import android.widget.TextView;

import com.talsato.gartarex.duoban.Detail.ProductDetailActivity;
import com.talsato.gartarex.duoban.Detail.ShopSteps;
import com.talsato.gartarex.duoban.Pay.PayActivity;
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
import standin.PaidPayTask;

/** Order → confirm → pay → order detail, from the seller's skill. */
@RunWith(RobolectricTestRunner.class)
public class OrderAndPayTest {
    @Rule
    public final AppHost host = new AppHost();

    /** From the seller's page to the skill, its order form and the confirm screen, count picked. */
    private void orderThree(Device seller) {
        ShopSteps.openSellerPageFromChat(host, seller);
        ShopSteps.tapRow(host, host.view(R.id.skill_list), 0);
        assertTrue(host.top() instanceof ProductDetailActivity);
        host.click(R.id.to_order);
        assertTrue(host.top() instanceof OrderActivity);
        assertTrue(host.texts().contains("王者荣耀"));
        assertTrue(host.texts().contains("合计：¥10.00"));
        host.click(R.id.rl_order_num);
        assertTrue(host.top() instanceof OrderAbilitySelectActivity);
        ShopSteps.pickOnWheel(host, 2);
        assertTrue(host.texts().contains("合计：¥30.00"));
        host.click(R.id.order_submit);
        assertTrue(host.top() instanceof OrderSureActivity);
        assertTrue(host.texts().contains("合计：¥30.00"));
    }

    @Test
    public void theOrderIsMadeAtTheSellersPriceAndStaysUnpaidWhenBillingSaysUnpaidOrTheBalanceFallsShort() {
        Device seller = Device.register(host, "13300000001", "abc12345", "阿杰");
        ShopSteps.publishSkill(host, seller, "国服打野带你上分");
        AppUser.register(host, "13300000002", "abc12345", "小美");
        // The seller is user 10001 and the buyer, registered next, is 10002; the seller's tip of
        // 20 to her becomes her balance once the backend marks it paid.
        Map<String, Object> tip = seller.call("apptips", "money", "20", "seller_id", "10002");
        host.backend.backend.paid(String.valueOf(tip.get("paylog_id")));   // the payment server's word: her balance is 20
        orderThree(seller);

        ListView ways = host.view(R.id.orderSure_listView);
        // Without the paying shadow, the Alipay payment does not complete, so the confirm screen
        // stays on top.
        ShopSteps.tapRowShowing(host, ways, "支付宝");
        host.click(R.id.orderSure_submit);
        assertTrue(host.top() instanceof OrderSureActivity);
        ShopSteps.tapRowShowing(host, ways, "微信");
        host.click(R.id.orderSure_submit);
        assertTrue(ShopSteps.dialogTexts().contains("未安装微信或版本过低"));
        ShopSteps.tapRowShowing(host, ways, "账户余额(20.00)");   // covers one unit, not the total: not taken, a recharge link instead
        // Worked: a balance of 20.00 is below the total of 30.00, so the balance row is not taken
        // and exactly one recharge text shows.
        assertEquals(1, AppHost.shown(ways, TextView.class).stream().filter(text -> "充值".contentEquals(text.getText())).count());   // on that row alone
        host.click(R.id.orderSure_submit);
        // With no way chosen, submit only shows a toast.
        assertEquals("请选择支付方式", ShadowToast.getTextOfLatestToast());
        assertTrue(host.top() instanceof OrderSureActivity);
        // The seller's status-1 list is empty: no paid order reached them.
        assertTrue(ShopSteps.list(seller.call("appsellerorder", "seller_id", seller.id, "status", "1", "page", "1")).isEmpty());
    }

    @Test
    @Config(shadows = PaidPayTask.class, instrumentedPackages = "com.alipay.sdk")
    public void aPaidOrderShowsAsPaidAndABalanceThatCoversThePricePays() {
        Device seller = Device.register(host, "13300000003", "abc12345", "阿杰");
        ShopSteps.publishSkill(host, seller, "国服打野带你上分");
        AppUser.register(host, "13300000004", "abc12345", "小美");
        orderThree(seller);
        ShopSteps.tapRowShowing(host, host.view(R.id.orderSure_listView), "支付宝");
        host.click(R.id.orderSure_submit);

        assertTrue(host.top() instanceof PayActivity);
        assertTrue(host.texts().contains("待接单"));
        assertTrue(host.texts().contains("实付：¥30.00"));
        Map<String, Object> sold = ShopSteps.list(seller.call("appsellerorder", "seller_id", seller.id, "status", "1", "page", "1")).get(0);
        // The paid order is in the seller's status-1 list with status 1, matching the buyer's
        // waiting text.
        assertEquals(1, sold.get("status"));

        // The seller refuses it: the 30 go back to her balance, which then pays the next order.
        seller.call("appordercontrol", "order_id", String.valueOf(sold.get("order_id")), "operation", "cancel");
        host.top().onBackPressed();
        host.settle();
        // Backing out of PayActivity and relaunching returns to the main screen, where orderThree
        // starts from.
        host.launchLauncher();
        orderThree(seller);
        // The refunded 30.00 now equals the total, so the balance row can pay.
        ShopSteps.tapRowShowing(host, host.view(R.id.orderSure_listView), "账户余额(30.00)");
        host.click(R.id.orderSure_submit);
        assertTrue(host.top() instanceof PayActivity);
        assertTrue(host.texts().contains("待接单"));
    }
}
