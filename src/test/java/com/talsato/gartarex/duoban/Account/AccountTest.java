package com.talsato.gartarex.duoban.Account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.DialogInterface;
import android.support.design.widget.TabLayout;
import android.support.v7.app.AlertDialog;
import android.widget.RadioButton;
import android.widget.TextView;

import com.synoza.pipi91.R;
import com.talsato.gartarex.duoban.MainActivity;
import com.talsato.gartarex.duoban.MyFragment.SetActivity;
import com.talsato.gartarex.duoban.Utils.ApiClient;
import com.talsato.gartarex.duoban.Utils.CommonUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.AppHost;

/** The account jobs, through the app as its launcher starts it, against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {
    private AppHost host;

    @Before
    public void launch() throws Exception {
        host = AppHost.launch();
    }

    @After
    public void stop() {
        host.stop();
    }

    @Test
    public void newInstallStartsAtTheLoginScreen() {
        assertTrue(host.top() instanceof LoginActivity);
    }

    @Test
    public void newUserRegistersAndLandsOnTheMainScreenWithFourTabs() {
        register("13800000001", "abc12345", "小明");

        assertTrue(host.top() instanceof MainActivity);
        TabLayout tabs = host.view(R.id.tablayout);
        assertEquals(4, tabs.getTabCount());
        assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
        // The mine tab shows the new user's own figures from the user centre.
        tabs.getTabAt(3).select();
        host.settle();
        assertEquals("小明", ((TextView) host.view(R.id.my_name)).getText().toString());
        assertEquals("ID:10001", ((TextView) host.view(R.id.my_id)).getText().toString());
    }

    @Test
    public void aLoginOnAnotherDeviceSendsThisOneBackToTheLoginScreen() {
        register("13800000005", "abc12345", "小华");
        ApiClient.createRequest("applogin").addParam("mobile", "13800000005")
                .addParam("password", CommonUtils.signString("abc12345"))
                .post(new ApiClient.ApiCallback() {
                    @Override
                    public void onResultOk(String response) {
                    }
                });
        host.settle();

        // Back on the mine tab, it asks the user centre with the token the other device replaced.
        TabLayout tabs = host.view(R.id.tablayout);
        tabs.getTabAt(3).select();
        host.click(R.id.my_set);
        host.top().onBackPressed();
        host.settle();
        assertTrue(host.top() instanceof LoginActivity);
        assertEquals("账户已在其他设备登陆", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void registeredUserLogsInAndAWrongPasswordIsRefused() {
        register("13800000002", "abc12345", "小红");
        logOut();

        login("13800000002", "wrong999");
        assertTrue(host.top() instanceof LoginActivity);
        assertEquals("密码错误", ShadowToast.getTextOfLatestToast());

        login("13800000002", "abc12345");
        assertTrue(host.top() instanceof MainActivity);
    }

    @Test
    public void forgotPasswordSetsANewOneThatLogsIn() {
        register("13800000003", "abc12345", "小刚");
        logOut();

        host.click(R.id.loginForget);
        assertTrue(host.top() instanceof RegisterActivity);
        host.type(R.id.register_mobile, "13800000003");
        host.click(R.id.registerGetCode);
        host.type(R.id.registerCode, host.backend.backend.lastSmsCode());
        host.click(R.id.register_next);
        assertTrue(host.top() instanceof SetPwdActivity);
        host.type(R.id.setPwd, "new54321");
        host.click(R.id.register_next2);
        assertTrue(host.top() instanceof LoginActivity);

        login("13800000003", "abc12345");
        assertEquals("密码错误", ShadowToast.getTextOfLatestToast());
        login("13800000003", "new54321");
        assertTrue(host.top() instanceof MainActivity);
    }

    @Test
    public void loggingOutReturnsToTheLoginScreen() {
        register("13800000004", "abc12345", "小丽");
        logOut();

        assertTrue(host.top() instanceof LoginActivity);
        // A new start goes to the login screen again: nobody is logged in.
        host.launchLauncher();
        assertTrue(host.top() instanceof LoginActivity);
    }

    /** Register: SMS code, mobile, password, profile (avatar, name, sex, birthday). */
    private void register(String mobile, String password, String name) {
        host.click(R.id.login_register);
        assertTrue(host.top() instanceof RegisterActivity);
        host.type(R.id.register_mobile, mobile);
        host.click(R.id.registerGetCode);
        assertNotNull(host.backend.backend.lastSmsCode());
        host.type(R.id.registerCode, host.backend.backend.lastSmsCode());
        host.click(R.id.register_next);
        assertTrue(host.top() instanceof SetPwdActivity);
        host.type(R.id.setPwd, password);
        host.click(R.id.register_next2);
        assertTrue(host.top() instanceof SetInfoActivity);
        host.type(R.id.registerName, name);
        host.click(R.id.registerSetInfoSexLay);
        Dialog sexDialog = ShadowDialog.getLatestDialog();
        ((RadioButton) sexDialog.findViewById(R.id.personal_nan)).setChecked(true);
        confirm(sexDialog);
        host.click(R.id.registerSetInfoBirthdayLay);
        confirm(ShadowDialog.getLatestDialog());
        host.click(R.id.register_finish);
    }

    private void login(String mobile, String password) {
        host.type(R.id.loginAccount, mobile);
        host.type(R.id.loginPwd, password);
        host.click(R.id.login_login);
    }

    /** Mine tab, settings, sign out, confirm. */
    private void logOut() {
        TabLayout tabs = host.view(R.id.tablayout);
        tabs.getTabAt(3).select();
        host.settle();
        host.click(R.id.my_set);
        assertTrue(host.top() instanceof SetActivity);
        host.click(R.id.set_exit);
        confirm(ShadowDialog.getLatestDialog());
        assertTrue(host.top() instanceof LoginActivity);
    }

    private void confirm(Dialog dialog) {
        ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        host.settle();
    }
}
