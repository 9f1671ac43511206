/*
 * Tests the recharge screen opened from the Mine tab's balance row. One test submits through
 * WeChat, which fails before paying, and then through Alipay with a custom amount that comes back
 * unpaid; the balance stays at zero and the backend holds the unpaid payments. The other test
 * shadows the pay call with PaidPayTask so that an Alipay tier is paid, then checks the balance on
 * two screens and the VIP progress before and after. typeAmount picks the grid's last tile, which
 * opens an amount dialog.
 */
package com.talsato.gartarex.duoban.MyFragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.synoza.pipi91.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.AppHost;
import standin.PaidPayTask;

/** Recharge: unpaid WeChat and Alipay leave the balance; a paid one adds it and raises the VIP progress. */
@RunWith(RobolectricTestRunner.class)
public class RechargeTest {
    @Rule
    public final AppHost host = new AppHost();

    @Test
    public void unpaidRechargesLeaveTheBalance() {
        Mine.registerAndOpenMineTab(host, "13800001621", "小充");
        host.click(R.id.my_accountBalance);
        // WeChat and the first tier are chosen; the WeChat stand-in is not installed.
        host.click(R.id.accountRecharge_submit);
        assertEquals("未安装微信或版本过低", ShadowToast.getTextOfLatestToast());
        // Alipay with a typed amount: the Alipay stand-in answers unpaid.
        host.click(R.id.accountRecharge_alipay);
        typeAmount("25");
        // The custom tile shows 25 yuan as 250 diamonds.
        assertTrue(host.texts().contains("25元(250钻石)"));
        host.click(R.id.accountRecharge_submit);
        assertEquals("钻石0.0", ((TextView) host.view(R.id.accountRecharge_balance)).getText().toString());
        // Two unpaid payments, one for each of the two submits above, so the WeChat attempt left
        // one as well.
        assertEquals(2, host.backend.backend.unpaidPayments());
    }

    @Test
    @Config(shadows = PaidPayTask.class, instrumentedPackages = "com.alipay.sdk")
    public void aPaidRechargeAddsTheDiamondsAndRaisesTheVipProgress() {
        Mine.registerAndOpenMineTab(host, "13800001622", "小付");
        host.click(R.id.vip_detail);
        // VIP progress starts at 0/100 for a new account.
        assertEquals("0/100", ((TextView) host.view(R.id.progress_num)).getText().toString());
        host.top().onBackPressed();
        host.settle();

        host.click(R.id.my_accountBalance);
        host.click(R.id.accountRecharge_alipay);
        GridView tiers = host.view(R.id.accountRecharge_gridView);
        // Picks the second tier (index 1); passing the adapter's own view for that index to
        // performItemClick runs the grid's item listener as a tap would.
        tiers.performItemClick(tiers.getAdapter().getView(1, null, tiers), 1, 0);
        host.click(R.id.accountRecharge_submit);
        // The paid tier adds 480 diamonds, and once the recharge screen is closed the Mine tab
        // shows the same balance in its own format.
        assertEquals("钻石480.0", ((TextView) host.view(R.id.accountRecharge_balance)).getText().toString());
        host.top().onBackPressed();
        host.settle();
        assertEquals("480钻石", ((TextView) host.view(R.id.balance)).getText().toString());

        host.click(R.id.vip_detail);
        // 480 diamonds move the progress to 48/100, one tenth of the diamonds, and the level reads
        // LV1.
        assertEquals("48/100", ((TextView) host.view(R.id.progress_num)).getText().toString());
        assertEquals("LV1", ((TextView) host.view(R.id.vip_current)).getText().toString());
    }

    private void typeAmount(String amount) {
        GridView tiers = host.view(R.id.accountRecharge_gridView);
        // The last tile is the custom amount: its dialog's edit text takes the amount, and confirm
        // closes the dialog.
        int last = tiers.getAdapter().getCount() - 1;
        tiers.performItemClick(tiers.getAdapter().getView(last, null, tiers), last, 0);
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_editText)).setText(amount);
        Mine.confirm(host);
    }
}
