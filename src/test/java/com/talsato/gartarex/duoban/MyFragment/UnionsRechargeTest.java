/*
 * Opens UnionsRechargeActivity by intent for a registered user and checks its input rules. An
 * empty submit and a submit without a payment method each give a toast, and an amount above the
 * limit is cut down in the field. The guild row then opens MemberRechargeActivity, whose list is
 * checked for its title, its row count and one row's text.
 */
package com.talsato.gartarex.duoban.MyFragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.talsato.gartarex.duoban.MyFragment.Wanban.MemberRechargeActivity;
import com.talsato.gartarex.duoban.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import standin.AppHost;
import standin.AppUser;

/**
 * The guild recharge form checks its input, and its guild row opens the member recharge rows.
 * Nothing in the app starts UnionsRechargeActivity: it is started by its intent.
 */
@RunWith(RobolectricTestRunner.class)
public class UnionsRechargeTest {
    @Rule
    public final AppHost host = new AppHost();

    @Test
    public void theFormChecksItsInputAndTheGuildRowListsMemberRechargeRows() {
        AppUser.register(host, "13500000001", "abc12345", "小周");
        host.top().startActivity(new Intent(host.top(), UnionsRechargeActivity.class));
        host.settle();
        // The screen comes up over the registered user's session, titled 公会充值.
        assertTrue(host.top() instanceof UnionsRechargeActivity);
        assertTrue(host.texts().contains("公会充值"));

        host.click(R.id.unionsRecharge_submit);
        assertEquals("请输入充值钻石数", ShadowToast.getTextOfLatestToast());
        host.type(R.id.unionsRecharge_input, "250000");
        // 250000 is cut to 100000 as it is typed.
        assertEquals("100000", ((TextView) host.view(R.id.unionsRecharge_input)).getText().toString());
        host.click(R.id.unionsRecharge_submit);
        // Once an amount is set, the next check is the payment method.
        assertEquals("请选择支付方式", ShadowToast.getTextOfLatestToast());

        host.click(R.id.unionsRecharge_unions);
        assertTrue(host.top() instanceof MemberRechargeActivity);
        assertTrue(host.texts().contains("公会列表"));
        ListView rows = host.view(R.id.memberRecharge_listView);
        // The member list has 100 rows, each with a balance and a discount, for example 2000.0 at
        // 0.9.
        assertEquals(100, rows.getCount());
        assertTrue(host.texts().contains("会员余额：2000.0(折扣0.9)"));
    }
}
