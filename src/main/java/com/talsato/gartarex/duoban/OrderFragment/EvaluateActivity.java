/*
 * Lets the user rate an order and write a review, then posts it to "appaddcommon" using the order
 * id from the "orderId" extra. The rating listener keeps score and its label text in step, and the
 * text watcher shows the typed length out of 60. On success it returns "flag" 1 with RESULT_OK,
 * which the order list reads as a reload signal, and finishes.
 */
package com.talsato.gartarex.duoban.OrderFragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.AppCompatRatingBar;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.talsato.gartarex.duoban.Base.ModelToolbarActivity;
import com.talsato.gartarex.duoban.R;
import com.talsato.gartarex.duoban.UI.LoadingDialog;
import com.talsato.gartarex.duoban.Utils.ApiClient;
import com.talsato.gartarex.duoban.Utils.AppConstants;
import com.synoza.pipi91.Utils.LogUtil;

/**
 * 评价UI
 *
 */
public class EvaluateActivity extends ModelToolbarActivity {

    @BindView(R.id.evaluate_check)
    CheckBox evaluateCheck;
    @BindView(R.id.evaluate_starText)
    TextView evaluateStarText;
    @BindView(R.id.evaluate_star)
    AppCompatRatingBar evaluateStar;
    @BindView(R.id.evaluate_content)
    EditText evaluateContent;
    @BindView(R.id.evaluate_num)
    TextView evaluateNum;
    @BindView(R.id.evaluate_submit)
    Button evaluateSubmit;
    @BindView(R.id.activity_evaluate)
    RelativeLayout activityEvaluate;
    /**
     * Set to null in onDestroy; the request callbacks check for null before using it.
     */
    LoadingDialog loadingDialog;
    /**
     * Whole stars from the rating bar. Zero means unrated and blocks submission.
     */
    private int score = 0;

    @OnClick(R.id.evaluate_submit)
    public void onClick() {
        // is_hid is sent as 1 when the checkbox is checked and 0 otherwise.
        int isHidden = evaluateCheck.isChecked() ? 1 : 0;
        if (score == 0) {
            LogUtil.toast(context, "请填写评分");
            return;
        }
        String content = evaluateContent.getText().toString().trim();
        // The trimmed length must be from 8 to 60 characters, so 7 or 61 are refused. The counter
        // below shows the untrimmed length.
        if (content.length() < 8 || content.length() > 60) {
            LogUtil.toast(context, "您输入的长度有误,请重新输入");
            return;
        }
        loadingDialog.showLoading();
        ApiClient.createUserRequest("appaddcommon", context).
                addParam("order_id", orderId).addParam("record", score).addParam("common", content).
                addParam("is_hid", isHidden).execute(new ApiClient.ApiCallback() {
            @Override
            public void onResultOk(String info) {
                if (loadingDialog != null) {
                    loadingDialog.showLoading(R.string.order_appraise_success);
                }
                Intent data = new Intent();
                data.putExtra("flag", 1);
                setResult(RESULT_OK, data);
                finish();
            }

            @Override
            public void onResultFault(String code, String info) {
                super.onResultFault(code, info);
                if (loadingDialog != null) {
                    loadingDialog.showResultShort(R.string.order_appraise_failed);
                }
            }
        });
    }

    /**
     * Null if the "orderId" extra is absent; it is sent as order_id.
     */
    private String orderId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_evaluate);
        ButterKnife.bind(this);
        setupActionBar();
        setTitle(R.string.evaluate_title);
        orderId = getIntent().getStringExtra("orderId");
        loadingDialog = new LoadingDialog(context);
        evaluateStar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar ratingBar, float v, boolean b) {
                evaluateStarText.setTextColor(getResources().getColor(R.color.text_normal_32));
                // The cast truncates, so a rating of 2.5 would show the label at index 1 and set
                // score to 2.
                if ( (int) v == 0  ) {
                    evaluateStarText.setText("请对本次服务进行打分");
                    evaluateStarText.setTextColor(getResources().getColor(R.color.text_normal_32));
                } else if (v < 2) {
                    evaluateStarText.setText(AppConstants.satisfactionLevels[0]);
                } else if (v < 3) {
                    evaluateStarText.setText(AppConstants.satisfactionLevels[1]);
                } else if (v < 4) {
                    evaluateStarText.setText(AppConstants.satisfactionLevels[2]);
                } else if (v < 5) {
                    evaluateStarText.setText(AppConstants.satisfactionLevels[3]);
                } else {
                    evaluateStarText.setText(AppConstants.satisfactionLevels[4]);
                }
                score = (int) v;
            }
        });

        evaluateContent.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence s, int i, int i1, int i2) {
                // Shows the raw character count, for example "(12/60)".
                evaluateNum.setText("(" + s.length() + "/60)");
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clearing the dialog makes a late request callback skip it.
        if (loadingDialog != null) {
            loadingDialog.cancel();
            loadingDialog = null;
        }
    }
}
