/*
 * Starts third-party sign-in, either QQ through ShareSDK or WeChat through its open SDK. A QQ
 * success is reported as a "loggin_third_party" broadcast limited to this package, with openid,
 * accessToken and type "qq". On QQ error or cancel the user sees a toast and the caller's dialog
 * closes. The WeChat path only sends an auth request; the answer is not handled in this class.
 * registerWeChat registers the app id, which WeChat needs before requests are sent.
 */
package com.talsato.gartarex.duoban.Pay;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.tencent.qq.QQ;

import com.talsato.gartarex.duoban.MyApplication;
import com.talsato.gartarex.duoban.wxapi.WXEntryActivity;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.synoza.pipi91.Utils.LogUtil;

import java.util.HashMap;

public class ThirdPartyLogin {


    /**
     * Registers WXEntryActivity.appId using the application context; the api object is not kept
     * after the call.
     */
    public static void registerWeChat(){
                final IWXAPI api = WXAPIFactory.createWXAPI(MyApplication.application, WXEntryActivity.appId);
        api.registerApp(WXEntryActivity.appId);
    }

    public static void qqLogin(final Activity activity, final Dialog dialog){
        Platform platform = ShareSDK.getPlatform(QQ.NAME);
        platform.setPlatformActionListener(new PlatformActionListener() {
            @Override
            public void onComplete(Platform platform, int i, HashMap<String, Object> stringObjectHashMap) {
                Intent intent = new Intent("loggin_third_party");
                intent.setPackage(activity.getPackageName());
                intent.putExtra("openid", platform.getDb().getUserId());
                intent.putExtra("accessToken", platform.getDb().getToken());
                intent.putExtra("type", "qq");
                activity.sendBroadcast(intent);
                platform.removeAccount(true);
            }

            @Override
            public void onError(Platform platform, int i, Throwable throwable) {
                platform.removeAccount(true);
                LogUtil.toast(activity, "授权失败");
                dialog.dismiss();
            }

            @Override
            public void onCancel(Platform platform, int i) {
                    platform.removeAccount(true);
                LogUtil.toast(activity, "取消登陆");
                dialog.dismiss();
            }
        });
        // Starts QQ authorization and a user-info fetch; the listener above receives every
        // outcome.
        platform.showUser(null);
    }

    /**
     * Scope snsapi_userinfo asks for profile access. WeChat returns state unchanged with its
     * response.
     */
    public static void requestWeChatLogin(){
        IWXAPI api = WXAPIFactory.createWXAPI(MyApplication.application, WXEntryActivity.appId);
        SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        req.state = "ksbk";
        api.sendReq(req);
    }
}
