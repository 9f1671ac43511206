/*
 * Drives a seller's wallet on this device from start to end. Earnings are put straight into the
 * backend wallet first. The test then walks from the member detail to the payment records, the
 * withdraw screen, the Alipay binding and back, checking toasts and screen text at each step.
 * Every step works on the single AppHost rule, whose top activity and settle calls carry state
 * from one screen to the next, so the steps must run in this order.
 */
package com.talsato.gartarex.duoban.Cash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.synoza.pipi91.R;
import com.talsato.gartarex.duoban.MyFragment.Mine;
import com.talsato.gartarex.duoban.MyFragment.Wanban.WanBanActivity;
import com.talsato.gartarex.duoban.Utils.CommonUtils;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import standin.AppHost;

/** Withdraw: bind Alipay with an SMS code, the real-name check, withdrawals of 50–10000 and the records. */
@RunWith(RobolectricTestRunner.class)
public class WalletTest {
    @Rule
    public final AppHost host = new AppHost();

    @Test
    public void theSellerBindsAlipayAndWithdrawsIncome() {
        Mine.registerAndOpenMineTab(host, "13800001641", "小提");
        // Twelve finished orders brought 240 (300 less a fee of 60), the first one 20 (30 less 10).
        String userId = CommonUtils.getUserId(host.top());
        for (int i = 0; i < 12; i++) {
            // Only the last pass (i == 11) uses "王者荣耀" and the larger amount and fee, and the
            // other eleven are alike, so that name marks exactly one record.
            host.backend.backend.wallet.earn(userId, String.valueOf(i + 1), i == 11 ? "王者荣耀" : "声优聊天", "", 1,
                    i == 11 ? 300 : 30, i == 11 ? 60 : 10);
        }
        host.click(R.id.member_detail);
        assertTrue(host.top() instanceof WanBanActivity);
        host.click(R.id.payment_detail);
        assertTrue(host.top() instanceof PaymentRecordActivity);
        // The screen text is passed as the assertion message, so a failure prints what was
        // actually shown.
        assertTrue(host.texts(), host.texts().contains("王者荣耀"));
        // The records come a page of ten at a time; scrolling to the end loads the rest.
        RecyclerView records = host.view(R.id.recycler);
        int firstPage = records.getAdapter().getItemCount();
        records.scrollBy(0, 100000);
        host.settle();
        records.scrollBy(0, 100000);
        host.settle();
        // Twelve earnings make twelve records: a first page of ten, plus the two that scrolling
        // loads.
        assertEquals(firstPage + 2, records.getAdapter().getItemCount());
        host.top().onBackPressed();
        host.settle();

        host.click(R.id.payment_cash);
        assertTrue(host.top() instanceof CashActivity);
        // The test reads the binding state from this label: "未绑定" before binding and "修改" after
        // it.
        assertEquals("未绑定", ((TextView) host.view(R.id.cash_Text2)).getText().toString());
        host.type(R.id.cash_num, "100");
        host.click(R.id.cash_submit);
        assertEquals("请您先绑定支付宝", ShadowToast.getTextOfLatestToast());

        // Bind: the real-name check goes to the Alipay app, which is not installed; a wrong code is refused.
        host.click(R.id.cash_modifyLay);
        assertTrue(host.top() instanceof BindActivity);
        host.click(R.id.bind_authLay);
        assertTrue(host.top() instanceof AuthActivity);
        host.type(R.id.auth_name, "张三");
        host.type(R.id.auth_id, "11010519491231002X");
        host.click(R.id.auth_submit);
        assertEquals("请安装支付宝后重试", ShadowToast.getTextOfLatestToast());
        host.top().onBackPressed();
        host.settle();
        host.type(R.id.ed_real_name, "张三");
        host.type(R.id.bind_alipay1, "zhangsan@example.com");
        host.type(R.id.bind_alipay2, "zhangsan@example.com");
        ((android.widget.CheckBox) host.view(R.id.bind_check)).setChecked(true);
        host.click(R.id.bind_getCode);
        String code = host.backend.backend.lastSmsCode();
        // The typed code always differs from the real one (000000, or 111111 when the real one is
        // 000000), so the refusal is certain.
        host.type(R.id.bind_code, code.equals("000000") ? "111111" : "000000");
        host.click(R.id.bind_submit);
        assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());
        host.type(R.id.bind_code, code);
        host.click(R.id.bind_submit);
        assertEquals("绑定成功", ShadowToast.getTextOfLatestToast());
        assertTrue(host.top() instanceof CashActivity);
        assertEquals("修改", ((TextView) host.view(R.id.cash_Text2)).getText().toString());

        // Out of range is refused; 100 is withdrawn and listed.
        host.type(R.id.cash_num, "20");
        host.click(R.id.cash_submit);
        assertEquals("提现金额不能小于50元", ShadowToast.getTextOfLatestToast());
        host.type(R.id.cash_num, "20000");
        host.click(R.id.cash_submit);
        assertEquals("提现金额每次不高于10000元", ShadowToast.getTextOfLatestToast());
        // A lone dot gives no amount at all, so it gets the empty-amount message rather than one
        // of the range messages.
        host.type(R.id.cash_num, ".");
        host.click(R.id.cash_submit);
        assertEquals("请输入提现金额", ShadowToast.getTextOfLatestToast());
        host.type(R.id.cash_num, "100");
        host.click(R.id.cash_submit);
        // Unlike the refused amounts above, the valid one needs Mine.confirm before its success
        // toast shows.
        Mine.confirm(host);
        assertEquals("提现申请成功", ShadowToast.getTextOfLatestToast());
        assertTrue(host.top() instanceof CashRecordActivity);
        assertTrue(host.texts(), host.texts().contains("100"));
        host.top().onBackPressed();
        host.settle();
        // The two backs leave the records screen and then the withdraw screen.
        host.top().onBackPressed();
        host.settle();
        assertTrue(host.top() instanceof WanBanActivity);
        // Eleven earnings at 30 less 10 and one at 300 less 60 make 460, and the 100 withdrawn
        // leaves 360.00元.
        assertTrue(host.texts(), host.texts().contains("360.00元"));
    }
}
