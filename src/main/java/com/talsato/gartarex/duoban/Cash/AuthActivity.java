package com.talsato.gartarex.duoban.Cash;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.moblie.zmxy.antgroup.creditsdk.app.CreditApp;
import com.android.moblie.zmxy.antgroup.creditsdk.app.ICreditListener;
import com.squareup.okhttp.Request;
import com.talsato.gartarex.duoban.Base.ModelToolbarActivity;
import com.talsato.gartarex.duoban.R;
import com.talsato.gartarex.duoban.UI.LoadingDialog;
import com.talsato.gartarex.duoban.Utils.ApiClient;
import com.talsato.gartarex.duoban.Utils.DialogHelper;
import com.talsato.gartarex.duoban.Utils.IdCardValidator;
import com.synoza.pipi91.Utils.LogUtil;

import java.net.URLEncoder;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 描述：实名认证
 */
public class AuthActivity extends ModelToolbarActivity {
    @BindView(R.id.auth_name)
    EditText authName;
    @BindView(R.id.auth_id)
    EditText authId;
    @BindView(R.id.auth_submit)
    Button authSubmit;
    @BindView(R.id.activity_auth)
    RelativeLayout activityAuth;

    /**
     * Obtained in onCreate and paired with the static CreditApp.destroy() call in onDestroy.
     */
    private CreditApp creditApp;
    /**
     * Created in onCreate, shown once input passes validation, and dismissed by every request
     * callback. onDestroy sets it to null, and onResultOk treats null as a sign the activity is
     * gone.
     */
    private LoadingDialog loadingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_auth);
        // Must run before any use of the bound fields: it fills authName, authId, authSubmit and
        // activityAuth through AuthActivity_ViewBinding and wires the submit click to onClick().
        ButterKnife.bind(this);
        setupActionBar();
        setTitle("实名认证");
        loadingDialog = new LoadingDialog(context);
        /**
         * 初始化CreditApp
         */

        creditApp = CreditApp.getOrCreateInstance(getApplicationContext());

    }


    /**
     * A non-null bundle in onComplete sets RESULT_OK with an empty intent and finishes;
     * BindActivity.onActivityResult reads that as authenticated. A null bundle leaves the screen
     * open.
     */
    ICreditListener creditListener = new ICreditListener() {
        @Override
        public void onComplete(Bundle bundle) {
            if (bundle != null) {
                LogUtil.toast(context, "认证成功");
                Intent intent = new Intent();
                setResult(RESULT_OK, intent);
                finish();
            }
        }

        @Override
        public void onCancel() {

        }

        @Override
        public void onError(Bundle bundle) {
            if (bundle != null) {
                for (String key : bundle.keySet()) {

                }
            }
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        /*
         * 销毁CreditApp
         */
        CreditApp.destroy();
        // Cancels the dialog and nulls it, so a request callback that arrives later sees null and
        // does not touch it.
        if (loadingDialog != null) {
            loadingDialog.cancel();
            loadingDialog = null;
        }

    }

    /**
     * Forwards every result to CreditApp, whatever the request code.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        //将onActivityResult回传给SDK
        CreditApp.onActivityResult(requestCode, resultCode, data);
    }


    private boolean initFloatWindow() {

        PackageManager packageManager = getPackageManager();
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse("alipays://"));
        List<ResolveInfo> activities = packageManager.queryIntentActivities(intent, PackageManager.GET_RESOLVED_FILTER);
        if (activities != null && activities.size() > 0) {
            return true;
        }
        return false;

    }


    private void startAlipayAuth(String mUrl) {
        if (initFloatWindow()) {
            Intent intent = new Intent(Intent.ACTION_VIEW);

            Uri uri = Uri.parse("alipays://platformapi/startapp?appId=20000067&"
                    + "url=" + URLEncoder.encode(mUrl));
            intent.setData(uri);
            startActivity(intent);
            // Shown right after the launch, so the user sees it on return. Answer "1" finishes
            // without calling setResult, so the caller gets RESULT_CANCELED and BindActivity
            // re-queries the status from the server.
            DialogHelper.showConfirmDialog(context, "是否完成认证?", new DialogHelper.SelectionCallback() {
                @Override
                public void onSelected(String value) {
                    if (value.equals("1")) {
                        finish();
                    }
                }
            });
        } else {
            LogUtil.toast(context, "请安装支付宝后重试");
        }
    }

    /**
     * Checks run in order, and the first failure shows a toast and stops before any request. Both
     * trimmed fields must be non-empty, the name must be 2 to 8 characters inclusive, and
     * IdCardValidator must accept the ID. A 9-character name fails before the ID is checked.
     */
    @OnClick(R.id.auth_submit)
    public void onClick() {
        String name = authName.getText().toString().trim();
        String cid = authId.getText().toString().trim();
        if (name.isEmpty() || cid.isEmpty()) {
            LogUtil.toast(context, "请完整输入信息");
        } else {
            if (name.length() < 2 || name.length() > 8) {
                LogUtil.toast(context, "您输入的姓名长度有误,请重新输入");
                return;
            }
            if (!IdCardValidator.isValid(cid)) {
                LogUtil.toast(context, "您输入的身份证号码有误,请重新输入");
                return;
            }
            // Shown only after every check passes; each of the three callbacks below dismisses it.
            loadingDialog.showLoading();
            ApiClient.createUserRequest("apprezheng", context)
                    .addParam("name", name)
                    .addParam("card_no", cid)
                    .execute(new ApiClient.ApiCallback() {
                        @Override
                        public void onFailure(Request call, Exception ex) {
                            super.onFailure(call, ex);
                            if (loadingDialog != null) {
                                loadingDialog.dismiss();
                            }
                        }

                        @Override
                        public void onResultFault(String code, String msg) {
                            super.onResultFault(code, msg);
                            if (loadingDialog != null) {
                                loadingDialog.dismiss();
                            }
                            // Shows the server's own message.
                            LogUtil.toast(context, msg);
                        }

                        @Override
                        public void onResultOk(String result) {
                            // Null means onDestroy already ran, so the reply is ignored and
                            // nothing is launched.
                            if (loadingDialog == null) {
                                return;
                            }
                            loadingDialog.dismiss();
                            try {
                                // getString throws JSONException when "url" or, on the next line,
                                // "notify_url" is missing. The exception is logged and
                                // startAlipayAuth is skipped, leaving the user on this screen.
                                String url = new JSONObject(result).getString("url");
                                String notify_url = new JSONObject(result).getString("notify_url");
                                startAlipayAuth(url);
                            } catch (JSONException e) {
                                LogUtil.t(e);
                            }
                        }
                    });
        }
    }
}
