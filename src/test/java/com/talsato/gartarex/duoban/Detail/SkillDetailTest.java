/*
 * Sets up a seller with one published, on-sale skill and one five-star appraisal from an earlier
 * buyer, then registers 小美 as the app's user. The test follows her path from a chat to the
 * seller's page and on to the skill's detail screen. There it checks the price, text, appraisal
 * and voice clip, toggles following while counting the seller's fans through the backend, and
 * reaches the report screen from the menu.
 */
package com.talsato.gartarex.duoban.Detail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.talsato.gartarex.duoban.Chat.ChatActivity;
import com.talsato.gartarex.duoban.R;
import com.talsato.gartarex.duoban.ReportAndDragBlack.ReportActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import standin.AppHost;
import standin.AppUser;
import standin.Device;

/** The skill detail: the seller's published skill with its price, appraisals and voice; follow, chat and report. */
@RunWith(RobolectricTestRunner.class)
public class SkillDetailTest {
    @Rule
    public final AppHost host = new AppHost();

    @Test
    public void theSellersPageLeadsToTheSkillWithItsPriceAppraisalsAndVoice() {
        Device seller = Device.register(host, "13600000001", "abc12345", "阿杰");
        Device earlier = Device.register(host, "13600000002", "abc12345", "小王");
        String skill = ShopSteps.publishSkill(host, seller, "国服打野带你上分");
        ShopSteps.appraisedOrder(host, earlier, seller, skill, 5, "技术很好，非常耐心的陪玩");
        // Registered last so the app's session is 小美's; openSellerPageFromChat sends the seller's
        // message to whoever is logged in.
        AppUser.register(host, "13600000003", "abc12345", "小美");

        ShopSteps.openSellerPageFromChat(host, seller);
        assertTrue(host.top() instanceof UserDetailActivity);
        assertTrue(ShopSteps.rows(host.view(R.id.skill_list)).contains("技能:王者荣耀"));
        ShopSteps.tapRow(host, host.view(R.id.skill_list), 0);

        assertTrue(host.top() instanceof ProductDetailActivity);
        String shown = host.texts();
        assertTrue(shown, shown.contains("王者荣耀"));
        // 10元/局 follows from publishSkill's level 3, the category's first price tier.
        assertTrue(shown, shown.contains("10元/局"));
        assertTrue(shown, shown.contains("国服打野带你上分"));
        assertTrue(shown, shown.contains("全部评价(1)"));
        assertTrue(shown, shown.contains("技术很好，非常耐心的陪玩"));
        // The appraisal was made during this test, so its date is today's.
        assertTrue(shown, shown.contains(new java.text.SimpleDateFormat("yyyy-MM-dd").format(new java.util.Date())));   // its date
        assertTrue(shown, shown.contains("5.00"));
        TextView voice = host.view(R.id.voice);
        assertEquals(View.VISIBLE, voice.getVisibility());
        // The clip was not cached: once downloaded it is the player's, which shows its length and plays on a tap.
        assertEquals("00:03", voice.getText().toString());
        voice.performClick();
        // Advancing the main looper 1100 ms lets the player run; the label then reads 00:01
        // instead of 00:03, so it changes while the clip plays.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        assertEquals("00:01", voice.getText().toString());

        host.click(R.id.attention);
        // fans reads the seller's own info, so each tap on attention toggles the follow: 1, then 0
        // again.
        assertEquals("1", fans(seller));
        host.click(R.id.attention);
        assertEquals("0", fans(seller));
        host.click(R.id.chat);
        assertTrue(host.top() instanceof ChatActivity);
        // Back from the chat returns to the skill detail, whose menu item 1 opens the dialog with
        // 举报.
        host.top().onBackPressed();
        host.settle();

        ShopSteps.menu(host, 1);
        ShopSteps.tapInDialog(host, "举报");
        assertTrue(host.top() instanceof ReportActivity);
        assertTrue(host.texts().contains("举报 阿杰 用户"));
    }

    private static Object fans(Device user) {
        return ((java.util.Map<?, ?>) user.call("appwanbaninfo", "wanban_id", user.id).get("list")).get("fans_num");
    }
}
