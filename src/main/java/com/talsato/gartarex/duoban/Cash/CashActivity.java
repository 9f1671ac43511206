/*
 * Lets the user request a cash withdrawal. On creation it shows the withdrawable amount from the
 * launching intent as a hint, then asks the server for the user's binding state, which
 * initFloatWindow stores in fields. The submit click checks that an account is bound and that the
 * amount is in range, then asks for confirmation; only after that does showFloatView send the
 * request. On success, updateBalance lowers the shown amount and the record list opens. The modify
 * row opens BindActivity for a result, and onActivityResult fetches the binding state again so the
 * fields and label reflect any change.
 */
package com.talsato.gartarex.duoban.Cash;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.squareup.okhttp.Request;
import com.talsato.gartarex.duoban.Base.ModelToolbarActivity;
import com.talsato.gartarex.duoban.Chat.WebActivity;
import com.talsato.gartarex.duoban.R;
import com.talsato.gartarex.duoban.Utils.ApiClient;
import com.talsato.gartarex.duoban.Utils.CommonUtils;
import com.talsato.gartarex.duoban.Utils.DialogHelper;
import com.synoza.pipi91.Utils.LogUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class CashActivity extends ModelToolbarActivity {

    @BindView(R.id.cash_Text2)
    TextView cashText2;
    @BindView(R.id.cash_alipayAccount)
    TextView cashAlipayAccount;
    @BindView(R.id.cash_modifyLay)
    RelativeLayout cashModifyLay;
    @BindView(R.id.cash_num)
    EditText cashNum;
    @BindView(R.id.cash_submit)
    Button cashSubmit;
    @BindView(R.id.cash_explain)
    TextView cashExplain;
    @BindView(R.id.activity_cash)
    RelativeLayout activityCash;
    /**
     * Withdrawable amount text from the intent extra "cashNum". It is expected to end in a
     * one-character unit suffix that updateBalance strips, and it is lowered after each accepted
     * withdrawal.
     */
    private String maxCash;

    /**
     * Both stay 0 until the appiszfb response arrives, so a submit before then is refused with the
     * bind prompt. They are set from is_realname and has_zfb.
     */
    private int isRealname = 0;
    private int hasAlipay = 0;
    /**
     * Null until the first fetch succeeds; passed as the "alipay" extra to BindActivity.
     */
    private String zfbAccount;
    private String realName = "";


    /**
     * Fetches the binding state and copies it into the fields. is_realname, has_zfb and zfb are
     * read with getInt and getString, so a missing key throws JSONException, which is only
     * printed. Fields assigned before the failing key keep their new values, and the later ones
     * keep their old values. realname may be absent and falls back to empty.
     */
    private void initFloatWindow() {
        ApiClient.createUserRequest("appiszfb", context)
                .execute(new ApiClient.ApiCallback() {

                    @Override
                    public void onResultOk(String response) {
                        try {
                            JSONObject object = new JSONObject(response);
                            isRealname = object.getInt("is_realname");
                            hasAlipay = object.getInt("has_zfb");
                            zfbAccount = object.getString("zfb");
                            realName = object.optString("realname", "");
                            // Only has_zfb equal to 1 counts as bound; any other value shows the
                            // unbound label.
                            cashText2.setText(hasAlipay == 1 ?
                                    "修改" : "未绑定");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });

    }

    /**
     * Sends the withdrawal. The amount is read again from the text field when the dialog is
     * confirmed and is sent as the string parameter "money", not the double checked in onClick.
     */
    private void showFloatView() {
        String money =
                cashNum.getText().toString().trim();
        ApiClient.createUserRequest("apptixian", context)
                .addParam("money", new String[]{money})
                .execute(new ApiClient.ApiCallback() {
                    @Override
                    public void onFailure(Request okHttpRequest, Exception e) {
                        super.onFailure(okHttpRequest, e);
                    }

                    @Override
                    public void onResultFault(String errno, String error) {
                        // The server's error text is shown as a toast, while a network failure
                        // only gets the base callback's handling.
                        super.onResultFault(errno, error);
                        LogUtil.toast(context,
                                error);
                    }

                    @Override
                    public void onResultOk(String response) {
                        LogUtil.toast(context,
                                "提现申请成功");
                        // The local balance is reduced before the record list opens, so the hint
                        // is already lower if the user comes back.
                        updateBalance(money);
                        Intent intent = new Intent(context,
                                CashRecordActivity.class);
                        startActivity(intent);
                    }
                });
    }


    /**
     * Subtracts a withdrawn amount from maxCash and updates the hint. It drops the last character
     * of maxCash, parses the rest, subtracts, and appends the unit again: "120.5元" minus "50"
     * gives 70.5, and maxCash becomes "70.5元". maxCash must be non-null and numeric apart from
     * that one character, or parsing throws.
     */
    private void updateBalance(String s) {

        double amount = Double.parseDouble
                (s);
        String balance = maxCash.substring(0,
                maxCash.length() - 1);
        double remain =
                Double.parseDouble(balance) -
                        amount;
        // Concatenating a double uses its default string form, so 100 minus 50 shows as "50.0元",
        // not "50元".
        maxCash = remain + "元";
        cashNum.setHint("可提现金额" + maxCash);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout
                .activity_cash);
        // Must follow setContentView so the annotated views exist; the hint and underline steps
        // below use them.
        ButterKnife.bind(this);
        setTitle(R.string.cash_title);
        setupActionBar();
        Intent intent =
                getIntent();
        maxCash = intent.getStringExtra
                ("cashNum"); // 剩余金额
        cashNum.setHint("可提现金额" + maxCash);
        CommonUtils.underline(cashExplain);
        cashExplain.getPaint().setFlags
                (Paint.UNDERLINE_TEXT_FLAG);
        initFloatWindow();
    }

    @Override
    protected void onActivityResult(int
                                            requestCode,
                                    int resultCode, Intent data) {
        // Fetches again for every result, whatever the request or result code, so returning from
        // BindActivity (request 0x1234) refreshes the bound state and the label.
        initFloatWindow();
        super.onActivityResult
                (requestCode, resultCode, data);
    }

    @OnClick({R.id.cash_modifyLay, R.id
            .cash_submit, R.id.cash_explain})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.cash_modifyLay:
                // Passes the latest fetched state; before the first fetch completes these are 0,
                // null and empty.
                Intent intent = new Intent(this,
                        BindActivity.class).putExtra("isAuth", isRealname)
                        .putExtra("alipay",
                                zfbAccount).putExtra("realname", realName);
                startActivityForResult(intent,
                        0x1234);
                break;
            case R.id.cash_submit:
                // Checks run in order: bound account, non-empty amount, valid number, range. The range check
                // compares doubles, and 50 and 10000 themselves are accepted.
                if (hasAlipay == 0) {
                    LogUtil.toast(context,
                            "请您先绑定支付宝");
                    return;
                }
                String s1 = cashNum.getText
                        ().toString().trim();
                if (s1.isEmpty()) {
                    LogUtil.toast(context,
                            "请输入提现金额");
                    return;
                }
                double agstr;
                try {
                    agstr = Double.parseDouble(s1);
                } catch (NumberFormatException e) {
                    LogUtil.toast(context,
                            "请输入提现金额");
                    return;
                }
                // Example: "49.99" stops here, "50" passes on, and "10000.5" is rejected by the
                // next branch.
                if (agstr < 50) {
                    LogUtil.toast(context,
                            "提现金额不能小于50元");
                    return;
                } else if (agstr > 10000) {
                    LogUtil.toast(context,
                            "提现金额每次不高于10000元");
                    return;
                } else {
                    DialogHelper
                            .showConfirmDialog(context,
                                    String
                                            .format(getString(R.string
                                                            .cash_dialog),
                                                    agstr),
                                    new DialogHelper.SelectionCallback() {
                                        @Override
                                        public
                                        void onSelected(String selection) {
                                            // Only the selection "1" sends the request; any other
                                            // selection does nothing here.
                                            if (selection.equals("1")) {
                                                showFloatView();
                                            }
                                        }
                                    });
                }
                break;
            // Opens the withdrawal help page in WebActivity, titled with the cash_explain string.
            case R.id
                    .cash_explain:
                WebActivity.start(context,
                        "http://web" +
                                ".example/dbplay/app/index.php?i=6&c=entry&m=db_play&do" +
                                "=apphelp&op=tixian",
                        getString(R.string
                                .cash_explain));

                break;
        }
    }
}
