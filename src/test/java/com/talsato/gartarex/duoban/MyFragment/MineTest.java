/*
 * Exercises the mine tab through its UI: each test registers a fresh user with its own phone
 * number and opens the tab through Mine, then clicks rows, types into fields, picks menu items and
 * confirms dialogs. It checks the screen on top, the latest toast, the switches and preferences,
 * and the records the backend keeps. Tests that open a settings screen return to MainActivity with
 * back before the next step needs the main screen.
 */
package com.talsato.gartarex.duoban.MyFragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.gartarex.ksbk.baseprojectlib.cache.LocalCache;
import com.synoza.pipi91.R;
import com.talsato.gartarex.duoban.MainActivity;
import com.talsato.gartarex.duoban.MsgFragment.MsgSetActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

import cn.jpush.android.api.JPushInterface;
import standin.AppHost;
import standin.AppUser;
import standin.backend.MineArea;

/** The mine tab, its settings and the password change. */
@RunWith(RobolectricTestRunner.class)
public class MineTest {
    @Rule
    public final AppHost host = new AppHost();

    @Test
    public void theMineTabShowsTheUsersFiguresAndEachRowOpensItsScreen() {
        Mine.registerAndOpenMineTab(host, "13800001611", "小米");
        assertEquals("小米", ((TextView) host.view(R.id.my_name)).getText().toString());
        // Ids run from 10001, so the shown id starts with "ID:1000".
        assertTrue(((TextView) host.view(R.id.my_id)).getText().toString().startsWith("ID:1000"));
        assertEquals("0钻石", ((TextView) host.view(R.id.balance)).getText().toString());
        assertEquals(View.VISIBLE, host.view(R.id.wanban_view).getVisibility());
        android.graphics.drawable.Drawable head = ((android.widget.ImageView) host.view(R.id.my_headImg)).getDrawable();
        // If the avatar is wrapped in a TransitionDrawable, its second layer, the loaded image, is
        // checked.
        head = head instanceof android.graphics.drawable.TransitionDrawable ? ((android.graphics.drawable.TransitionDrawable) head).getDrawable(1) : head;
        assertTrue(String.valueOf(head), head instanceof com.bumptech.glide.load.resource.drawable.GlideDrawable);   // the avatar given at sign-up

        // The seller's and buyer's order lists (my_order, order_buy) ask the orders area, not here.
        String[] screens = {"AccountRechargeActivity", "SelectAbilityActivity", "AbilitySetActivity", "VipActivity", "WanBanActivity", "SetActivity", "ContactsActivity",
                "UserDetailActivity", "WebActivity"};
        // rows and screens pair by index: row i must open screens[i], so both arrays change
        // together.
        int[] rows = {R.id.my_accountBalance, R.id.my_ability, R.id.member_orderSet,
                R.id.vip_detail, R.id.member_detail, R.id.my_set, R.id.my_contact, R.id.my_myInfoLay, R.id.my_help};
        for (int i = 0; i < rows.length; i++) {
            host.click(rows[i]);
            assertEquals(screens[i], host.top().getClass().getSimpleName());
            // Going back after each screen leaves MainActivity on top, so the next row can be
            // found and clicked.
            host.top().onBackPressed();
            host.settle();
            assertTrue(host.top() instanceof MainActivity);
        }
    }

    @Test
    public void settingsClearTheCacheAndKeepTheMessageSwitches() throws Exception {
        Mine.registerAndOpenMineTab(host, "13800001612", "小设");
        // A 2048-byte file in the cache directory makes the shown cache size start with a digit
        // other than 0.
        File cached = new File(host.top().getCacheDir(), "pictures.bin");
        try (FileOutputStream out = new FileOutputStream(cached)) {
            out.write(new byte[2048]);
        }
        host.click(R.id.my_set);
        TextView size = host.view(R.id.cache_size);
        assertFalse(size.getText().toString(), size.getText().toString().startsWith("0"));
        host.click(R.id.set_cache);
        // Clearing the cache waits for the dialog's positive button.
        Mine.confirm(host);
        assertTrue(size.getText().toString(), size.getText().toString().startsWith("0"));
        assertFalse(cached.exists());
        // Share (the share stand-in answers "cancelled") and update check (nothing newer) leave the screen as it is.
        host.click(R.id.set_common);
        host.click(R.id.set_update_layout);
        assertEquals("当前已是最新版本", ShadowToast.getTextOfLatestToast());
        assertEquals("SetActivity", host.top().getClass().getSimpleName());

        // Push off stops push and hides sound and vibrate; kept when the screen opens again.
        host.click(R.id.set_msgHint);
        assertTrue(host.top() instanceof MsgSetActivity);
        ((SwitchCompat) host.view(R.id.voice)).setChecked(false);
        ((SwitchCompat) host.view(R.id.new_message)).setChecked(false);
        // Turning new messages off stops JPush and hides the voice row.
        assertTrue(JPushInterface.isPushStopped(host.top()));
        assertEquals(View.GONE, host.view(R.id.voice_layout).getVisibility());
        host.top().onBackPressed();
        host.settle();
        host.click(R.id.set_msgHint);
        // The choices survive reopening the screen; shake was never touched and stays on.
        assertFalse(((SwitchCompat) host.view(R.id.new_message)).isChecked());
        assertFalse(((SwitchCompat) host.view(R.id.voice)).isChecked());
        assertTrue(((SwitchCompat) host.view(R.id.shake)).isChecked());
        ((SwitchCompat) host.view(R.id.new_message)).setChecked(true);
        // Turning new messages back on resumes push and stores set_push as true.
        assertFalse(JPushInterface.isPushStopped(host.top()));
        assertTrue(LocalCache.getInstance(host.top()).getPreferences().getBoolean("set_push", false));
    }

