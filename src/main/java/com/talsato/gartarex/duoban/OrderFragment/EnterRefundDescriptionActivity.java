/*
 * Collects a refund description and returns it to the caller under "reason_info" with RESULT_OK.
 * An empty entry shows a toast and keeps the screen open.
 */
package com.talsato.gartarex.duoban.OrderFragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.AppCompatEditText;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.talsato.gartarex.duoban.Base.ModelToolbarActivity;
import com.talsato.gartarex.duoban.R;
import com.synoza.pipi91.Utils.LogUtil;

public class EnterRefundDescriptionActivity extends ModelToolbarActivity {

    @BindView(R.id.edit)
    AppCompatEditText edit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_enter_refund_description);
        setTitle(R.string.refund_description);
        setupActionBar();
        // Binding follows setContentView so that the edit field and the submit button already
        // exist in the layout.
        ButterKnife.bind(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        setResult(100);
    }

    /**
     * Called through the generated view binding when submit is clicked. The text is not trimmed,
     * so only a zero-length entry is refused.
     */
    @OnClick(R.id.submit)
    public void onViewClicked() {
        String reason = edit.getText().toString();
        if (reason.isEmpty())
            LogUtil.toast(context, "请输入退款说明");
        else{
            setResult(RESULT_OK, new Intent().putExtra("reason_info",reason));
            finish();
        }
    }
}
