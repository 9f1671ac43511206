/*
 * Handles the phone and SMS-code step for registration, forgot password, password change and
 * changing the bound phone; the mode chosen from the "position" extra picks the server actions
 * used. sendSmsCode checks the number, starts a 60-second lockout on the code button and requests
 * a code with a possibly encrypted phone. showFloatView checks the phone and code with the server.
 * Registration and password reset then move on to SetPwdActivity through onRoomClosed, while the
 * phone change finishes directly. Third-party openId, unionId and type extras, set by
 * launchBinding, are passed along so registration can bind the account.
 */
package com.talsato.gartarex.duoban.Account;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.gartarex.ksbk.baseprojectlib.http.RequestBuilder;
import com.talsato.gartarex.duoban.Base.ModelToolbarActivity;
import com.talsato.gartarex.duoban.Chat.WebActivity;
import com.talsato.gartarex.duoban.R;
import com.talsato.gartarex.duoban.Utils.ApiClient;
import com.talsato.gartarex.duoban.Utils.ClearIconBinder;
import com.talsato.gartarex.duoban.Utils.PhoneEncryptor;
import com.synoza.pipi91.Utils.LogUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * #注册界面
 */
public class RegisterActivity extends ModelToolbarActivity implements View.OnClickListener {

    private TextView ruleText;
    private Button getCodeButton, nextButton;
    private EditText codeInput, mobileInput;
    private ImageView mobileClearButton;
    /**
     * onCreate turns 3 into 1 after setting the title. From then on mode is 0, 1 or 2, which keeps
     * it a valid index into ACTIONS.
     */
    private int mode = 0;   //0-注册，1-忘记密码，2-修改绑定手机号，3-修改密码
    /**
     * openId is set to "" when its extra is absent, but unionId and thirdPartyType may stay null.
     * That is why type is null-checked and union_id is sent only alongside a non-empty openId.
     */
    private String openId = "", unionId = "", thirdPartyType = "";
    boolean flag = false;
    /**
     * Set by sendSmsCode and cancelled in onDestroy.
     */
    private CountDownTimer codeTimer;

