/*
 * Shows where a skill application stands, using the status, title, typeId and goodsId passed in
 * the intent. A status of 3 shows the failed label and the apply button, and any other status
 * shows the in-progress label and text. An "apprefuse" request for the typeId fetches server text
 * that replaces the content view: the remark, formatted as a failure reason, when status is 3, and
 * otherwise the tips. The apply button reopens IssueAbilityActivity with the same four extras and
 * closes this screen.
 */
package com.talsato.gartarex.duoban.MyFragment.Ability;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.talsato.gartarex.duoban.Base.ModelToolbarActivity;
import com.talsato.gartarex.duoban.R;
import com.talsato.gartarex.duoban.Utils.ApiClient;
import com.synoza.pipi91.Utils.LogUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @Use:技能申请状态
 */

public class AbilityStatusActivity extends ModelToolbarActivity {

    private String title;
    private int status;
    private TextView contentView;
    private String typeId;

    /**
     * The callback writes contentView and branches on status, so both must be set before the
     * response arrives. A missing remark or tips key gives an empty string rather than an
     * exception.
     */
    private void initFloatWindow() {
        ApiClient.createUserRequest("apprefuse", context).addParams("cate_id", new String[]{typeId}).execute(new ApiClient.ApiCallback() {
            @Override
            public void onResultFault(String code, String msg) {
                super.onResultFault(code, msg);
                LogUtil.toast(context, msg);
            }

            @Override
            public void onResultOk(String result) {

                try {
                    JSONObject object = new JSONObject(result);
                    if (status == 3) {
                        String reason = object.optString("remark", "");
                        contentView.setText(String.format(getString(R.string.abilityStatus_failedReason), reason));
                    } else {
                        contentView.setText(object.optString("tips", ""));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ability_status);
        setupActionBar();
        // status 3：审核失败，显示原因，可重新提交审核
        status = getIntent().getIntExtra("status", 0);
        title = getIntent().getStringExtra("title");
        typeId = getIntent().getStringExtra("typeId");
        String goodsId = getIntent().getStringExtra("goodsId");

        setTitle(title);
        TextView abilityStatus = (TextView) findViewById(R.id.abilityStatus);
        contentView = (TextView) findViewById(R.id.abilityStatusContent);
        Button apply = (Button) findViewById(R.id.abilityStatusApply);
        // The request goes out before the default texts below are set. When its callback lands
        // after onCreate, the server text replaces the in-progress text.
        initFloatWindow();

        if (status == 3) {
            abilityStatus.setText(getString(R.string.abilityStatus_failed));
            apply.setVisibility(View.VISIBLE);
        } else {
            abilityStatus.setText(getString(R.string.abilityStatus_ing));
            contentView.setText(getString(R.string.abilityStatus_ingText));
        }

        apply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With status 3, IssueAbilityActivity loads the saved skill for editing, because
                // any non-zero status does so there. finish() removes this screen so that back
                // does not return to the old status.
                startActivity(new Intent(context, IssueAbilityActivity.class)
                        .putExtra("title", title)
                        .putExtra("typeId", typeId)
                        .putExtra("goodsId", goodsId)
                        .putExtra("status", status));
                finish();
            }
        });

    }
}
