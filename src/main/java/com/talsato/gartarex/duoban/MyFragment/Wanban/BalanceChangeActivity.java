/*
 * Lets the user convert part of a balance passed in by the caller into account balance. onCreate
 * reads that balance from the intent and shows it in the input hint. The submit handler checks the
 * typed amount, asks for confirmation, and then sends the request, closing the screen on success.
 */
package com.talsato.gartarex.duoban.MyFragment.Wanban;

import android.os.Bundle;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.talsato.gartarex.duoban.Base.ModelToolbarActivity;
import com.talsato.gartarex.duoban.R;
import com.talsato.gartarex.duoban.Utils.ApiClient;
import com.talsato.gartarex.duoban.Utils.DialogHelper;
import com.synoza.pipi91.Utils.LogUtil;

public class BalanceChangeActivity extends ModelToolbarActivity {


    @BindView(R.id.edit_num)
    EditText editNum;
    private double balance;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_balance_change);
        ButterKnife.bind(this);
        setTitle("余额兑换");
        setupActionBar();
        setNavigationIconRes(R.drawable.icon_back_new);
        // Defaults to 0 when no balance extra is passed, so any positive amount is then rejected
        // as insufficient.
        balance = getIntent().getDoubleExtra("balance", 0);
        editNum.setHint(String.format(getString(R.string.change_money), balance));
    }


    @OnClick(R.id.btn_submit)
    public void onViewClicked() {
        // The trimmed text, not the parsed number, is what gets sent. For example, "10.50" is sent
        // as typed.
        final String amount = editNum.getText().toString().trim();
        if (amount.length() == 0) {
            LogUtil.toast(context, "请输入兑换金额");
            return;
        }
        double parsedAmount;
        try {
            parsedAmount = Double.parseDouble(amount);
        } catch (NumberFormatException e) {
            LogUtil.toast(context, "请输入兑换金额");
            return;
        }
        // For example, a balance of 20 and an input of 25 stops here with a toast; an input equal
        // to the balance is allowed.
        if (balance < parsedAmount) {
            LogUtil.toast(context, "余额不足,请重新输入");
            return;
        }
        DialogHelper.showCashTipDialog(this.context, "是否确认兑换" + amount + "元?", new DialogHelper.SelectionCallback() {
            @Override
            public void onSelected(String selection) {
                // Only the selection "1" sends the request; any other selection does nothing.
                if (selection.equals("1")) {
                    ApiClient.createUserRequest("appincometobalance", context)
                            .addParam("money", new String[]{amount})
                            .execute(new ApiClient.ApiCallback() {
                                @Override
                                public void onResultOk(String response) {
                                    LogUtil.toast(context, "兑换成功");
                                    finish();
                                }
                            });
                }
            }
        });
    }
}
