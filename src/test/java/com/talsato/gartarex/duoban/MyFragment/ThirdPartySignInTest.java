/*
 * Checks the login screen's QQ and WeChat buttons and the app's WeChat entry screens with no user
 * signed in. QQ sign-in fails with a toast, and the WeChat button leaves the login screen on top.
 * wechatAnswers then starts WXEntryActivity or WXPayEntryActivity with a WeChat response packed
 * into intent extras, as WeChat would. A denied and a cancelled sign-in each give a toast and stay
 * on the login screen, and a cancelled payment is reported through a pay_result broadcast caught
 * by a receiver registered on the login screen.
 */
package com.talsato.gartarex.duoban.MyFragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;

import com.synoza.pipi91.R;
import com.talsato.gartarex.duoban.Account.LoginActivity;
import com.talsato.gartarex.duoban.wxapi.WXEntryActivity;
import com.talsato.gartarex.duoban.wxapi.WXPayEntryActivity;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelpay.PayResp;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import standin.AppHost;

/** QQ and WeChat sign-in from the login screen, and WeChat's answers to its entry screens. */
@RunWith(RobolectricTestRunner.class)
public class ThirdPartySignInTest {
    /**
     * The package name sent as WeChat's app package and fed into the checksum call.
     */
    private static final String WECHAT = "com.tencent.mm";
    @Rule
    public final AppHost host = new AppHost();

    @Test
    public void refusedOrCancelledSignInStaysOnTheLoginScreenAndACancelledPaymentIsUnpaid() {
        // No user is signed in, so the test starts on LoginActivity.
        assertTrue(host.top() instanceof LoginActivity);
        host.click(R.id.loginQq);
        assertEquals("授权失败", ShadowToast.getTextOfLatestToast());
        assertTrue(host.top() instanceof LoginActivity);
        host.click(R.id.loginWx);
        // The WeChat button only sends the request; the answers arrive below through
        // wechatAnswers.
        assertTrue(host.top() instanceof LoginActivity);

        SendAuth.Resp denied = new SendAuth.Resp();
        // Each response carries only an error code, and the entry screen chooses its toast from
        // that code.
        denied.errCode = BaseResp.ErrCode.ERR_AUTH_DENIED;
        wechatAnswers(WXEntryActivity.class, denied);
        assertEquals("被拒绝", ShadowToast.getTextOfLatestToast());
        assertTrue(host.top() instanceof LoginActivity);
        SendAuth.Resp cancelled = new SendAuth.Resp();
        cancelled.errCode = BaseResp.ErrCode.ERR_USER_CANCEL;
        wechatAnswers(WXEntryActivity.class, cancelled);
        assertEquals("已取消", ShadowToast.getTextOfLatestToast());
        assertTrue(host.top() instanceof LoginActivity);

        List<Intent> payResults = new ArrayList<>();
        // The receiver collects every pay_result broadcast so the test can count them and read
        // them.
        host.top().registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                payResults.add(intent);
            }
        }, new IntentFilter("pay_result"));
        PayResp payCancelled = new PayResp();
        payCancelled.errCode = BaseResp.ErrCode.ERR_USER_CANCEL;
        wechatAnswers(WXPayEntryActivity.class, payCancelled);
        assertEquals(1, payResults.size());
        // The default of true makes a missing result extra fail this check just as a true one
        // would.
        assertEquals(false, payResults.get(0).getBooleanExtra("result", true));
        assertEquals("支付失败", payResults.get(0).getStringExtra("info"));
        assertTrue(host.top() instanceof LoginActivity);
    }

    /** WeChat starts the app's entry screen with its answer, signed as the WeChat SDK checks it. */
    private void wechatAnswers(Class<?> screen, BaseResp resp) {
        Bundle answer = new Bundle();
        // toBundle writes the response's fields into the extras the entry screen reads.
        resp.toBundle(answer);
        String content = "weixin://sendresp";
        int sdkVersion = com.tencent.mm.opensdk.constants.Build.SDK_INT;
        // setClassName with the app's context targets the entry screen in the app's own package;
        // content, sdkVersion and WECHAT go both into the extras and into the checksum call, so
        // they must change together.
        Intent intent = new Intent().setClassName(host.top(), screen.getName()).putExtras(answer)
                .putExtra("wx_token_key", "com.tencent.mm.openapi.token")
                .putExtra("_mmessage_content", content)
                .putExtra("_mmessage_sdkVersion", sdkVersion)
                .putExtra("_mmessage_appPackage", WECHAT)
                .putExtra("_mmessage_checksum", com.tencent.mm.opensdk.channel.a.a.a(content, sdkVersion, WECHAT));
        // Started from the login screen; after settling, the tests expect the login screen on top
        // again.
        host.top().startActivity(intent);
        host.settle();
    }
}
