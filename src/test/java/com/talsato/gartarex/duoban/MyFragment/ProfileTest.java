/*
 * Drives the profile screens end to end through the AppHost rule. Each test registers an account
 * on its own phone number, opens the Mine tab and reaches MyInfoActivity through openMyInfo. The
 * first test edits the name and signature through edit, which also checks the success toast, then
 * checks the backend's appuserinfo answer and the Mine tab. The second changes the mobile number
 * through the register screen's SMS flow and proves it by logging in. The third sets a birthday in
 * the date dialog and reads the age row; every test tells screens apart by the class of
 * host.top().
 */
package com.talsato.gartarex.duoban.MyFragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.DatePicker;
import android.widget.TextView;

import com.synoza.pipi91.R;
import com.talsato.gartarex.duoban.Account.LoginActivity;
import com.talsato.gartarex.duoban.Account.RegisterActivity;
import com.talsato.gartarex.duoban.Detail.UserDetailActivity;
import com.talsato.gartarex.duoban.MainActivity;
import com.talsato.gartarex.duoban.MyFragment.PersonalInfo.ModifyMobileActivity;
import com.talsato.gartarex.duoban.MyFragment.PersonalInfo.ModifyTextInfoActivity;
import com.talsato.gartarex.duoban.MyFragment.PersonalInfo.MyInfoActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;
import java.util.Map;

import standin.AppHost;
import standin.AppUser;
import standin.Device;

/** My profile: avatar, birthday, nickname and signature change; the mobile number changes with an SMS code. */
@RunWith(RobolectricTestRunner.class)
public class ProfileTest {
    @Rule
    public final AppHost host = new AppHost();

    @Test
    public void theProfileChangesAndTheMineTabShowsIt() throws Exception {
        Mine.registerAndOpenMineTab(host, "13800001631", "小资");
        // The device photo and the granted permissions are set before any screen opens; the avatar
        // step below picks one photo from them.
        Mine.photosOnDevice("face.png");
        Mine.allowPermissions();
        openMyInfo();
        // host.texts() is passed as the failure message, so a miss prints everything that was on
        // screen; the new account's number must be among it.
        assertTrue(host.texts(), host.texts().contains("13800001631"));

        edit(R.id.myInfo_name, "新名字");
        edit(R.id.myInfo_sign, "今天也要开心");
        assertTrue(host.texts(), host.texts().contains("新名字"));
        assertTrue(host.texts().contains("今天也要开心"));
        // Accepts the date dialog as it opens; the only check that follows from it is that
        // constellation is non-empty on the backend.
        host.click(R.id.myInfo_age);
        Mine.confirm(host);
        // One photo is picked and button1, the positive button of the dialog that follows, accepts
        // it; the test must then be back on MyInfoActivity.
        host.click(R.id.myInfo_headImgLay);
        Mine.pickPhotos(host, 1);
        host.click(android.R.id.button1);
        assertTrue(host.top() instanceof MyInfoActivity);

        // Reads the saved profile from the backend's appuserinfo answer; its info entry is a map,
        // hence the cast.
        Map<?, ?> info = (Map<?, ?>) Mine.call(host, "appuserinfo").get("info");
        assertEquals("新名字", info.get("nickname"));
        assertFalse(String.valueOf(info.get("constellation")).isEmpty());
        // The avatar URL must begin with the backend's own address followed by /uploads/avatar/.
        assertTrue(String.valueOf(info.get("avatar")).startsWith(host.backend.url() + "/uploads/avatar/"));
        // Backs out one screen at a time, settling after each press, until MainActivity is on top;
        // the Mine tab there must show the nickname set above.
        while (!(host.top() instanceof MainActivity)) {
            host.top().onBackPressed();
            host.settle();
        }
        assertEquals("新名字", ((TextView) host.view(R.id.my_name)).getText().toString());
    }

