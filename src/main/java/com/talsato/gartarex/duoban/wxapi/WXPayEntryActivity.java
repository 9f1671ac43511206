/*
 * Receives WeChat payment results from the SDK through a separately registered api and forwards
 * them to PayHelper as success or failure. It then closes itself on every response.
 */
package com.talsato.gartarex.duoban.wxapi;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.talsato.gartarex.duoban.Pay.PayHelper;
import com.talsato.gartarex.duoban.R;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.synoza.pipi91.Utils.LogUtil;

public class WXPayEntryActivity extends AppCompatActivity implements IWXAPIEventHandler {


    private IWXAPI api;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout is set before the SDK handles the intent, which may call onResp and finish at
        // once.
        setContentView(R.layout.activity_wxpay_entry);

        // This app id is separate from the one WXEntryActivity registers.
        api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_PAY_APP_ID", false);
        api.handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Updating the stored intent keeps getIntent in step with the redelivered callback before
        // it is handled.
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq baseReq) {
    }

    @Override
    public void onResp(BaseResp resp) {
        LogUtil.w("onResp");

        if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
            LogUtil.d("onPayFinish,errCode=" + resp.errStr);
            // Only errCode 0 is treated as a successful payment; any other code is reported with a
            // fixed failure message instead of the SDK's error string.
            if (resp.errCode == 0) {
                PayHelper.notifyPaySuccess(this);
            } else {
                PayHelper.notifyPayFailure(this, "支付失败");
            }
        }

        // Runs for every response type, so the activity never stays open after one callback.
        finish();

    }
}