    @Test
    public void aPasswordIsChangedOnlyWithTheRightOldOne() {
        Mine.registerAndOpenMineTab(host, "13800001613", "小密");
        host.click(R.id.my_set);
        host.click(R.id.set_modify);
        host.type(R.id.modifyPwd_old, "wrong123");
        host.type(R.id.modifyPwd_new, "new12345");
        host.type(R.id.modifyPwd_reNew, "new12345");
        // Menu item 1 submits the change; the wrong old password is refused first.
        Mine.menu(host, 1);
        assertEquals("原密码错误", ShadowToast.getTextOfLatestToast());
        host.type(R.id.modifyPwd_old, "abc12345");
        Mine.menu(host, 1);
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());

        // Back is pressed until the main screen is on top, so the sign-out starts from it.
        while (!(host.top() instanceof MainActivity)) {
            host.top().onBackPressed();
            host.settle();
        }
        AppUser.logOut(host);
        AppUser.login(host, "13800001613", "abc12345");
        // After the change the old password is refused and only the new one signs in.
        assertEquals("密码错误", ShadowToast.getTextOfLatestToast());
        AppUser.login(host, "13800001613", "new12345");
        assertTrue(host.top() instanceof MainActivity);
    }

    @Test
    public void feedbackWithTwoPhotosIsStoredAndShortTextIsRefused() throws Exception {
        Mine.registerAndOpenMineTab(host, "13800001614", "小反");
        // Three photos are written to the device for the picker, and the permissions it asks for
        // are granted.
        Mine.photosOnDevice("a.png", "b.png", "c.png");
        Mine.allowPermissions();
        host.click(R.id.my_set);
        host.click(R.id.set_feedback);
        assertTrue(host.top() instanceof FeedbackActivity);
        GridView photos = host.view(R.id.gv_feedback);
        // Each tap on cell i opens the picker, and one photo is picked there.
        for (int i = 0; i < 3; i++) {
            tapCell(photos, i);
            Mine.pickPhotos(host, 1);
        }
        // The grid shows one cell more than the photos: 3 photos give 4 cells, and 2 give 3 after
        // the delete.
        assertEquals(4, photos.getAdapter().getCount());
        // Preview the first photo and delete it.
        tapCell(photos, 0);
        assertTrue(host.top() instanceof ImageShowActivity);
        assertEquals("1/3", ((TextView) host.view(R.id.pic_num)).getText().toString());
        host.click(R.id.delete_icon);
        host.top().onBackPressed();
        host.settle();
        assertEquals(3, photos.getAdapter().getCount());

        host.type(R.id.et_feedback, "太卡了");
        host.click(R.id.btn_feedback_submit);
        // "太卡了" is refused as too short, and nothing reaches the backend.
        assertEquals("您输入的内容长度有误,请重新输入", ShadowToast.getTextOfLatestToast());
        assertEquals(0, host.backend.backend.mine.feedback().size());
        host.type(R.id.et_feedback, "房间语音有时会断开，希望修复");
        host.click(R.id.btn_feedback_submit);
        assertEquals("反馈成功", ShadowToast.getTextOfLatestToast());
        MineArea.Feedback feedback = host.backend.backend.mine.feedback().get(0);
        assertEquals("房间语音有时会断开，希望修复", feedback.content);
        // Only the two photos left after the delete are stored with the feedback.
        assertEquals(2, feedback.photos.size());
    }

    private void tapCell(GridView grid, int position) {
        // A freshly built cell view for the position is passed as the clicked view, and the host
        // settles so the screen it opens is on top.
        grid.performItemClick(grid.getAdapter().getView(position, null, grid), position, 0);
        host.settle();
    }
}
