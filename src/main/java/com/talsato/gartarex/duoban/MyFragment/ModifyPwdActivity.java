/*
 * Password change form. The toolbar save action checks the three fields locally and, if they pass,
 * sends the old and new passwords through CommonUtils.signString in an "appeditpwd" user request.
 * A server fault shows the server's message, while success shows a toast and closes the screen.
 * The menu is rebuilt on every prepare and holds one always-visible save item with id 1.
 */
package com.talsato.gartarex.duoban.MyFragment;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.talsato.gartarex.duoban.Base.ModelToolbarActivity;
import com.talsato.gartarex.duoban.R;
import com.talsato.gartarex.duoban.Utils.ApiClient;
import com.talsato.gartarex.duoban.Utils.CommonUtils;
import com.synoza.pipi91.Utils.LogUtil;

public class ModifyPwdActivity extends ModelToolbarActivity {
    @BindView(R.id.modifyPwd_old)
    EditText modifyPwdOld;
    @BindView(R.id.modifyPwd_new)
    EditText modifyPwdNew;
    @BindView(R.id.modifyPwd_reNew)
    EditText modifyPwdReNew;


    private void initFloatWindow(){
        // Trimmed values are both checked and sent, so leading and trailing spaces never reach the
        // request.
        String oldPwd = modifyPwdOld.getText().toString().trim();
        String mewPwd = modifyPwdNew.getText().toString().trim();
        String reNewPwd = modifyPwdReNew.getText().toString().trim();

        if(oldPwd.isEmpty() || mewPwd.isEmpty() || reNewPwd.isEmpty()){
            LogUtil.toast(context,"请完整输入信息");
            return;
        }

        // The new password must be 6 to 20 ASCII letters or digits: "abc123" passes, while "abc12"
        // and "abc_123" fail. The old password gets only the empty check.
        if(!mewPwd.matches("[a-zA-Z0-9]{6,20}")){
            LogUtil.toast(context, "密码格式错误,请重新输入");
            return;
        }

        // Equality with an already valid new password makes the re-entry valid too, so it needs no
        // format check of its own.
        if(!mewPwd.equals(reNewPwd)){
            LogUtil.toast(context, "两次密码不一致,请重新输入");
            return;
        }

        ApiClient.createUserRequest("appeditpwd",context)
                .addParam("old_password",new String[]{CommonUtils.signString(oldPwd)})
                .addParam("new_password",new String[]{CommonUtils.signString(mewPwd)})
                .execute(new ApiClient.ApiCallback() {
                    @Override
                    public void onResultFault(String code, String msg) {
                        super.onResultFault(code, msg);
                        LogUtil.toast(context,msg);
                    }

                    @Override
                    public void onResultOk(String result) {
                        LogUtil.toast(context,"修改成功");
                        finish();
                    }
                });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_modify_pwd);
        ButterKnife.bind(this);
        initToolbar();
        setTitle("修改密码");
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
        // Clearing first keeps repeated prepares from stacking extra save items.
        menu.clear();
        MenuItem save = menu.add(Menu.NONE, 1, Menu.NONE, "保存");
        save.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // Id 1 is the save item added in onPrepareOptionsMenu.
            case 1:
                initFloatWindow();
                break;
            case android.R.id.home:
                finish();
        }
        // Asks for a fresh onPrepareOptionsMenu after any selection.
        invalidateOptionsMenu();
        return true;
    }
}
