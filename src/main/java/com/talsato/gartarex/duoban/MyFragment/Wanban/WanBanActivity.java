/*
 * Shows a seller's earnings summary and six entries to related screens. initFloatWindow finds the
 * views, labels them and routes their clicks to onClick. onResume calls showFloatView on every
 * return to this screen, so the today, total and balance figures are reloaded from the server each
 * time. The balance from that response is kept in credit and passed to the exchange screen.
 */
package com.talsato.gartarex.duoban.MyFragment.Wanban;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.talsato.gartarex.duoban.Base.ModelToolbarActivity;
import com.talsato.gartarex.duoban.Cash.CashActivity;
import com.talsato.gartarex.duoban.Cash.CashRecordActivity;
import com.talsato.gartarex.duoban.Cash.PaymentRecordActivity;
import com.talsato.gartarex.duoban.MyFragment.Ability.SelectAbilityActivity;
import com.talsato.gartarex.duoban.R;
import com.talsato.gartarex.duoban.UI.TextLay;
import com.talsato.gartarex.duoban.Utils.ApiClient;

import org.json.JSONException;
import org.json.JSONObject;

public class WanBanActivity extends ModelToolbarActivity implements View.OnClickListener {
    private TextView todayText, balanceText, totalText;
    private TextLay detailEntry, recordEntry, setEntry, issueEntry, cashEntry,changeEntry;
    /**
     * -1 marks that no balance has loaded yet; onClick uses it to ignore the exchange entry until
     * a response arrives.
     */
    private double credit=-1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_payment);
        setTitle(R.string.my_wanban);
        setupActionBar();
        initFloatWindow();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading here rather than in onCreate refreshes the figures after returning from the
        // cash or exchange screens.
        showFloatView();
    }

    private void initFloatWindow() {
        todayText = (TextView) findViewById(R.id.payment_taday);
        balanceText = (TextView) findViewById(R.id.payment_balance);
        totalText = (TextView) findViewById(R.id.payment_all);
        detailEntry = (TextLay) findViewById(R.id.payment_detail);
        recordEntry = (TextLay) findViewById(R.id.payment_record);
        setEntry = (TextLay) findViewById(R.id.payment_set);
        issueEntry = (TextLay) findViewById(R.id.payment_issue);
        cashEntry = (TextLay) findViewById(R.id.payment_cash);
        changeEntry = (TextLay) findViewById(R.id.tl_change);

        detailEntry.setTitle(getString(R.string.member_detail));
        recordEntry.setTitle(getString(R.string.member_cashRecord));
        setEntry.setTitle(getString(R.string.member_orderSet));
        issueEntry.setTitle(getString(R.string.member_issueAbility));
        cashEntry.setTitle(getString(R.string.member_cash));
        cashEntry.setTitleColor(R.color.colorPrimaryDark);
        changeEntry.setTitle(getString(R.string.balance_change));

        detailEntry.setDrawableLeft(R.drawable.income_icon);
        recordEntry.setDrawableLeft(R.drawable.catch_icon);
        setEntry.setDrawableLeft(R.drawable.getsetting_icon);
        issueEntry.setDrawableLeft(R.drawable.skill_icon);
        cashEntry.setDrawableLeft(R.drawable.withdraw_icon);
        changeEntry.setDrawableLeft(R.drawable.balance_change);

        setEntry.setOnClickListener(this);
        issueEntry.setOnClickListener(this);
        cashEntry.setOnClickListener(this);
        detailEntry.setOnClickListener(this);
        recordEntry.setOnClickListener(this);
        changeEntry.setOnClickListener(this);
    }

    private void showFloatView() {
        ApiClient.createUserRequest("appsellercenter", this.context)
                .execute(new ApiClient.ApiCallback() {
                    @Override
                    public void onResultOk(String response) {
                        try {
                            JSONObject json = new JSONObject(response);
                            double today = json.getDouble("today");
                            double total = json.getDouble("total");
                            // getDouble throws if a key is missing or not numeric. Because credit
                            // is assigned before the text is set, a later failure still leaves the
                            // new balance stored, while the views keep their old text.
                            credit = json.getDouble("credit");
                            todayText.setText(String.format(getString(R.string.moneyFormat), today));
                            totalText.setText(String.format(getString(R.string.moneyFormat), total));
                            balanceText.setText(String.format(getString(R.string.moneyFormat), credit));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onResultFault(String url, String msg) {
                        super.onResultFault(url, msg);
                    }
                });
    }

    @Override
    public void onClick(View v) {
        Intent intent = null;
        switch (v.getId()) {
            case R.id.payment_detail:
                intent = new Intent(this, PaymentRecordActivity.class);
                break;
            case R.id.payment_record:
                intent = new Intent(this, CashRecordActivity.class);
                break;
            case R.id.payment_set:
                intent = new Intent(this, AbilitySetActivity.class);
                break;
            case R.id.payment_issue:
                intent = new Intent(this, SelectAbilityActivity.class);
                break;
            case R.id.payment_cash:
                // Passes the displayed, formatted balance text rather than the number, so the cash
                // screen receives whatever moneyFormat produced.
                intent = new Intent(this, CashActivity.class).putExtra("cashNum", balanceText.getText().toString());
                break;
            case R.id.tl_change:
                // Tapping exchange before the first successful load does nothing, so
                // BalanceChangeActivity never receives the -1 placeholder.
                if (credit==-1){
                    return;
                }
                intent=new Intent(this,BalanceChangeActivity.class).putExtra("balance",credit);
                break;
            default:
                // Unknown ids return here, so startActivity below never runs with a null intent.
                return;
        }

        startActivity(intent);
    }
}
