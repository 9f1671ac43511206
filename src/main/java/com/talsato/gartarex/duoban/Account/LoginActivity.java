/*
 * Signs a user in either with phone and password or through QQ or WeChat, then caches the returned
 * session and opens MainActivity. Password login posts "applogin" from showFloatView. Third-party
 * login starts in ThirdPartyLogin, and a "loggin_third_party" broadcast caught by
 * thirdPartyReceiver turns into an "appwxlogin" request. Both requests share loginCallback, which
 * stores the id and tokens in LocalCache, starts the NIM login through loginIm and finishes the
 * screen. The openId, unionId and loginType fields carry the third-party identity from the
 * receiver to the fault handler, which opens phone binding on error "440".
 */
package com.talsato.gartarex.duoban.Account;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.gartarex.ksbk.baseprojectlib.cache.LocalCache;
import com.talsato.gartarex.duoban.Base.ModelToolbarActivity;
import com.talsato.gartarex.duoban.MainActivity;
import com.talsato.gartarex.duoban.Pay.ThirdPartyLogin;
import com.talsato.gartarex.duoban.R;
import com.talsato.gartarex.duoban.UI.LoadingDialog;
import com.talsato.gartarex.duoban.Utils.ApiClient;
import com.talsato.gartarex.duoban.Utils.ClearIconBinder;
import com.talsato.gartarex.duoban.Utils.CommonUtils;
import com.talsato.gartarex.duoban.Utils.LocationHelper;
import com.talsato.gartarex.duoban.wxapi.WXEntryActivity;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.RequestCallbackWrapper;
import com.netease.nimlib.sdk.auth.AuthService;
import com.netease.nimlib.sdk.auth.LoginInfo;
import com.tencent.tauth.Tencent;
import com.synoza.pipi91.Utils.LogUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * #登录
 */
public class LoginActivity extends ModelToolbarActivity implements View.OnClickListener {

    private ImageView accountClearButton; //账号清空
    private ImageView passwordClearButton;  //密码清空
    private EditText accountInput;  //账号输入框
    private EditText passwordInput; //密码输入框
    private TextView registerText;
    private TextView forgetPwdText;
    private Button loginButton;

    private ImageView loginQqIcon;
    private ImageView loginWxIcon;
    /**
     * Created in onCreate and shown for each login attempt. The receiver or the fault handler
     * dismisses it, and onDestroy cancels and nulls it.
     */
    LoadingDialog loadingDialog;

    /**
     * JPush registration id, sent as "push_id". Each request path reads it again while it is still
     * empty.
     */
    String registrationId;

    /**
     * Looks up the form views, sends every click to onClick and links each input to its clear
     * icon.
     */
    private void initFloatWindow() {
        accountInput = (EditText) findViewById(R.id.loginAccount);
        passwordInput = (EditText) findViewById(R.id.loginPwd);
        accountClearButton = (ImageView) findViewById(R.id.loginAccountDelete);
        passwordClearButton = (ImageView) findViewById(R.id.loginPwdDelete);
        loginQqIcon = (ImageView) findViewById(R.id.loginQq);
        loginWxIcon = (ImageView) findViewById(R.id.loginWx);
        forgetPwdText = (TextView) findViewById(R.id.loginForget);
        registerText = (TextView) findViewById(R.id.login_register);
        loginButton = (Button) findViewById(R.id.login_login);

        accountClearButton.setOnClickListener(this);
        passwordClearButton.setOnClickListener(this);
        loginQqIcon.setOnClickListener(this);
        loginWxIcon.setOnClickListener(this);
        forgetPwdText.setOnClickListener(this);
        registerText.setOnClickListener(this);
        loginButton.setOnClickListener(this);

        ClearIconBinder.bindClearIcon(accountInput, accountClearButton);
        ClearIconBinder.bindClearIcon(passwordInput, passwordClearButton);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only the toolbar home button reacts, and it just asks the user to log in. Returning
        // false for every item means nothing is marked consumed here.
        if (item.getItemId() == android.R.id.home) {
            LogUtil.toast(context, "请登录");
        }
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        setTitle(R.string.login_login);

        initFloatWindow();

        loadingDialog = new LoadingDialog(context);

        // Read once up front. loginThirdParty and showFloatView read it again if this gave an
        // empty string.
        registrationId = JPushInterface.getRegistrationID(context);

        // Registered here and unregistered in onDestroy. The two calls must stay paired, or the
        // receiver outlives the activity or the unregister call fails.
        IntentFilter filter = new IntentFilter("loggin_third_party");
        registerPrivateReceiver(thirdPartyReceiver, filter);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(thirdPartyReceiver);
        if (loadingDialog != null) {
            loadingDialog.cancel();
            loadingDialog = null;
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.loginAccountDelete:   //清空电话号码
                accountInput.setText("");
                break;
            case R.id.loginPwdDelete:   //清空密码
                passwordInput.setText("");
                break;
            case R.id.loginQq:  //qq登录
                // The empty text shows the dialog with no message. thirdPartyReceiver dismisses it
                // when the broadcast with the third-party ids arrives.
                loadingDialog.showLoading("");
                ThirdPartyLogin.qqLogin(this, loadingDialog);
                break;
            case R.id.loginWx:  //wx登录
                loadingDialog.showLoading("");
                ThirdPartyLogin.requestWeChatLogin();
                break;
            case R.id.loginForget:  //忘记密码
                // Position 1 opens RegisterActivity in forgot-password mode, and no result is
                // awaited.
                startActivity(new Intent(LoginActivity.this, RegisterActivity.class).putExtra("position", 1));
                break;
            case R.id.login_register: //注册
                // Request code 1 lets onActivityResult close this screen when registration returns
                // RESULT_OK.
                startActivityForResult(new Intent(LoginActivity.this, RegisterActivity.class).putExtra("position", 0), 1);
                break;
            case R.id.login_login:  //登录
                showFloatView();
                break;
        }
    }

