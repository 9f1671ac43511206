/*
 * Screen for buying diamonds: it shows the user's balance, a grid of fixed recharge entries plus a
 * custom-amount entry, and a choice between two payment methods. Tapping a grid cell sets
 * selectedItem and redraws the grid. Submitting checks the choice, posts an apprecharge request
 * and passes the returned payment data to PayHelper. The outcome comes back as a "pay_result"
 * broadcast, which shows the result and refreshes the balance from appusercenter. progressDialog
 * is shared by the request, the receiver and onDestroy, and it is created in onCreate after the
 * first balance request is sent.
 */
package com.talsato.gartarex.duoban.MyFragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.talsato.gartarex.duoban.Base.ModelToolbarActivity;
import com.talsato.gartarex.duoban.Pay.PayHelper;
import com.talsato.gartarex.duoban.R;
import com.talsato.gartarex.duoban.UI.LoadingDialog;
import com.talsato.gartarex.duoban.UI.MyGridView;
import com.talsato.gartarex.duoban.Utils.ApiClient;
import com.talsato.gartarex.duoban.Utils.DialogHelper;
import com.synoza.pipi91.Utils.LogUtil;
import com.synoza.pipi91.Utils.ToastUtils;
import com.synoza.pipi91.myinfo.RechargeItem;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

public class AccountRechargeActivity extends ModelToolbarActivity implements AdapterView.OnItemClickListener {
    LoadingDialog progressDialog;
    private TextView balanceText;
    private RadioButton wxRadio;
    private RadioButton alipayRadio;
    private MyGridView rechargeGrid;
    private Button submitButton;
    private RadioGroup payTypeGroup;
    private RechargeAdapter rechargeAdapter;
    /**
     * Balance passed in the launching intent; it is shown only until the server balance replaces
     * it.
     */
    private double balance;
    /**
     * Grid entries in display order; the custom entry is edited in place when the user enters an
     * amount.
     */
    private List<RechargeItem> rechargeItems = new ArrayList<>();
    /**
     * The current choice, which RechargeAdapter compares by price to highlight cells; it starts as
     * the first entry so something is selected before any tap.
     */
    private RechargeItem selectedItem;

