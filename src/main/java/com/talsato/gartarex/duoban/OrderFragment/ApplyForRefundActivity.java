/*
 * Collects a refund reason and submits a refund for one order. Tapping the reason text starts the
 * description screen for a result. onActivityResult stores the returned reason_info and shows it.
 * Tapping submit sends the order id, the operation and the reason once a reason exists. On success
 * the screen returns RESULT_OK with flag 1 and closes.
 */
package com.talsato.gartarex.duoban.OrderFragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.talsato.gartarex.duoban.Base.ModelToolbarActivity;
import com.talsato.gartarex.duoban.R;
import com.talsato.gartarex.duoban.UI.LoadingDialog;
import com.talsato.gartarex.duoban.Utils.ApiClient;
import com.synoza.pipi91.Utils.LogUtil;

/**
 * Refund request for the order in the "orderId" extra. The reason is written in
 * EnterRefundDescriptionActivity; submitting sends it through appordercontrol with the operation
 * "refund", and the caller gets flag 1 back so it refetches the order.
 */
public class ApplyForRefundActivity extends ModelToolbarActivity implements View.OnClickListener {
    /**
     * Request code that identifies the reason screen's reply in onActivityResult.
     */
    private static final int REQUEST_REASON = 1;

    TextView reasonText;
    Button submitButton;
    LoadingDialog loadingDialog;
    String orderId;
    /**
     * Starts empty, so tapping submit before a reason is entered only shows a prompt.
     */
    String reason = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_apply_for_refund);
        setupActionBar();
        setTitle("申请退款");
        orderId = getIntent().getStringExtra("orderId");
        loadingDialog = new LoadingDialog(context);
        reasonText = (TextView) findViewById(R.id.refund_reason);
        submitButton = (Button) findViewById(R.id.refund_submit);
        reasonText.setOnClickListener(this);
        submitButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.refund_reason:
                startActivityForResult(new Intent(context, EnterRefundDescriptionActivity.class), REQUEST_REASON);
                break;
            case R.id.refund_submit:
                if (reason.isEmpty())
                    LogUtil.toast(context, "请输入退款说明");
                else
                    applyForRefund();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled or unrelated result leaves the previous reason in place.
        if (requestCode == REQUEST_REASON && resultCode == RESULT_OK && data != null) {
            reason = data.getStringExtra("reason_info");
            reasonText.setText(reason);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    private void applyForRefund() {
        // The loading dialog covers the request; it is dismissed on success and replaced by the
        // error message on failure.
        loadingDialog.showLoading();
        ApiClient.createUserRequest("appordercontrol", context)
                .addParam("order_id", new String[]{orderId})
                .addParam("operation", new String[]{"refund"})
                .addParam("reason", new String[]{reason})
                .execute(new ApiClient.ApiCallback() {
                    @Override
                    public void onResultOk(String result) {
                        loadingDialog.dismiss();
                        LogUtil.toast(context, "退款申请已提交");
                        // The result must be set before finish for the caller to receive it.
                        setResult(RESULT_OK, new Intent().putExtra("flag", 1));
                        finish();
                    }

                    @Override
                    public void onResultFault(String code, String msg) {
                        // The base handling runs first, then the server's message takes the place
                        // of the spinner.
                        super.onResultFault(code, msg);
                        loadingDialog.showResult(msg);
                    }
                });
    }
}