    /**
     * These start empty and are overwritten by each broadcast. A password login leaves loginType
     * as "", so a "440" fault after it matches neither binding branch.
     */
    String openId = "", unionId = "", accessToken = "", loginType = "";
    BroadcastReceiver thirdPartyReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Dismissed before any parsing, so the dialog closes even when the type matches
            // neither "wx" nor "qq".
            loadingDialog.dismiss();
            loginType = intent.getStringExtra("type");
            if ("wx".equals(loginType)) {// 0：微信登录
                openId = intent.getStringExtra("openid");
                unionId = intent.getStringExtra("unionid");
                accessToken = intent.getStringExtra("access_token");
                loginThirdParty(openId, unionId, accessToken, 0);
            } else if ("qq".equals(loginType)) { // 1：QQ登录
                openId = intent.getStringExtra("openid");
                // QQ sends its token under "accessToken", not "access_token", and gives no union
                // id. unionId keeps whatever the field already held, "" at first.
                accessToken = intent.getStringExtra("accessToken");
                loginThirdParty(openId, unionId, accessToken, 1);
            }
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Every result goes to the QQ SDK with no listener before this activity checks its own
        // request code.
        Tencent.onActivityResultData(requestCode, resultCode, data, null);

        // Only a successful return from the register screen, started with code 1, closes login.
        if (resultCode == RESULT_OK && requestCode == 1) {
            finish();
        }
    }

    /**
     * 以第三方方式登录
     */
    private void loginThirdParty(String openId, String unionId, String access_token, int type) {
        // Fills registrationId again if it was still empty, so "push_id" is not sent blank when a
        // value can now be read.
        if (registrationId.isEmpty()) {
            registrationId = JPushInterface.getRegistrationID(context);
        }

        // WeChat and QQ both use the "appwxlogin" action with the WeChat app id. The int type
        // tells them apart: 0 for WeChat, 1 for QQ.
        ApiClient.createRequest("appwxlogin")
                .addParam("openid", openId)
                .addParam("push_id", registrationId)
                .addParam("access_token", access_token)
                .addParam("union_id", unionId)
                .addParam("app_id", WXEntryActivity.appId)
                .addParam("type", type)
                .post(loginCallback);
    }

    private void showFloatView() {
        String phone = accountInput.getText().toString().trim();
        String password = passwordInput.getText().toString().trim();

        // Both fields are trimmed first, so input made only of spaces counts as empty and sends no
        // request.
        if (CommonUtils.anyEmpty(phone, password)) {
            LogUtil.toast(context, "请输入账号或密码");
            return;
        }

        if (registrationId.isEmpty()) {
            registrationId = JPushInterface.getRegistrationID(context);
        }
        loadingDialog.showLoading();

        // The password is passed through CommonUtils.signString, and only that result goes to the
        // server.
        String jiPassword = CommonUtils.signString(password);

        // "login_city" comes from LocationHelper's current city name, and the channel is fixed to
        // "default_channel".
        ApiClient.createRequest("applogin")
                .addParam("mobile", phone)
                .addParam("password", jiPassword)
                .addParam("push_id", registrationId)
                .addParam("from_where", "default_channel")
                .addParam("login_city", LocationHelper.getInstance(context).getCityName())
                .post(loginCallback);
    }

    /**
     * 数据回传
     */
    ApiClient.ApiCallback loginCallback = new ApiClient.ApiCallback() {
        @Override
        public void onResultFinish(String msg) {
            super.onResultFinish(msg);
        }

        @Override
        public void onResultOk(String msg) {
            try {
                JSONObject json = new JSONObject(msg);
                // "id", "token" and "talk_token" are required. If any is missing, JSONException
                // skips caching and navigation and only prints the trace.
                String uid = json.getString("id");
                String token = json.getString("token");
                String imToken = json.getString("talk_token");

                // "vc_token" is optional and defaults to "". That value, not "talk_token", is the
                // token handed to loginIm.
                String rtcToken = "";
                if (json.has("vc_token")) {
                    rtcToken = json.getString("vc_token");
                }

                LocalCache.getInstance(context).put("isLogin", true);
                LocalCache.getInstance(context).put("id", uid);
                LocalCache.getInstance(context).put("token", token);
                LocalCache.getInstance(context).put("im_token", imToken);

                // The NIM login is only started, not awaited. MainActivity opens and this screen
                // finishes while loginIm's callback is still pending.
                LocalCache.getInstance(context).put("vc_token", rtcToken);

                //登录云信
                loginIm(uid, rtcToken);

                Intent intent = new Intent(context, MainActivity.class);

                LogUtil.toast(context, "登录成功");
                startActivity(intent);
                finish();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onResultFault(String errCode, String errMsg) {
            super.onResultFault(errCode, errMsg);
            if (loadingDialog != null) loadingDialog.dismiss();
            // "440" means the third-party account has no bound phone. Binding opens in mode 0 with
            // type "0" for WeChat or "1" for QQ.
            if (errCode.equals("440")) { // 第三方，未绑定手机号，跳转绑定页面。
                if (loginType.equals("wx")) // 0：微信登录
                    RegisterActivity.launchBinding(LoginActivity.this, 0, openId, unionId, "0");
                else if (loginType.equals("qq")) // 1：qq登录
                    RegisterActivity.launchBinding(LoginActivity.this, 0, openId, unionId, "1");
            } else {
                // Any other fault, including a "440" from password login, is shown to the user as
                // the server's message.
                LogUtil.toast(context, errMsg);
            }
        }
    };

    /**
     * Limits the token refresh to one per activity instance, so a second NIM failure is logged and
     * no further request follows.
     */
    private boolean imTokenRefreshed = false;

    /**
     * Logs in to NIM with the uid and the given token. On code 200 it caches the token NIM returns
     * as "vc_token". On any other code it once asks the server for a fresh token through
     * onRoomClosed.
     */
    public void loginIm(String uid, String token) {
        LoginInfo loginInfo = new LoginInfo(uid, token);
        RequestCallback<LoginInfo> callback = new RequestCallbackWrapper<LoginInfo>() {
            @Override
            public void onResult(int code, LoginInfo result, Throwable exception) {
                if (code == 200) {
                    LogUtil.d("云信登陆成功");
                    if (result != null) {
                        LocalCache.getInstance(context).put("vc_token", result.getToken());
                    }

                } else {
                    LogUtil.e("云信登陆失败" + code);
                    if (!imTokenRefreshed) {
                        imTokenRefreshed = true;
                        onRoomClosed();
                    }
                }
            }
        };
        // Asynchronous, so the result arrives in the callback above.
        NIMClient.getService(AuthService.class).login(loginInfo).setCallback(callback);
    }


    /**
     * Posts "apprefreshvcloud" and caches the new "vc_token". It then calls loginIm again with the
     * user id from CommonUtils.getUserId. Because imTokenRefreshed is already true, a failure on
     * that retry ends the chain.
     */
    private void onRoomClosed() {
        ApiClient.createUserRequest("apprefreshvcloud", context).post(new ApiClient.ApiCallback() {
            @Override
            public void onResultOk(String msg) {
                try {
                    JSONObject json = new JSONObject(msg);
                    String token = json.getString("vc_token");
                    LocalCache.getInstance(context).put("vc_token", token);
                    loginIm(CommonUtils.getUserId(context), token);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }
}
