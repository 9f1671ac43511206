/*
 * Lets the user type a remark name for the user given by the target_id extra and saves it to the
 * server. start opens it for a result with requestCode; after a successful save the trimmed text
 * is returned under remark_name with RESULT_OK and the screen finishes. Empty or whitespace-only
 * input is refused with a toast and no request is sent.
 */
package com.talsato.gartarex.duoban.Detail;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.AppCompatButton;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.talsato.gartarex.duoban.Base.ModelToolbarActivity;
import com.talsato.gartarex.duoban.R;
import com.talsato.gartarex.duoban.Utils.ApiClient;
import com.synoza.pipi91.Utils.LogUtil;

public class RecommendEditActivity extends ModelToolbarActivity {
    @BindView(R.id.edit)
    EditText edit;
    @BindView(R.id.save)
    AppCompatButton save;

    /**
     * Replaced in onCreate by the target_id extra that start writes.
     */
    private String targetId = "";
    /**
     * Passed to startActivityForResult, so the calling activity can match the returned result by
     * this value.
     */
    public static int requestCode = 1;

    public static void start(Activity context, String targetId) {
        Intent intent = new Intent(context, RecommendEditActivity.class);
        intent.putExtra("target_id", targetId);
        context.startActivityForResult(intent, requestCode);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        setResult(RESULT_CANCELED);
    }

    @OnClick(R.id.save)
    public void onViewClicked() {
        saveRemark();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recommend_edit);
        ButterKnife.bind(this);

        setTitle("编辑备注");
        setupActionBar();
        targetId = getIntent().getStringExtra("target_id");
    }

    /**
     * The text is trimmed before the check and before sending, so input of only spaces counts as
     * empty.
     */
    private void saveRemark() {
        final String remarkName = edit.getText().toString().trim();
        if (remarkName.isEmpty()) {
            LogUtil.toast(context, "备注不能空");
            return;
        }

        ApiClient.createUserRequest("appeditremarkname", context)
                .addParam("target_id", targetId)
                .addParam("remark_name", remarkName)
                .execute(new ApiClient.ApiCallback() {
                    @Override
                    public void onResultOk(String result) {
                        LogUtil.toast(context, "修改成功");
                        // The same trimmed value that was sent is returned under remark_name, so
                        // the caller can show it without reloading.
                        Intent intent = new Intent();
                        intent.putExtra("remark_name", remarkName);
                        setResult(RESULT_OK, intent);
                        finish();
                    }
                });
    }
}
