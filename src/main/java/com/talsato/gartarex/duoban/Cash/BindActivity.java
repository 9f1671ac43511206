/*
 * Binds a withdrawal account. The real-name status, account and real name come from intent extras
 * and prefill the screen. The get-code button starts a 60-second countdown and requests an SMS
 * code. Submit validates the form, posts "appzfbbinging", and finishes with RESULT_OK. Tapping the
 * auth row opens AuthActivity for a result while isAuth is 0. onActivityResult either marks the
 * user authenticated or re-queries the server, and isAuth and the auth row's label stay in step
 * across all these paths.
 */
package com.talsato.gartarex.duoban.Cash;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.talsato.gartarex.duoban.Base.ModelToolbarActivity;
import com.talsato.gartarex.duoban.Chat.WebActivity;
import com.talsato.gartarex.duoban.R;
import com.talsato.gartarex.duoban.UI.TextLay;
import com.talsato.gartarex.duoban.Utils.ApiClient;
import com.talsato.gartarex.duoban.Utils.CommonUtils;
import com.synoza.pipi91.Utils.LogUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 描述：绑定支付宝
 */
public class BindActivity extends ModelToolbarActivity {
    @BindView(R.id.bind_authLay)
    TextLay bindAuthLay;
    @BindView(R.id.bind_alipay1)
    EditText bindAlipay1;
    @BindView(R.id.bind_alipay2)
    EditText bindAlipay2;
    @BindView(R.id.bind_submit)
    Button bindSubmit;
    @BindView(R.id.activity_bind)
    RelativeLayout activityBind;
    @BindView(R.id.bind_check)
    CheckBox bindCheck;
    @BindView(R.id.bind_rule)
    TextView bindRule;
    @BindView(R.id.bind_getCode)
    Button bindGetCode;
    @BindView(R.id.bind_code)
    EditText bindCode;
    @BindView(R.id.ed_real_name)
    EditText edRealName;
    /**
     * Read from the "alipay" extra and copied into both account fields.
     */
    private String alipayAccount;
    /**
     * 0 means not authenticated and any other value means authenticated. It comes from the
     * "isAuth" extra (default 0), from is_realname in the server reply, or is set to 1 after
     * RESULT_OK.
     */
    private int isAuth;
    /**
     * A new timer is made on each get-code tap; onDestroy cancels it so onTick does not update
     * views after destroy.
     */
    private CountDownTimer countDownTimer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bind);
        ButterKnife.bind(this);
        setupActionBar();
        setTitle(R.string.bind_title);
        isAuth = getIntent().getIntExtra("isAuth", 0);
        alipayAccount = getIntent().getStringExtra("alipay");
        // A missing "realname" extra becomes an empty string.
        edRealName.setText(getIntent().getStringExtra("realname") == null
                ? "" : getIntent().getStringExtra("realname"));
        CommonUtils.underline(bindRule);
        if (isAuth == 0) {
            bindAuthLay.setContent("未认证");
        } else {
            bindAuthLay.setContent("已认证");
        }
        bindAuthLay.setTitle("实名认证");
        bindAlipay1.setText(alipayAccount);
        bindAlipay2.setText(alipayAccount);
    }

    /**
     * Checks run in order, each failure showing a toast and stopping: a non-empty name, both
     * account fields equal, an account length of 6 to 20, the agreement box ticked, then a
     * non-empty code. For example, "abc12" typed in both fields passes the equality check but
     * fails length 5.
     */
    private void showFloatView() {
        String account = bindAlipay1.getText().toString().trim();
        String account2 = bindAlipay2.getText().toString().trim();
        String code = bindCode.getText().toString().trim();
        String name = edRealName.getText().toString().trim();
        if (name.isEmpty()){
            LogUtil.toast(context,"请输入您的真实姓名");
            return;
        }
        if (!account.equals(account2)){
            LogUtil.toast(context,"两次输入不一致，请重新输入");
            return;
        }
        if (account.length()<6||account.length()>20){
            LogUtil.toast(context,"支付宝号码长度有误,请重新输入");
            return;
        }
        if (!bindCheck.isChecked()){
            LogUtil.toast(context,"请同意佣金提现协议");
            return;
        }

        if (code.isEmpty()){
            LogUtil.toast(context,"请输入验证码");
            return;
        }
        // Sends the code, account and real name. On success it sets RESULT_OK and finishes; a
        // reply that is not a JSON object throws before the toast, so the screen stays open.
        ApiClient.createUserRequest("appzfbbinging", context)
                .addParam("code",code)
                .addParam("zfb", account).addParam("realname", name).execute(new ApiClient.ApiCallback() {
            @Override
            public void onResultFault(String errno, String msg) {
                super.onResultFault(errno, msg);
                LogUtil.toast(context, msg);
            }

            @Override
            public void onResultOk(String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    LogUtil.toast(context, "绑定成功");
                    Intent intent = new Intent();
                    setResult(RESULT_OK, intent);
                    finish();

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }


    /**
     * Queries "appiszfb" and copies the integer is_realname into isAuth and the row's label. A
     * missing key or a failed request leaves the current state unchanged.
     */
    private void onRoomClosed() {
        ApiClient.createUserRequest("appiszfb", context)
                .execute(new ApiClient.ApiCallback() {
                    @Override
                    public void onResultOk(String result) {
                        try {
                            JSONObject jsonObject = new JSONObject(result);
                            isAuth = jsonObject.getInt("is_realname");
                            if (isAuth==0){
                                bindAuthLay.setContent("未认证");
                            }else {
                                bindAuthLay.setContent("已认证");
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }


    /**
     * Disables the button first, so a second tap cannot start another timer or SMS request until
     * onFinish enables it again.
     */
    public void initFloatWindow() {
        bindGetCode.setEnabled(false);
        bindGetCode.setBackground(getResources().getDrawable(R.drawable.my_button_bg2_2));


        /**
         * 60秒
         */
        countDownTimer = new CountDownTimer(60 * 1000, 1000) {
            @Override
            public void onTick(long l) {
                // Integer division truncates the remaining time, so 59999 ms shows as "59".
                bindGetCode.setText(String.valueOf(l / 1000));

            }

            @Override
            public void onFinish() {
                bindGetCode.setEnabled(true);
                bindGetCode.setText(getResources().getString(R.string.register_getCode));
                bindGetCode.setBackground(getResources().getDrawable(R.drawable.my_button_bg2));
            }
        };
        // The countdown starts before the request, so it runs even when sending fails.
        countDownTimer.start();

        ApiClient.createUserRequest("appnewsendsms", context)
                .execute(new ApiClient.ApiCallback() {
                    @Override
                    public void onResultFault(String errno, String msg) {
                        super.onResultFault(errno, msg);
                        LogUtil.toast(context, "验证码发送失败");
                    }

                    @Override
                    public void onResultOk(String result) {
                        LogUtil.toast(context, "验证码已发送");
                    }
                });
    }

    /**
     * Handles any request code. RESULT_OK comes from AuthActivity's creditListener. Any other
     * result, including the confirm-dialog path that finishes without a result, triggers a server
     * re-query through onRoomClosed.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (RESULT_OK == resultCode) {
            bindAuthLay.setContent("已认证");
            isAuth = 1;
        } else {
            onRoomClosed();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        super.onDestroy();
    }

    @OnClick({R.id.bind_authLay, R.id.bind_submit, R.id.bind_rule,R.id.bind_getCode})
    public void onClick(View view) {
        // One handler serves all four views and switches on the clicked view's id.
        switch (view.getId()) {
            case R.id.bind_getCode:
                initFloatWindow();
                break;
            case R.id.bind_authLay:
                if (isAuth == 0) {
                    // Opens AuthActivity only while not authenticated; its result arrives in
                    // onActivityResult.
                    startActivityForResult(new Intent(context, AuthActivity.class), 0x1234);
                } else {
                    LogUtil.toast(context, "已认证");
                }
                break;
            case R.id.bind_submit:
                showFloatView();
                break;
            case R.id.bind_rule:
                // Opens the withdrawal help page in WebActivity with the given title.
                WebActivity.start(context,
                        "http://web.example/dbplay/app/index.php?i=6&c=entry&m=db_play&do=apphelp&op=tixian",
                        "提现说明");
                break;
            default:
                break;
        }
    }
}
