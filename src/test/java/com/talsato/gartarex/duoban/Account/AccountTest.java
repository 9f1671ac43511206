package com.talsato.gartarex.duoban.Account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.design.widget.TabLayout;
import android.widget.TextView;

import com.synoza.pipi91.R;
import com.talsato.gartarex.duoban.MainActivity;
import com.talsato.gartarex.duoban.Utils.ApiClient;
import com.talsato.gartarex.duoban.Utils.CommonUtils;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import standin.AppHost;
import standin.AppUser;

/** The account jobs, through the app as its launcher starts it, against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {
    @Rule
    public final AppHost host = new AppHost();

    @Test
    public void newInstallStartsAtTheLoginScreen() {
        // With nobody logged in, the launcher ends on LoginActivity.
        assertTrue(host.top() instanceof LoginActivity);
    }

    @Test
    public void newUserRegistersAndLandsOnTheMainScreenWithFourTabs() {
        AppUser.register(host, "13800000001", "abc12345", "小明");

        assertTrue(host.top() instanceof MainActivity);
        TabLayout tabs = host.view(R.id.tablayout);
        assertEquals(4, tabs.getTabCount());
        assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
        // The mine tab shows the new user's own figures from the user centre.
        tabs.getTabAt(3).select();
        host.settle();
        assertEquals("小明", ((TextView) host.view(R.id.my_name)).getText().toString());
        // The first user registered in a fresh backend gets ID 10001.
        assertEquals("ID:10001", ((TextView) host.view(R.id.my_id)).getText().toString());
    }

    @Test
    public void aLoginOnAnotherDeviceSendsThisOneBackToTheLoginScreen() {
        AppUser.register(host, "13800000005", "abc12345", "小华");
        // A bare applogin call for the same number, with the password signed the way the app signs
        // it, stands for the other device; its reply is dropped.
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
        // Opening settings and backing out brings the mine tab back; the app then ends on
        // LoginActivity with the toast.
        host.click(R.id.my_set);
        host.top().onBackPressed();
        host.settle();
        assertTrue(host.top() instanceof LoginActivity);
        assertEquals("账户已在其他设备登陆", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void registeredUserLogsInAndAWrongPasswordIsRefused() {
        AppUser.register(host, "13800000002", "abc12345", "小红");
        AppUser.logOut(host);

        // A wrong password leaves the app on LoginActivity with a toast.
        AppUser.login(host, "13800000002", "wrong999");
        assertTrue(host.top() instanceof LoginActivity);
        assertEquals("密码错误", ShadowToast.getTextOfLatestToast());

        AppUser.login(host, "13800000002", "abc12345");
        assertTrue(host.top() instanceof MainActivity);
    }

    @Test
    public void forgotPasswordSetsANewOneThatLogsIn() {
        AppUser.register(host, "13800000003", "abc12345", "小刚");
        AppUser.logOut(host);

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

        // After the reset, the old password is refused.
        AppUser.login(host, "13800000003", "abc12345");
        assertEquals("密码错误", ShadowToast.getTextOfLatestToast());
        AppUser.login(host, "13800000003", "new54321");
        assertTrue(host.top() instanceof MainActivity);
    }

    @Test
    public void loggingOutReturnsToTheLoginScreen() {
        AppUser.register(host, "13800000004", "abc12345", "小丽");
        AppUser.logOut(host);

        assertTrue(host.top() instanceof LoginActivity);
        // A new start goes to the login screen again: nobody is logged in.
        host.launchLauncher();
        assertTrue(host.top() instanceof LoginActivity);
    }

}