    private void initFloatWindow() {
        balanceText = (TextView) findViewById(R.id.accountRecharge_balance);
        wxRadio = (RadioButton) findViewById(R.id.accountRecharge_wx);
        alipayRadio = (RadioButton) findViewById(R.id.accountRecharge_alipay);
        rechargeGrid = (MyGridView) findViewById(R.id.accountRecharge_gridView);
        submitButton = (Button) findViewById(R.id.accountRecharge_submit);
        payTypeGroup = (RadioGroup) findViewById(R.id.accountRecharge_radioGroup);
        selectedItem = new RechargeItem(80, 8, "8元(80钻石)");
        rechargeItems.add(selectedItem);
        rechargeItems.add(new RechargeItem(80 * 6, 8 * 6, "48元(480钻石)"));
        rechargeItems.add(new RechargeItem(980, 98, "98元(980钻石)"));
        rechargeItems.add(new RechargeItem(1980, 198, "198元(1980钻石)"));
        rechargeItems.add(new RechargeItem(4980, 498, "498元(4980钻石)"));
        rechargeItems.add(new RechargeItem(9980, 998, "998元(9980钻石)"));
        rechargeItems.add(new RechargeItem(99990, 9999, "9999元(99990钻石)"));
        rechargeItems.add(new RechargeItem(-1, 0, "其他数量"));

        // Colours the checked payment option white and the other one in the normal black; each
        // branch updates both buttons.
        payTypeGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.accountRecharge_wx:
                        if (wxRadio.isChecked()) {
                            wxRadio.setTextColor(getResources().getColor(R.color.white));
                            alipayRadio.setTextColor(getResources().getColor(R.color.personInfoBlack));
                        }
                        break;
                    case R.id.accountRecharge_alipay:
                        if (alipayRadio.isChecked()) {
                            alipayRadio.setTextColor(getResources().getColor(R.color.white));
                            wxRadio.setTextColor(getResources().getColor(R.color.personInfoBlack));
                        }
                        break;
                }
            }
        });
        // Checks the first payment option at start, which fires the listener above and sets the
        // initial colours, unless the layout already has it checked.
        wxRadio.toggle();
    }

    /**
     * Posts the amount and pay type to apprecharge, and on success passes the response's pay_id,
     * pay_info and paylog_id to PayHelper. The loading dialog stays up after success, and
     * payResultReceiver handles it next.
     */
    private void startPayment(final int payType, String money) {
        progressDialog.showLoading();
        ApiClient.createUserRequest("apprecharge", context)
                .addParam("money", money)
                .addParam("pay_id", payType)
                .post(new ApiClient.ApiCallback() {
                    @Override
                    public void onResultFault(String errCode, String errMessage) {
                        super.onResultFault(errCode, errMessage);
                        if (progressDialog != null) {
                            progressDialog.dismiss();
                        }
                        LogUtil.toast(context, errMessage);
                    }

                    @Override
                    public void onResultOk(String response) {
                        try {
                            JSONObject json = new JSONObject(response);
                            int payId = json.getInt("pay_id");
                            String paylogInfo = json.getString("pay_info");
                            String logId = json.getString("paylog_id");
                            PayHelper.startPayment(AccountRechargeActivity.this, paylogInfo, payId, logId, null);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }
    /**
     * Handles the "pay_result" broadcast registered in onCreate. A true result shows a success
     * message on the dialog and fetches the balance again. Otherwise the dialog is closed and the
     * "info" extra is shown as a toast. The guard covers the whole if/else, so nothing happens
     * once the activity is finishing or destroyed.
     */
    BroadcastReceiver payResultReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            boolean result = intent.getBooleanExtra("result",false);
            if(!isFinishing()&&!isDestroyed())
            if (result) {
                progressDialog.showResultShort("充值成功");
                showFloatView();
            } else {
                progressDialog.dismiss();
                LogUtil.toast(context, intent.getStringExtra("info"));
            }
        }
    };

    /**
     * Fetches the user record and shows list.credit1, prefixed with 钻石, in balanceText; JSON
     * errors are only printed, so the previous text stays.
     */
    private void showFloatView() {
        ApiClient.createUserRequest("appusercenter", context).post(new ApiClient.ApiCallback() {
            @Override
            public void onResultFault(String fault, String errMessage) {
                super.onResultFault(fault, errMessage);
                LogUtil.toast(context, errMessage);
            }

            @Override
            public void onResultOk(String response) {
                try {
                    JSONObject response_status = new JSONObject(response);
                    JSONObject list = response_status.getJSONObject("list");
                    String credit1 = list.getString("credit1");
                    balanceText.setText("钻石" + credit1);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }
    /**
     * Accepts only ASCII digits, so "12.5" and "-3" are rejected. The pattern also matches the
     * empty string, which is why onItemClick checks for empty input first.
     */
    public static boolean isNumeric(String str){
        Pattern pattern = Pattern.compile("[0-9]*");
        return pattern.matcher(str).matches();
    }
    /**
     * Runs on submit: it needs a checked payment method and a selected entry with a nonzero price,
     * then sends ten times the price as money. For example, after a custom amount of 50 is
     * entered, price is 50 and money is "500".
     */
    private void onRoomClosed() {
        if (!wxRadio.isChecked() && !alipayRadio.isChecked()) {
            LogUtil.toast(context, "请选择支付方式");
            return;
        }
        // wxRadio gives pay type 2; otherwise alipayRadio is checked, since the return above has
        // ruled out neither, and gives 1.
        int payType = wxRadio.isChecked() ? 2 : 1;
        if (selectedItem == null) {
            LogUtil.toast(context, "请选择充值钻石数");
            return;
        } else if (selectedItem.price == 0) {
            LogUtil.toast(context, "请输入充值金额");
            return;
        }
        startPayment(payType, String.valueOf(selectedItem.price * 10));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_account_recharge);
        // Defaults to 0.0 when the extra is missing.
        balance = getIntent().getDoubleExtra("balance", 0.0);
        setupActionBar();
        setTitle(R.string.accountRecharge_title);
        initFloatWindow();
        // Sent before progressDialog exists, which is fine because its callbacks never touch the
        // dialog.
        showFloatView();
        // Shows the intent balance right away; showFloatView's response replaces it when it
        // arrives.
        balanceText.setText(String.valueOf(balance));
        progressDialog = new LoadingDialog(context);
        rechargeAdapter = new RechargeAdapter();
        rechargeGrid.setAdapter(rechargeAdapter);
        rechargeGrid.setOnItemClickListener(this);
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onRoomClosed();
            }
        });
        // Paired with the unregisterReceiver call in onDestroy.
        registerPrivateReceiver(payResultReceiver, new IntentFilter("pay_result"));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(payResultReceiver);
        if (progressDialog != null) {
            progressDialog.cancel();
            progressDialog = null;
        }
    }

    /**
     * Draws one cell per entry in rechargeItems, showing its showTitle. getItem and getItemId
     * return placeholders, so onItemClick finds the entry by position.
     */
    class RechargeAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return rechargeItems.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null)
                convertView = View.inflate(context, R.layout.recharge_money_item, null);

            TextView moneyNum = (TextView) convertView.findViewById(R.id.accountRecharge_itemNum);
            moneyNum.setText(rechargeItems.get(position).showTitle);
            // The highlight compares prices rather than identity, so every entry whose price
            // equals the selected one is highlighted. Both branches reset the colour and
            // background because convertView is reused.
            if (selectedItem != null && selectedItem.price == rechargeItems.get(position).price) {
                moneyNum.setTextColor(getResources().getColor(R.color.white));
                moneyNum.setBackground(getResources().getDrawable(R.drawable.recharge_button_checked));

            } else {
                moneyNum.setTextColor(getResources().getColor(R.color.personInfoBlack));
                moneyNum.setBackground(getResources().getDrawable(R.drawable.recharge_button_normal));
            }
            return convertView;
        }
    }


    /**
     * Makes the tapped entry the selection and redraws the grid. For the entry whose diamond is
     * -1, an input dialog opens. A valid number such as 50 sets price to 50 and the title to
     * "50元(500钻石)" on that same list entry, then redraws again. Empty or non-digit input leaves
     * the entry unchanged and shows a toast.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        selectedItem = rechargeItems.get(position);
        if (selectedItem.diamond == -1) {
            DialogHelper.showNumberInputDialog(context, "请输入充值金额", 6, 2, new DialogHelper.SelectionCallback() {
                @Override
                public void onSelected(String value) {
                    if (!TextUtils.isEmpty(value)&&isNumeric(value)) {
                        selectedItem.price = Integer.valueOf(value);
                        selectedItem.showTitle = selectedItem.price + "元(" + selectedItem.price * 10 + "钻石)";
                        rechargeAdapter.notifyDataSetChanged();
                    }else {
                        ToastUtils.showToast("请输入有效数字");
                    }
                }
            });
        }
        // Runs at once, before any dialog answer, so the highlight moves to the tapped cell.
        rechargeAdapter.notifyDataSetChanged();

    }
}
