/*
 * Sends a WeChat app payment built from the WeChatParam fields the server returned. It sends only
 * when WeChat is installed and its API level supports payment; otherwise it reports failure
 * through PayHelper's "pay_result" broadcast. The outcome of a sent request comes back from
 * WeChat, not from this class.
 */
package com.talsato.gartarex.duoban.Pay.wechat;

import android.content.Context;

import com.talsato.gartarex.duoban.Pay.PayHelper;
import com.talsato.gartarex.duoban.javaBean.WeChatParam;
import com.tencent.mm.opensdk.constants.Build;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class WeChatPay {

    private IWXAPI api;
    private Context context;


    public WeChatPay(Context context){
        this.context = context;
        api = WXAPIFactory.createWXAPI(context, "YOUR_WECHAT_APP_ID");
    }

    /**
     * Every field is copied unchanged from the server reply, since the server's sign is computed
     * over them.
     */
    public void sendPayRequest(WeChatParam param){
        // 检查微信是否支持支付
        if(api.getWXAppSupportAPI() >= Build.PAY_SUPPORTED_SDK_INT && api.isWXAppInstalled()){
            PayReq req = new PayReq();
            req.appId = param.getAppid();
            req.partnerId = param.getPartnerid();
            req.prepayId = param.getPrepayid();
            req.packageValue = param.getPackageX();
            req.nonceStr = param.getNoncestr();
            req.timeStamp = param.getTimestamp();
            req.sign = param.getSign();
            api.sendReq(req);
        }else PayHelper.notifyPayFailure(context,"未安装微信或版本过低");
    }
}
