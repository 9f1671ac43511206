/*
 * Shows a screen with a mobile number field, a code field and two buttons, one to request a code
 * and one to submit, with both buttons routed to the same click handler through ButterKnife.
 */
package com.talsato.gartarex.duoban.Cash;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.talsato.gartarex.duoban.Base.ModelToolbarActivity;
import com.talsato.gartarex.duoban.R;

public class ZmActivity extends ModelToolbarActivity {

    @BindView(R.id.zm_mobile)
    EditText zmMobile;
    @BindView(R.id.zm_getCode)
    Button zmGetCode;
    @BindView(R.id.zm_code)
    EditText zmCode;
    @BindView(R.id.zm_submit)
    Button zmSubmit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_zm);
        // Binding fills the four view fields and attaches the click handler, so it has to run
        // after setContentView.
        ButterKnife.bind(this);
        initToolbar();
        setTitle(R.string.zm_title);
    }

    @OnClick({R.id.zm_getCode, R.id.zm_submit})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.zm_getCode:
                break;
            case R.id.zm_submit:
                break;
        }
    }
}
