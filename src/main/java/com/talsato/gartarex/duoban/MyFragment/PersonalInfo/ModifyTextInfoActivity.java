/*
 * Edits one profile text field. The caller supplies the title, hint, length bounds, input type and
 * a position through intent extras. The Save menu item checks the trimmed text, then either posts
 * it to "appinfoedit" under keys[position] or, for position 20, hands it straight back. On success
 * the activity finishes with RESULT_OK and puts the text in the "content" extra.
 */
package com.talsato.gartarex.duoban.MyFragment.PersonalInfo;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.InputType;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.talsato.gartarex.duoban.Base.ModelToolbarActivity;
import com.talsato.gartarex.duoban.R;
import com.talsato.gartarex.duoban.Utils.ApiClient;
import com.synoza.pipi91.Utils.LogUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class ModifyTextInfoActivity extends ModelToolbarActivity {

    /**
     * Indexed by position: 0 nickname, 1 sign, 2 qq, 3 yy, 4 long (shown as height by
     * MyInfoActivity), 5 weight, 6 vocation, 7 school, 8 interest. The same string is sent as
     * "type" and as the parameter name.
     */
    private String[] keys = {"nickname", "sign", "qq", "yy", "long", "weight", "vocation", "school", "interest"};

    private EditText inputEdit;
    private int maxNum;
    private int minNum;
    private int position = 0;
    private String title;
    private String hint;
    private int inputType;

    private void save() {
        String s = inputEdit.getText().toString().trim();

        // Only the minimum is checked here, because the LengthFilter set in onCreate caps the
        // maximum while typing. With minNum 2, " a " trims to "a" and is rejected.
        if (s.length() < minNum) {
            LogUtil.toast(context, "长度有误,请重新输入");
            return;
        }

        // position 20 只把内容返回给调用方, 不提交到服务器
        if (position == 20) {
            returnResult();
            return;
        }

        // On success the server's "info" message is toasted and the text is returned. A fault, or
        // a reply that isn't JSON, keeps the screen open.
        ApiClient.createUserRequest("appinfoedit", context)
                .addParam("type", new String[]{keys[position]})
                .addParam(keys[position], new String[]{s})
                .execute(new ApiClient.ApiCallback() {

                    @Override
                    public void onResultFault(String fault, String assistMsg) {
                        super.onResultFault(fault, assistMsg);
                        LogUtil.toast(context, assistMsg);
                    }

                    @Override
                    public void onResultOk(String result) {
                        JSONObject json;

                        try {
                            json = new JSONObject(result);
                            LogUtil.toast(context, json.getString("info"));
                            returnResult();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    private void returnResult() {
        // Reads the edit box afresh, so the returned content is whatever it holds at return time.
        String s = inputEdit.getText().toString().trim();
        Intent intent = new Intent();
        intent.putExtra("content", s);
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_modify_text_info);

        setupActionBar();

        title = getIntent().getStringExtra("title");
        maxNum = getIntent().getIntExtra("maxNum", 20);
        minNum = getIntent().getIntExtra("minNum", 0);
        inputType = getIntent().getIntExtra("inputType", InputType.TYPE_CLASS_TEXT);
        hint = getIntent().getStringExtra("hint");
        position = getIntent().getIntExtra("position", 0);

        setTitle(title);

        inputEdit = (EditText) findViewById(R.id.modifyInfo_edit);
        // A null or empty hint falls back to the length range: minNum 2 and maxNum 10 show
        // "(2-10个字)".
        inputEdit.setHint(hint == null || hint.isEmpty() ? "(" + minNum + "-" + maxNum + "个字)" : hint);
        inputEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxNum)});

        LinearLayout.LayoutParams layoutParams;

        // Position 20 gets a 240-pixel, top-aligned multi-line box and ignores inputType. Other
        // positions get a single 120-pixel line with the caller's input type.
        if (position == 20) {
            layoutParams = (LinearLayout.LayoutParams) inputEdit.getLayoutParams();
            layoutParams.height = 240;
            inputEdit.setGravity(Gravity.TOP);
        } else {
            layoutParams = (LinearLayout.LayoutParams) inputEdit.getLayoutParams();
            layoutParams.height = 120;
            inputEdit.setLines(1);
            inputEdit.setInputType(inputType);
        }

        inputEdit.setLayoutParams(layoutParams);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        final int itemId = item.getItemId();
        switch (itemId) {
            // Id 1 is the Save item added in onPrepareOptionsMenu, so the two must stay equal.
            case 1:
                save();
                break;
            case android.R.id.home:
                finish();
                break;
        }
        // Rebuilds the menu. onPrepareOptionsMenu clears it before adding Save, so the item is
        // never duplicated.
        invalidateOptionsMenu();
        return true;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
        menu.clear();
        menu.add(Menu.NONE, 1,
                Menu.NONE, "保存")
                .setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        return true;
    }
}
