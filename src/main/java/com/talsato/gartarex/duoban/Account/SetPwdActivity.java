/*
 * Shows one password-entry step that serves both registration and password reset, chosen by the
 * "position" extra (0 registers, anything else resets). In register mode a valid password is
 * forwarded with the mobile, the code and the third-party ids to SetInfoActivity, started for a
 * result. In reset mode it is posted through appresetpwd, and the screen finishes with RESULT_OK.
 * onActivityResult passes an OK result back up the same way.
 */
package com.talsato.gartarex.duoban.Account;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.talsato.gartarex.duoban.Base.ModelToolbarActivity;
import com.talsato.gartarex.duoban.R;
import com.talsato.gartarex.duoban.Utils.ApiClient;
import com.talsato.gartarex.duoban.Utils.ClearIconBinder;
import com.talsato.gartarex.duoban.Utils.CommonUtils;
import com.synoza.pipi91.Utils.LogUtil;

public class SetPwdActivity extends ModelToolbarActivity {

    String openId = "";//微信
    String unionId = "";//微信
    String registerType = "";
    private EditText passwordEdit;
    private ImageView clearImage;
    private Button nextButton;
    /**
     * Read from the "position" extra; it sets the title, the button text and which branch
     * initFloatWindow takes.
     */
    private int position = 0;//0为注册，1为忘记密码

    private String verifyCode;
    private String mobile = "";

    /**
     * Runs on the next/finish button: it validates the password, then either moves on to
     * registration or resets the password.
     */
    private void initFloatWindow() {
        String password = passwordEdit.getText().toString().trim();
        // 6-20 letters or digits
        if (!password.matches("[a-zA-Z0-9]{6,20}")) {
            LogUtil.toast(context, "请正确输入密码");
            return;
        }
        if (position == 0) {
            Intent intent = new Intent(SetPwdActivity.this, SetInfoActivity.class);
            intent.putExtra("mobile", mobile);
            intent.putExtra("pwd", password);
            intent.putExtra("code", verifyCode);
            intent.putExtra("openid", openId);
            intent.putExtra("union_id", unionId);
            intent.putExtra("type", registerType);
            // The result arrives in onActivityResult, which checks only the result code.
            startActivityForResult(intent, 8995);
        } else {
            ApiClient.createRequest("appresetpwd").param("step", "secound")
                    .param("mobile", mobile).param("code", verifyCode)
                    .param("password", CommonUtils.signString(password))
                    .send(new ApiClient.ApiCallback() {
                        @Override
                        public void onResultOk(String json) {
                            Log.i("Log","忘记密码==="+json);
                            Intent nextActivity = new Intent();
                            LogUtil.toast(context, "修改成功");
                            // Tells the caller the reset succeeded before this screen closes.
                            setResult(RESULT_OK, nextActivity);
                            finish();
                        }

                        @Override
                        public void onResultFault(String resultCode, String message) {
                            super.onResultFault(resultCode, message);
                            LogUtil.toast(context, message);
                        }
                    });
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any OK result, whatever its request code, finishes this screen with RESULT_OK.
        if (resultCode == RESULT_OK) {
            setResult(RESULT_OK, new Intent());
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set_pwd);
        setupActionBar();
        position = getIntent().getIntExtra("position", 0);
        verifyCode = getIntent().getStringExtra("code");
        mobile = getIntent().getStringExtra("mobile");
        // These can be null here; they are forwarded unchanged, and SetInfoActivity turns null
        // into an empty string.
        openId = getIntent().getStringExtra("openid");
        unionId = getIntent().getStringExtra("union_id");
        registerType = getIntent().getStringExtra("type");
        if (position == 0) {
            setTitle(R.string.register_title2);
        } else {//忘记密码
            setTitle(R.string.forget_title2);
        }
        passwordEdit = (EditText) findViewById(R.id.setPwd);
        clearImage = (ImageView) findViewById(R.id.setPwdDelete);
        nextButton = (Button) findViewById(R.id.register_next2);
        // Reset mode ends on this screen, so the button reads 完成 instead of next.
        if (position != 0) {
            nextButton.setText("完成");
        }
        ClearIconBinder.bindClearIcon(passwordEdit, clearImage);
        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                initFloatWindow();
            }
        });
        clearImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                passwordEdit.setText("");
            }
        });
    }
}
