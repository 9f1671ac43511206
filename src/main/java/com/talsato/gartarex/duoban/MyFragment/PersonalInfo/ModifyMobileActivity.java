/*
 * Shows the bound mobile number passed in the "mobile" extra. Tapping the row opens
 * RegisterActivity with position 2 under request code 25138. When a started activity returns
 * RESULT_OK, this screen finishes, so a completed change closes it and goes back to whatever
 * opened it.
 */
package com.talsato.gartarex.duoban.MyFragment.PersonalInfo;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.talsato.gartarex.duoban.Account.RegisterActivity;
import com.talsato.gartarex.duoban.Base.ModelToolbarActivity;
import com.talsato.gartarex.duoban.R;
import com.talsato.gartarex.duoban.UI.TextLay;

public class ModifyMobileActivity extends ModelToolbarActivity {

    private String mobile;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only resultCode is tested, so any RESULT_OK closes this screen, whichever request it
        // answers; super still runs afterwards.
        if (resultCode == RESULT_OK) {
            finish();
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_modify_mobile);

        setupActionBar();
        setTitle("修改手机号码");

        mobile = getIntent().getStringExtra("mobile");

        TextLay modifyMobile = (TextLay) findViewById(R.id.modifyMobile);
        modifyMobile.setTitle("修改绑定手机号");
        modifyMobile.setContent(mobile);
        modifyMobile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, RegisterActivity.class);
                intent.putExtra("position", 2);
                startActivityForResult(intent, 25138);
            }
        });
    }
}
