/*
 * Walks a skill through publishing, refusal and resubmission on the app's screens, with the
 * backend's SkillsArea taking the operator's part. The test fills the issue form (a level from a
 * selection screen, text through ModifyTextInfoActivity, a cover photo and a voice intro recorded
 * in a dialog), submits it and checks the waiting record in SkillsArea. It then refuses the skill
 * there with a reason, reads the state on the category list and the status screen, resubmits with
 * a new text and approves it. openCategory opens a list row, and recordVoiceIntro drives the
 * record dialog with raw touch events.
 */
package com.talsato.gartarex.duoban.MyFragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import com.synoza.pipi91.R;
import com.talsato.gartarex.duoban.Cart.OrderAbilitySelectActivity;
import com.talsato.gartarex.duoban.MyFragment.Ability.AbilityStatusActivity;
import com.talsato.gartarex.duoban.MyFragment.Ability.IssueAbilityActivity;
import com.talsato.gartarex.duoban.MyFragment.Ability.SelectAbilityActivity;
import com.talsato.gartarex.duoban.MyFragment.PersonalInfo.ModifyTextInfoActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import standin.AppHost;
import standin.backend.SkillsArea;

/** Skills: publish one for review, the operator refuses it with a reason, the seller resubmits. */
@RunWith(RobolectricTestRunner.class)
public class SkillsTest {
    @Rule
    public final AppHost host = new AppHost();

    @Test
    public void aSkillIsPublishedRefusedWithAReasonAndResubmitted() throws Exception {
        Mine.registerAndOpenMineTab(host, "13800001601", "小技");
        // The photo, the permissions and media playback are set before the cover and voice steps
        // below.
        Mine.photosOnDevice("cover.png");
        Mine.allowPermissions();
        Mine.mediaPlays();
        // skills is read and changed directly: each review is a call on it, not an app screen.
        SkillsArea skills = host.backend.backend.skills;

        host.click(R.id.my_ability);
        assertTrue(host.top() instanceof SelectAbilityActivity);
        assertTrue(host.texts().contains("王者荣耀"));
        openCategory(0);
        // With no skill yet in the category, its row opens the issue form.
        assertTrue(host.top() instanceof IssueAbilityActivity);

        // Level, text, cover (picked and cropped) and the voice intro; then submit.
        host.click(R.id.issue_level);
        assertTrue(host.top() instanceof OrderAbilitySelectActivity);
        // The first level on the selection screen, shown as 青铜, is saved as level 1, as asserted
        // below.
        host.click(R.id.orderSelect_select);
        assertTrue(host.texts().contains("青铜"));
        host.click(R.id.issue_explain);
        assertTrue(host.top() instanceof ModifyTextInfoActivity);
        host.type(R.id.modifyInfo_edit, "国服打野，带你上分");
        Mine.menu(host, 1);
        assertTrue(host.texts().contains("国服打野，带你上分"));
        host.click(R.id.issue_headImg);
        Mine.pickPhotos(host, 1);
        // button1 is the dialog's positive button; it keeps the picked cover and returns to the
        // form.
        host.click(android.R.id.button1);
        assertTrue(host.top() instanceof IssueAbilityActivity);
        recordVoiceIntro();
        host.click(R.id.issue_submit);

        // It waits for review.
        assertTrue(ShadowToast.getTextOfLatestToast() + "\n" + host.texts(), host.top() instanceof AbilityStatusActivity);
        assertTrue(host.texts(), host.texts().contains("审核中"));
        List<String> waiting = skills.waitingReview();
        // Exactly one skill waits for review, and its text and level match the form.
        assertEquals(1, waiting.size());
        SkillsArea.Goods goods = skills.goods(waiting.get(0));
        assertEquals("国服打野，带你上分", goods.info);
        assertEquals(1, goods.level);

        // The operator refuses it; the list shows it and the status screen gives the reason.
        skills.review(goods.id, false, "封面不清晰");
        host.top().onBackPressed();
        host.settle();
        assertTrue(host.top() instanceof SelectAbilityActivity);
        assertTrue(host.texts().contains("被拒绝"));
        // A refused skill's row opens the status screen rather than the form, and that screen
        // shows the reason.
        openCategory(0);
        assertTrue(host.top() instanceof AbilityStatusActivity);
        assertTrue(host.texts(), host.texts().contains("封面不清晰"));

        // Resubmitted from there with a new text: it waits for review again, then is approved.
        host.click(R.id.abilityStatusApply);
        assertTrue(host.top() instanceof IssueAbilityActivity);
        // The form opens filled with the earlier text.
        assertTrue(host.texts().contains("国服打野，带你上分"));
        host.click(R.id.issue_explain);
        host.type(R.id.modifyInfo_edit, "国服打野，稳定上分");
        Mine.menu(host, 1);
        host.click(R.id.issue_submit);
        // Resubmitting asks for confirmation before the status screen comes back.
        Mine.confirm(host);
        assertTrue(host.top() instanceof AbilityStatusActivity);
        // The same Goods object holds the new text, and its status is back to WAITING.
        assertEquals("国服打野，稳定上分", goods.info);
        assertEquals(SkillsArea.WAITING, goods.status);
        // Approval is again done on the backend, and the list shows 已通过 after backing out.
        skills.review(goods.id, true, "");
        host.top().onBackPressed();
        host.settle();
        assertTrue(host.texts().contains("已通过"));
    }

    private void openCategory(int position) {
        ListView list = host.view(R.id.selectListView);
        // The position also serves as the item id passed to the click listener.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        host.settle();
    }

    /** Holds the record button for a while, then keeps the recording. */
    private void recordVoiceIntro() throws InterruptedException {
        host.click(R.id.issue_voice);
        Dialog dialog = ShadowDialog.getLatestDialog();
        View hold = dialog.findViewById(R.id.hold_record);
        long down = SystemClock.uptimeMillis();
        // The down and up events share the down time, and the up event's time is read after the
        // sleep.
        hold.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 0, 0, 0));
        // Thread.sleep holds the test thread for 300 ms between pressing and releasing.
        Thread.sleep(300);
        hold.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 0, 0, 0));
        // Settling after the release lets the dialog react before finish_record is clicked.
        host.settle();
        dialog.findViewById(R.id.finish_record).performClick();
        host.settle();
    }
}