    /**
     * Finds the views, links the phone input to its clear icon and colours the rule text. The text
     * must be at least five characters long, or the 0–5 span range throws.
     */
    private void initFloatWindow() {
        mobileInput = (EditText) findViewById(R.id.register_mobile);
        ruleText = (TextView) findViewById(R.id.register_rule);

        codeInput = (EditText) findViewById(R.id.registerCode);
        mobileClearButton = (ImageView) findViewById(R.id.mobileDelete);
        nextButton = (Button) findViewById(R.id.register_next);

        getCodeButton = (Button) findViewById(R.id.registerGetCode);

        ClearIconBinder.bindClearIcon(mobileInput, mobileClearButton);

        SpannableString builder = new SpannableString(ruleText.getText());
        // The first five characters get the dark colour and the rest get the blue one.
        builder.setSpan(new ForegroundColorSpan(Color.parseColor("#3CADF4")), 5, builder.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        builder.setSpan(new ForegroundColorSpan(Color.parseColor("#0F0F0F")), 0, 5, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        ruleText.setText(builder);

        getCodeButton.setOnClickListener(this);
        nextButton.setOnClickListener(this);
        mobileClearButton.setOnClickListener(this);
        ruleText.setOnClickListener(this);
    }

    /**
     * Starts this screen for a result with request code 2. The extra keys "position", "openId",
     * "union_id" and "type" must match those read in onCreate.
     */
    public static void launchBinding(Activity context, int mode, String openId, String unionId, String type) {
        Intent intent = new Intent(context, RegisterActivity.class);
        intent.putExtra("position", mode);
        intent.putExtra("openId", openId);
        intent.putExtra("union_id", unionId);
        intent.putExtra("type", type);
        context.startActivityForResult(intent, 2);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);
        super.setupActionBar();
        mode = getIntent().getIntExtra("position", 0);

        openId = getIntent().getStringExtra("openId");
        unionId = getIntent().getStringExtra("union_id");
        thirdPartyType = getIntent().getStringExtra("type");
        // Only openId gets a "" default, because sendSmsCode and showFloatView call isEmpty on it
        // directly.
        openId = openId == null ? "" : openId;

        initFloatWindow();
        if (mode == 0) {
            setTitle(R.string.register_title1);
            ruleText.setVisibility(View.VISIBLE);
        } else if (mode == 1) {
            setTitle(R.string.forget_title1);
        } else if (mode == 3) { //修改密码
            setTitle("修改密码");
            // Password change reuses the forgot-password flow after its own title is set.
            mode = 1;
        } else if (mode == 2) { //修改绑定手机号
            setTitle("修改绑定手机");
            // Changing the phone ends on this screen, so the button reads "完成" instead of leading
            // to another step.
            nextButton.setText("完成");
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.register_next:    //下一步验证手机号了
                showFloatView();
                break;
            case R.id.mobileDelete:     //清空
                mobileInput.setText("");
                break;

            case R.id.registerGetCode:  //发送验证码
                sendSmsCode();
                break;

            case R.id.register_rule:    //注册协议
                WebActivity.start(context, "http://web.example/dbplay/app/index.php?i=6&c=entry&m=db_play&do=apphelp&op=reg", "注册协议");
                break;
        }
    }

    /**
     * Indexed by mode: 0 uses "appnewsmsmcode", while 1 and 2 both use "appnewsendsms".
     */
    private String[] ACTIONS = new String[]{"appnewsmsmcode", "appnewsendsms", "appnewsendsms"};
    //发送验证码
    private void sendSmsCode() {
        String mb = mobileInput.getText().toString().trim();

        // The number must be exactly 11 digits and start with 1. For example, "13800000000"
        // passes, but a 10-digit number or one starting with 2 is rejected before any timer or
        // request.
        if (!mb.matches("^1\\d{10}$")) {
            LogUtil.toast(context, R.string.register_phoneMistake);
            return;
        }
        // The button is disabled for the whole countdown, so a new code cannot be requested until
        // onFinish restores it.
        getCodeButton.setEnabled(false);
        getCodeButton.setBackground(getResources().getDrawable(R.drawable.my_button_bg2_2));
        // Counts 60 s in 1 s ticks. It starts before the request is sent, so the lockout runs even
        // if the server rejects the number.
        codeTimer = new CountDownTimer(60000, 1000) {

            @Override
            public void onTick(long millisUntilFinished) {
                // Integer division shows whole seconds left. For example, 45,300 ms shows "45".
                getCodeButton.setText(millisUntilFinished / 1000 + "");
            }

            @Override
            public void onFinish() {
                getCodeButton.setEnabled(true);
                getCodeButton.setText(getResources().getString(R.string.register_getCode));
                getCodeButton.setBackground(getResources().getDrawable(R.drawable.my_button_bg2));
            }
        }.start();

        // If encryption throws, the plain number is sent instead, so a code is still requested.
        String removeStringC;
        try {
            removeStringC = PhoneEncryptor.getInstance().encrypt(mb);
        } catch (Exception e) {
            e.printStackTrace();
            removeStringC = mb;
        }

        RequestBuilder rb = ApiClient.createRequest(ACTIONS[mode])
                .addParam("mobile", removeStringC);

        // Third-party identity goes with the code request only for accounts coming from
        // launchBinding.
        if (!openId.isEmpty()) {
            rb.addParam("openid", openId);
            rb.addParam("union_id", unionId);
        }
        if (thirdPartyType != null && !thirdPartyType.isEmpty()) {
            rb.addParam("type", thirdPartyType);
        }
        rb.post(new ApiClient.ApiCallback() {
                    @Override
                    public void onResultOk(String msg) {

                        Log.i("Log", "注册验证码===" + msg);
                        String info;
                        // The server's "info" text is shown as a toast. A body without it only
                        // prints the trace.
                        try {
                            JSONObject json = new JSONObject(msg);
                            info = json.getString("info");
                            LogUtil.toast(context, info);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onResultFault(String errCode, String errMsg) {
                        super.onResultFault(errCode, errMsg);

                        LogUtil.toast(context, errMsg);
                    }
                });
    }


    /**
     * Checks the phone and code and picks the request and callback by mode. Unlike sendSmsCode, it
     * sends the phone as typed, without encryption.
     */
    private void showFloatView() {
        String phone = mobileInput.getText().toString().trim();
        String getPhoneCode = codeInput.getText().toString().trim();

        // Empty fields are checked before the format, so a missing code gives the "all info"
        // message rather than a phone error.
        if (phone.isEmpty() || getPhoneCode.isEmpty()) {
            LogUtil.toast(context, R.string.register_allInfo);
            return;
        }

        if (!phone.matches("^1\\d{10}$")) {
            LogUtil.toast(context, R.string.register_phoneMistake);
            return;
        }

        RequestBuilder request;
        ApiClient.ApiCallback apiCallback;
        if (mode == 0) { // 注册
            request = ApiClient.createRequest("appregistar")
                    .addParam("step", "first")
                    .addParam("mobile", phone)
                    .addParam("code", getPhoneCode);
            if (!openId.isEmpty()) {
                request.addParam("openid", openId);
                request.addParam("union_id", unionId);
            }
            if (thirdPartyType != null && !thirdPartyType.isEmpty())
                request.addParam("type", thirdPartyType);
            apiCallback = new ApiClient.ApiCallback() {
                @Override
                public void onResultOk(String msg) {
                    try {
                        JSONObject json = new JSONObject(msg);
                        // An "isreg" value of "1" means the phone already has an account, so the
                        // third-party login is bound and the screen closes with result 2. Any
                        // other value, or no "isreg" key, goes on to set a password.
                        if (json.has("isreg")) {
                            String isReg = json.getString("isreg");
                            if (isReg.equals("1")) {// 已经注册过这个手机，绑定成功
                                LogUtil.toast(context, "绑定成功");
                                setResult(2);
                                finish();
                            } else {// 去设置密码
                                onRoomClosed();
                            }
                        } else {
                            onRoomClosed();
                        }
                    } catch (JSONException e) {
                        LogUtil.t(e);
                    }
                }

                @Override
                public void onResultFault(String errCode, String errMsg) {
                    super.onResultFault(errCode, errMsg);
                    LogUtil.toast(context, errMsg);
                }
            };
        } else if (mode == 1) { // 忘记密码
            // Used for both forgot password and password change, since mode 3 was folded into 1.
            request = ApiClient.createRequest("appresetpwd")
                    .addParam("step", "first")
                    .addParam("mobile", phone)
                    .addParam("code", getPhoneCode);
            apiCallback = new ApiClient.ApiCallback() {
                @Override
                public void onResultOk(String msg) {
                    Log.i("Log", "忘记密码===" + msg);
                    // Any success body is enough to move on, because the response is only logged.
                    onRoomClosed();
                }

                @Override
                public void onResultFault(String errCode, String errMsg) {
                    super.onResultFault(errCode, errMsg);
                    LogUtil.toast(context, errMsg);
                }
            };
        } else { // 编辑手机号
            // createUserRequest with the context is used only for the phone change, which acts on
            // the signed-in account.
            request = ApiClient.createUserRequest("appeditmobile", context)
                    .addParam("mobile", phone)
                    .addParam("code", getPhoneCode);
            apiCallback = new ApiClient.ApiCallback() {
                @Override
                public void onResultOk(String msg) {
                    // Parsing only gates success. A body that is not a JSON object skips the toast
                    // and finish. setResult(-1) is RESULT_OK.
                    try {
                        JSONObject json = new JSONObject(msg);
                        LogUtil.toast(context, "修改成功");
                        Intent intent = new Intent();
                        setResult(-1, intent);
                        finish();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onResultFault(String errCode, String errMsg) {
                    super.onResultFault(errCode, errMsg);
                    LogUtil.toast(context, errMsg);
                }
            };
        }

        request.post(apiCallback);
    }

    /**
     * Opens SetPwdActivity with the verified phone and code. Registration also passes the
     * third-party fields and uses request code 22102, while reset uses 22103. Mode 2 never reaches
     * here, and any other mode returns without starting anything.
     */
    private void onRoomClosed() {
        String userPhone = mobileInput.getText().toString().trim();
        String phoneCode = codeInput.getText().toString().trim();

        Intent intent; int code;
        if (mode == 0) {
            intent = new Intent(this, SetPwdActivity.class);
            intent.putExtra("position", 0);
            intent.putExtra("mobile", userPhone);
            intent.putExtra("code", phoneCode);
            intent.putExtra("openid", openId);
            intent.putExtra("union_id", unionId);
            intent.putExtra("type", thirdPartyType);
            code = 22102;
        } else if (mode == 1) {
            intent = new Intent(this, SetPwdActivity.class);
            intent.putExtra("position", 1);
            intent.putExtra("mobile", userPhone);
            intent.putExtra("code", phoneCode);
            code = 22103;
        } else
            return;

        startActivityForResult(intent, code);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any RESULT_OK, whatever the request code, closes this screen. A successful
        // SetPwdActivity therefore returns straight to the caller.
        if (resultCode == RESULT_OK) {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        // Stopping the timer keeps onTick and onFinish from touching the button after the activity
        // is destroyed.
        if (codeTimer != null) {
            codeTimer.cancel();
        }
        super.onDestroy();
    }
}
