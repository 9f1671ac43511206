/*
 * Receives the WeChat SDK's callbacks for pay, login authorization and share results in a
 * transparent activity. On a successful login it exchanges the returned code for the openid,
 * unionid and access token over HTTP. It then broadcasts the ids to the app and closes itself.
 * Each login and share branch ends with finish(), either at once or after the token request
 * completes or fails.
 */
package com.talsato.gartarex.duoban.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.squareup.okhttp.Request;
import com.gartarex.ksbk.baseprojectlib.http.HttpClient;
import com.talsato.gartarex.duoban.Pay.PayHelper;
import com.talsato.gartarex.duoban.R;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.synoza.pipi91.Utils.LogUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class WXEntryActivity extends Activity implements IWXAPIEventHandler {
    /**
     * Shared static settings: appId is used both to register the SDK api and in the token request,
     * and appSecret only in the token request.
     */
    public static String appId="YOUR_WECHAT_APP_ID";
    public static String appSecret="YOUR_WECHAT_APP_SECRET";
    /**
     * Overwritten with the latest token after each successful exchange; it starts as an empty
     * string until then.
     */
    public static String accessToken="";

    private IWXAPI api;
    /**
     * 获取微信的openId和Token
     */
    private void fetchAccessToken(String code) {
        // Builds the OAuth token request as a query string from the app id, the secret and the
        // one-time code received from the authorization response.
        String url = "https://api.weixin.qq.com/sns/oauth2/access_token?appid="
                + WXEntryActivity.appId + "&secret=" + WXEntryActivity.appSecret + "&code="
                + code + "&grant_type=authorization_code";
        HttpClient.getInstance().get(url, new HttpClient.Callback() {
            @Override
            public void onFailure(Request call, Exception e) {
                LogUtil.t(e);
                LogUtil.toast(WXEntryActivity.this,"验证失败");
                WXEntryActivity.this.finish();
            }

            @Override
            public void onSuccess(String data) {
                try {
                    // getString throws JSONException when a key is missing, so a reply without
                    // openid, unionid or access_token ends in the catch branch with no broadcast.
                    JSONObject json = new JSONObject(data);
                    String openid = json.getString("openid");
                    String unionid = json.getString("unionid");
                    WXEntryActivity.accessToken = json.getString("access_token");
                    // setPackage keeps the broadcast within this app, whose receiver for
                    // "loggin_third_party" reads the type, openid and unionid extras.
                    Intent intent = new Intent("loggin_third_party");
                    intent.setPackage(WXEntryActivity.this.getPackageName());
                    intent.putExtra("type", "wx");
                    intent.putExtra("openid", openid);
                    intent.putExtra("unionid",unionid);
                    WXEntryActivity.this.sendBroadcast(intent);
                } catch (JSONException e) {
                    LogUtil.t(e);
                    LogUtil.toast(WXEntryActivity.this,"验证失败");
                } finally {
                    // The finally block closes the activity on both the parsed and the failed
                    // path.
                    WXEntryActivity.this.finish();
                }
            }
        });
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
	      super.onCreate(savedInstanceState);

	      // The api must be created before handleIntent, and onNewIntent relies on this field
	      // being set here.
	      api = WXAPIFactory.createWXAPI(this, WXEntryActivity.appId, false);
          api.handleIntent(this.getIntent(), this);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// setIntent makes getIntent return the newest callback intent instead of the one that
		// first started the activity.
		setIntent(intent);
        api.handleIntent(intent, this);
	}

	@Override
	public void onReq(BaseReq req) {
        if (req.getType() != ConstantsAPI.COMMAND_GETMESSAGE_FROM_WX){

        }
	}

    @Override
	public void onResp(BaseResp resp) {
        // The response type chooses the branch; a type with no case is ignored and leaves the
        // activity open.
        switch (resp.getType()) {
            case ConstantsAPI.COMMAND_PAY_BY_WX:
                //支付消息
                LogUtil.d("onPayFinish,errCode=" + resp.errCode);
                // An errCode of 0 counts as payment success; any other value passes the SDK's
                // error string to the failure notice.
                if (resp.errCode == 0) {
                    PayHelper.notifyPaySuccess(this);
                } else {
                    PayHelper.notifyPayFailure(this,resp.errStr);
                }
                break;
            // Login authorization: on success the activity stays open until fetchAccessToken's
            // callback finishes it, while every other code closes it at once.
            case ConstantsAPI.COMMAND_SENDAUTH://auth 登录的
                switch (resp.errCode) {
                    case BaseResp.ErrCode.ERR_OK:
                        //授权成功，页面在取得token后关闭
                        SendAuth.Resp withParams = (SendAuth.Resp) resp;
                        fetchAccessToken(withParams.code);
                        break;
                    case BaseResp.ErrCode.ERR_USER_CANCEL:
                        LogUtil.toast(this,R.string.errcode_cancel);
                        this.finish();
                        break;
                    case BaseResp.ErrCode.ERR_AUTH_DENIED:
                        LogUtil.toast(this,R.string.errcode_deny);
                        this.finish();
                        break;
                    default:
                        LogUtil.toast(this,R.string.errcode_unknown);
                        this.finish();
                        break;
                }
                break;
            case ConstantsAPI.COMMAND_SENDMESSAGE_TO_WX:
                //得到分享结果
                switch (resp.errCode) {
                    case BaseResp.ErrCode.ERR_OK:
                        //成功
                        LogUtil.toast(this, R.string.errcode_success);
                        this.finish();
                        break;
                    case BaseResp.ErrCode.ERR_USER_CANCEL:
                        //取消
                        LogUtil.toast(this, R.string.errcode_cancel);
                        this.finish();
                        break;
                    case BaseResp.ErrCode.ERR_AUTH_DENIED:
                        //失败
                        LogUtil.toast(this, R.string.errcode_deny);
                        this.finish();
                        break;
                    default:
                        // For an unrecognized share result the raw errCode is appended to the
                        // message to help diagnosis.
                        LogUtil.toast(this, getString(R.string.errcode_unknown) + resp.errCode);
                        this.finish();
                        break;
                }
                break;
        }
    }
}
