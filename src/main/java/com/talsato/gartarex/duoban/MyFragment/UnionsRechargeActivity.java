/*
 * Shows a recharge form with balance texts, three payment radio buttons, an amount field and a
 * referrer phone field. onCreate inflates the layout and sets up the toolbar; initFloatWindow then
 * looks up every view and attaches the amount cap, and only after that is the submit button wired
 * to showFloatView for input checks. Tapping the unions row opens MemberRechargeActivity through
 * onClick.
 */
package com.talsato.gartarex.duoban.MyFragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import com.talsato.gartarex.duoban.Base.ModelToolbarActivity;
import com.talsato.gartarex.duoban.MyFragment.Wanban.MemberRechargeActivity;
import com.talsato.gartarex.duoban.R;
import com.talsato.gartarex.duoban.UI.TextLay;
import com.synoza.pipi91.Utils.LogUtil;

public class UnionsRechargeActivity extends ModelToolbarActivity implements View.OnClickListener {


    //联盟入口
    private TextLay unionsLayout;
    private TextView balanceText;
    private TextView discountText;
    private TextView accumulationText;
    //支付方式
    RadioButton type1Radio;
    RadioButton type2Radio;
    RadioButton type3Radio;
    //充值钻石数
    EditText inputEdit;
    //介绍人手机号
    EditText introduceMobileEdit;
    //提交
    Button submitButton;


    /**
     * Must run after setContentView, since every findViewById here searches the inflated layout;
     * submitButton stays null until this returns.
     */
    private void initFloatWindow() {
        unionsLayout = (TextLay) findViewById(R.id.unionsRecharge_unions);
        balanceText = (TextView) findViewById(R.id.unionsRecharge_balance);
        discountText= (TextView) findViewById(R.id.unionsRecharge_discount);
        accumulationText = (TextView) findViewById(R.id.unionsRecharge_accumulation);
        type1Radio = (RadioButton) findViewById(R.id.unionsRecharge_type1);
        type2Radio= (RadioButton) findViewById(R.id.unionsRecharge_type2);
        type3Radio = (RadioButton) findViewById(R.id.unionsRecharge_type3);
        inputEdit = (EditText) findViewById(R.id.unionsRecharge_input);
        introduceMobileEdit = (EditText) findViewById(R.id.unionsRecharge_introduceMobile);
        submitButton = (Button) findViewById(R.id.unionsRecharge_submit);

        unionsLayout.setTitle(getString(R.string.unionsRecharge_unions));
        unionsLayout.setOnClickListener(this);
        inputEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Cap the amount at 100000
                if (s.length() > 0) {
                    try {
                        if (Integer.parseInt(s.toString()) > 100000)
                            inputEdit.setText("100000");
                    } catch (NumberFormatException e) {
                        // A digit-only string too long for an int, such as "99999999999", throws
                        // NumberFormatException and is capped too; text with any non-digit fails
                        // the match and is left unchanged.
                        if (s.toString().matches("\\d+"))
                            inputEdit.setText("100000");
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    private void showFloatView(){
        // Checks the amount first, then whether any of the three payment types is checked; each
        // failed check passes its own message to LogUtil.toast. Because of trim, an amount of only
        // spaces counts as empty.
        if (inputEdit.getText().toString().trim().isEmpty())
            LogUtil.toast(context, "\u8bf7\u8f93\u5165\u5145\u503c\u94bb\u77f3\u6570");
        else if (type1Radio.isChecked()||type2Radio.isChecked()||type3Radio.isChecked()){

        }
        else
            LogUtil.toast(context, "\u8bf7\u9009\u62e9\u652f\u4ed8\u65b9\u5f0f");
    }


    @Override
    public void onClick(View v) {
        // Only the unions row is handled here; the submit button has its own listener, set in
        // onCreate.
        switch (v.getId()){
            case R.id.unionsRecharge_unions:
                startActivity(new Intent(context,MemberRechargeActivity.class));
                break;
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_unions_recharge);
        setTitle(R.string.unionsRecharge_title);
        initToolbar();
        initFloatWindow();
        // Set after initFloatWindow, so submitButton has already been found.
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showFloatView();
            }
        });
    }
}
