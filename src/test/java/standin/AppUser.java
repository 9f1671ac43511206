/*
 * Static helpers that drive the account screens through AppHost's typing, clicks and settling. At
 * each step they assert which screen is on top. register starts from the login screen and requests
 * an SMS code before reading it back from the backend. logOut goes through tab 3 and settings.
 * Each dialog is taken as ShadowDialog's latest and confirmed with its positive button.
 */
package standin;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.DialogInterface;
import android.support.design.widget.TabLayout;
import android.support.v7.app.AlertDialog;
import android.widget.RadioButton;

import com.synoza.pipi91.R;
import com.talsato.gartarex.duoban.Account.LoginActivity;
import com.talsato.gartarex.duoban.Account.RegisterActivity;
import com.talsato.gartarex.duoban.Account.SetInfoActivity;
import com.talsato.gartarex.duoban.Account.SetPwdActivity;
import com.talsato.gartarex.duoban.MyFragment.SetActivity;

import org.robolectric.shadows.ShadowDialog;

/** What a person does on the account screens, step by step, through AppHost. */
public final class AppUser {
    /**
     * No instances; every member is static.
     */
    private AppUser() {
    }

    /** From the login screen: SMS code, mobile, password, profile (avatar, name, sex, birthday). */
    public static void register(AppHost host, String mobile, String password, String name) {
        host.click(R.id.login_register);
        assertTrue(host.top() instanceof RegisterActivity);
        host.type(R.id.register_mobile, mobile);
        host.click(R.id.registerGetCode);
        // The code is read only after the request that makes the backend send it; asking earlier
        // would fail this null check.
        assertNotNull(host.backend.backend.lastSmsCode());
        host.type(R.id.registerCode, host.backend.backend.lastSmsCode());
        host.click(R.id.register_next);
        assertTrue(host.top() instanceof SetPwdActivity);
        host.type(R.id.setPwd, password);
        host.click(R.id.register_next2);
        assertTrue(host.top() instanceof SetInfoActivity);
        host.type(R.id.registerName, name);
        host.click(R.id.registerSetInfoSexLay);
        // The sex dialog's radio button is checked directly, then the dialog is confirmed.
        Dialog sexDialog = ShadowDialog.getLatestDialog();
        ((RadioButton) sexDialog.findViewById(R.id.personal_nan)).setChecked(true);
        confirm(host, sexDialog);
        host.click(R.id.registerSetInfoBirthdayLay);
        // The birthday dialog is confirmed with whatever value it already shows.
        confirm(host, ShadowDialog.getLatestDialog());
        host.click(R.id.register_finish);
    }

    public static void login(AppHost host, String mobile, String password) {
        host.type(R.id.loginAccount, mobile);
        host.type(R.id.loginPwd, password);
        host.click(R.id.login_login);
    }

    /** Mine tab, settings, sign out, confirm. */
    public static void logOut(AppHost host) {
        TabLayout tabs = host.view(R.id.tablayout);
        // Selecting tab 3 is followed by a settle, so my_set is shown before it is clicked.
        tabs.getTabAt(3).select();
        host.settle();
        host.click(R.id.my_set);
        assertTrue(host.top() instanceof SetActivity);
        host.click(R.id.set_exit);
        confirm(host, ShadowDialog.getLatestDialog());
        assertTrue(host.top() instanceof LoginActivity);
    }

    /**
     * The cast needs a support AlertDialog; any other dialog type throws ClassCastException.
     * Settling afterwards lets the next screen or dialog appear.
     */
    private static void confirm(AppHost host, Dialog dialog) {
        ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        host.settle();
    }
}
