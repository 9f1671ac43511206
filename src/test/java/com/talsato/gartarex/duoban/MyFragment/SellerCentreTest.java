/*
 * Tests the seller centre from the Mine tab against the backend, whose skills and wallet the test
 * sets up directly. publishApproved posts a skill the way the app posts it and approves it; the
 * test then raises the skill's order count and books one finished order. The seller screens are
 * checked against those figures: the income shown, the sale switches and price tier written back
 * into the Goods record, the main skill read from appupsell, and income moved to the balance with
 * the remainder and credit1 checked. The Goods fields are read again after each UI step, so they
 * show what the app's calls changed.
 */
package com.talsato.gartarex.duoban.MyFragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.GridView;

import com.synoza.pipi91.R;
import com.talsato.gartarex.duoban.Cart.OrderAbilitySelectActivity;
import com.talsato.gartarex.duoban.MyFragment.Wanban.AbilitySetActivity;
import com.talsato.gartarex.duoban.MyFragment.Wanban.BalanceChangeActivity;
import com.talsato.gartarex.duoban.MyFragment.Wanban.WanBanActivity;
import com.talsato.gartarex.duoban.UI.SwitchButton;
import com.talsato.gartarex.duoban.Utils.CommonUtils;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.LinkedHashMap;
import java.util.Map;

import standin.AppHost;
import standin.backend.Backend;
import standin.backend.SkillsArea;

/** Seller centre: the seller's figures, a skill's sale settings and income moved to the balance. */
@RunWith(RobolectricTestRunner.class)
public class SellerCentreTest {
    @Rule
    public final AppHost host = new AppHost();

    @Test
    public void theSellerSetsASkillsSaleAndMovesIncomeToTheBalance() {
        Mine.registerAndOpenMineTab(host, "13800001602", "小卖");
        Backend backend = host.backend.backend;
        // User id and token come from the app's stored session, so the backend call below acts as
        // this account.
        String userId = CommonUtils.getUserId(host.top());
        // An approved skill of the seller with ten orders, one of them finished today for 100 (fee 20).
        SkillsArea.Goods goods = publishApproved(backend, userId, CommonUtils.getToken(host.top()));
        // Ten orders unlock the second price tier; the third needs 50, as the refusal toast below
        // says.
        goods.orderNum = 10;
        // Books 100 with a fee of 20, so the seller centre shows 100 − 20 = 80.00元 of income.
        backend.wallet.earn(userId, "1", "王者荣耀", "", 1, 100, 20);

        host.click(R.id.member_detail);
        assertTrue(host.top() instanceof WanBanActivity);
        assertTrue(host.texts(), host.texts().contains("80.00元"));

        // Sale settings: on sale, grab orders, the second price tier (unlocked by 10 orders), main skill.
        host.click(R.id.payment_set);
        assertTrue(host.top() instanceof AbilitySetActivity);
        RecyclerView list = host.view(R.id.abilitySet_listView);
        // A RecyclerView creates no child rows until it is measured and laid out; an exact
        // 1080×1920 pass gives it room, so getChildAt(0) returns the skill's row.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        assertTrue(host.texts(), host.texts().contains("王者荣耀"));
        SwitchButton onSale = list.getChildAt(0).findViewById(R.id.abilitySet_itemSwitch);
        // setChecked fires the switch's listener, which must put the goods on sale: grounding
        // becomes 1, the toast says it is listed and the price shows as 10.00元 per round.
        onSale.setChecked(true);
        host.settle();
        assertEquals(1, goods.grounding);
        assertEquals("已上架", ShadowToast.getTextOfLatestToast());
        assertTrue(host.texts().contains("10.00元/局"));
        SwitchButton grab = list.getChildAt(0).findViewById(R.id.dispatch_switch);
        grab.setChecked(true);
        host.settle();
        // grabSwitch is held as the string "1", not as a number.
        assertEquals("1", goods.grabSwitch);
        list.getChildAt(0).findViewById(R.id.price_set).performClick();
        GridView tiers = ShadowDialog.getLatestDialog().findViewById(R.id.price_choose);
        // Tier views come straight from the adapter with a null convertView, so a click runs the
        // listener the adapter set; index 2 is refused at 10 orders.
        tiers.getAdapter().getView(2, null, tiers).performClick();
        assertEquals("累积成单达到50,可设置此价格", ShadowToast.getTextOfLatestToast());
        tiers.getAdapter().getView(1, null, tiers).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.submit).performClick();
        host.settle();
        // Tier 1 sets the price to 15.0 once the dialog's submit is clicked.
        assertEquals(15.0, goods.price(), 0);
        assertTrue(host.texts().contains("15.00元/局"));
        host.click(R.id.abilitySet_main);
        assertTrue(host.top() instanceof OrderAbilitySelectActivity);
        host.click(R.id.orderSelect_select);
        assertTrue(host.texts().contains("主接技能"));
        // The backend's appupsell answer names the same skill as main_goods.
        assertEquals("王者荣耀", Mine.call(host, "appupsell").get("main_goods"));

        // Income to balance: a lone decimal point and more than the income are refused on the
        // screen; 30 moves.
        host.top().onBackPressed();
        host.settle();
        // Back on WanBanActivity, tl_change opens the exchange screen.
        host.click(R.id.tl_change);
        assertTrue(host.top() instanceof BalanceChangeActivity);
        // A lone decimal point counts as no amount, and 81 exceeds the 80 of income, so it gets
        // the balance-too-low toast.
        host.type(R.id.edit_num, ".");
        host.click(R.id.btn_submit);
        assertEquals("请输入兑换金额", ShadowToast.getTextOfLatestToast());
        host.type(R.id.edit_num, "81");
        host.click(R.id.btn_submit);
        assertEquals("余额不足,请重新输入", ShadowToast.getTextOfLatestToast());
        host.type(R.id.edit_num, "30");
        host.click(R.id.btn_submit);
        // The 30 must be confirmed in a dialog before the exchange goes through.
        Mine.confirm(host);
        assertEquals("兑换成功", ShadowToast.getTextOfLatestToast());
        assertTrue(host.top() instanceof WanBanActivity);
        // 80 − 30 leaves 50.00元 of income, and appusercenter reports the 30 in credit1.
        assertTrue(host.texts(), host.texts().contains("50.00元"));
        assertEquals(30.0, ((Number) ((Map<?, ?>) Mine.call(host, "appusercenter").get("list")).get("credit1")).doubleValue(), 0);
    }

    /** A skill the seller published earlier (its form as the app posts it) and the operator approved. */
    static SkillsArea.Goods publishApproved(Backend backend, String userId, String token) {
        // LinkedHashMap keeps the form fields in the order they are put.
        Map<String, String> form = new LinkedHashMap<>();
        form.put("do", "appaddgoods");
        form.put("user_id", userId);
        form.put("token", token);
        form.put("cate_id", "1");
        form.put("goods_id", "0");
        form.put("level", "3");
        form.put("info", "国服打野，带你上分");
        Map<String, byte[]> files = new LinkedHashMap<>();
        // The thumb and audio fields are sent as one-byte files.
        files.put("thumb", new byte[]{1});
        files.put("audio", new byte[]{2});
        // The backend must answer status 200 for the post to count.
        assertEquals(200, backend.call(form, files).get("status"));
        // Takes the first waiting skill, so no other skill may be waiting for review when this is
        // called; the approval is then applied to that id.
        String id = backend.skills.waitingReview().get(0);
        backend.skills.review(id, true, "");
        return backend.skills.goods(id);
    }
}