    @Test
    public void theMobileChangesOnlyWithTheRightSmsCode() {
        Mine.registerAndOpenMineTab(host, "13800001632", "小机");
        openMyInfo();
        host.click(R.id.myInfo_mobile);
        assertTrue(host.top() instanceof ModifyMobileActivity);
        host.click(R.id.modifyMobile);
        assertTrue(host.top() instanceof RegisterActivity);
        host.type(R.id.register_mobile, "13900001632");
        host.click(R.id.registerGetCode);
        // Keeps the code sent to the new number before a second request changes what lastSmsCode
        // returns.
        String code = host.backend.backend.lastSmsCode();
        // A code sent to another number does not do.
        Device.register(host, "13900001633", "abc12345", "别人").call("appnewsendsms", "mobile", "13900001633");
        // lastSmsCode now gives the code sent to 13900001633, so the register screen must refuse
        // it with the wrong-code toast.
        host.type(R.id.registerCode, host.backend.backend.lastSmsCode());
        host.click(R.id.register_next);
        assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());
        // The kept code for 13900001632 is accepted, and the flow returns to MyInfoActivity.
        host.type(R.id.registerCode, code);
        host.click(R.id.register_next);
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
        assertTrue(host.top() instanceof MyInfoActivity);

        while (!(host.top() instanceof MainActivity)) {
            host.top().onBackPressed();
            host.settle();
        }
        // Logging out and back in proves the change: the old number is no longer registered, and
        // the new number signs in with the unchanged password.
        AppUser.logOut(host);
        AppUser.login(host, "13800001632", "abc12345");
        assertEquals("该手机号未注册", ShadowToast.getTextOfLatestToast());
        assertTrue(host.top() instanceof LoginActivity);
        AppUser.login(host, "13900001632", "abc12345");
        assertTrue(host.top() instanceof MainActivity);
    }

    @Test
    public void aBirthdayLaterInTheYearCountsTheYearNotYetCompleted() {
        Mine.registerAndOpenMineTab(host, "13800001634", "小岁");
        openMyInfo();
        // Opens the date dialog; its DatePicker, selectTime, is set directly below.
        host.click(R.id.myInfo_age);
        // Born twenty years ago tomorrow: 19 until tomorrow.
        Calendar birthday = Calendar.getInstance();
        // Years are taken off before the day is added, and Calendar.add rolls a month's last day
        // into the next month, so the result is always the day after today's date twenty years
        // back.
        birthday.add(Calendar.YEAR, -20);
        birthday.add(Calendar.DAY_OF_MONTH, 1);
        ((DatePicker) ShadowDialog.getLatestDialog().findViewById(R.id.selectTime)).updateDate(
                birthday.get(Calendar.YEAR), birthday.get(Calendar.MONTH), birthday.get(Calendar.DAY_OF_MONTH));
        Mine.confirm(host);
        // The age row is a compound layout, and its shown value is the textLay_content view inside
        // it.
        TextView age = host.top().findViewById(R.id.myInfo_age).findViewById(R.id.textLay_content);
        assertEquals("19", age.getText().toString());
    }

    /** Mine tab → my page → its "edit" menu item. */
    private void openMyInfo() {
        // Each step asserts which screen is on top, so a wrong turn fails here rather than in a
        // later view lookup.
        host.click(R.id.my_myInfoLay);
        assertTrue(host.top() instanceof UserDetailActivity);
        Mine.menu(host, 2);
        assertTrue(host.top() instanceof MyInfoActivity);
    }

    private void edit(int row, String text) {
        // Used for both the name and the signature rows: each opens ModifyTextInfoActivity, and
        // menu item 1 saves the text and returns with a success toast.
        host.click(row);
        assertTrue(host.top() instanceof ModifyTextInfoActivity);
        host.type(R.id.modifyInfo_edit, text);
        Mine.menu(host, 1);
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
        assertTrue(host.top() instanceof MyInfoActivity);
    }
}
