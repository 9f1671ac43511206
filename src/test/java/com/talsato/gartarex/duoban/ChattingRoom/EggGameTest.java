/*
 * Plays the room's egg game as the room owner, with diamonds seeded in the backend. The test
 * checks that EggDialog refuses to break an egg with no hammers, then buys hammers as a
 * radio-chosen bundle and as a count typed into AddEggDialog. It then breaks an egg whose prize
 * BackendEgg forces, and checks the hammer count, the diamonds left, the owner's bag and the
 * room's broadcast. Dialogs are looked up by class among those Robolectric has shown, and every
 * tap settles the host so that backend answers and view updates land before an assertion.
 */
package com.talsato.gartarex.duoban.ChattingRoom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.synoza.pipi91.egg.AddEggDialog;
import com.synoza.pipi91.egg.EggDialog;
import com.talsato.gartarex.duoban.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import standin.AppHost;
import standin.backend.BackendEgg;
import standin.backend.BackendRooms;

/** The egg game: hammers bought with diamonds, an egg broken with one, the prize won goes to the gifts and is broadcast. */
@RunWith(RobolectricTestRunner.class)
public class EggGameTest {
    @Rule
    public final AppHost host = new AppHost();

    /**
     * Returns the first dialog of that class that is still showing; the isShowing check passes
     * over dialogs that were shown earlier and are closed now.
     */
    private static Dialog shown(Class<?> type) {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (type.isInstance(dialog) && dialog.isShowing()) {
                return dialog;
            }
        }
        throw new AssertionError("no " + type.getSimpleName() + " shown");
    }

    private void tap(Dialog dialog, int id) {
        dialog.findViewById(id).performClick();
        host.settle();
    }

    @Test
    public void hammersBoughtWithDiamondsBreakAnEggForAPrize() throws Exception {
        Rooms.ownerInRoom(host);
        BackendRooms rooms = new BackendRooms(host.backend.backend);
        BackendEgg egg = new BackendEgg(host.backend.backend);
        // With 100 diamonds, the 3-hammer bundle leaves 40, so each hammer costs 20 here; the 2
        // hammers typed later cost 40 and leave 0.
        rooms.giveDiamonds("10002", 100);

        assertEquals(View.VISIBLE, host.view(R.id.img_play_egg).getVisibility());
        host.click(R.id.img_play_egg);
        Dialog eggs = shown(EggDialog.class);
        assertEquals("0", ((TextView) eggs.findViewById(R.id.tv_hammer_num)).getText().toString());
        tap(eggs, R.id.img_egg_broke);
        assertEquals("锤子数量不足,请购买", ShadowToast.getTextOfLatestToast());

        eggs.findViewById(R.id.radio_btn_3).performClick();                 // 300 hammers: too few diamonds
        tap(eggs, R.id.img_buy_hammer);
        assertEquals("钻石不足，请充值", ShadowToast.getTextOfLatestToast());
        eggs.findViewById(R.id.radio_btn_1).performClick();                 // 3 hammers
        tap(eggs, R.id.img_buy_hammer);
        assertEquals("3", ((TextView) eggs.findViewById(R.id.tv_hammer_num)).getText().toString());
        assertEquals(40.0, rooms.diamonds("10002"), 0.001);
        assertTrue(host.texts(), host.texts().contains("成功兑换3个锤子"));

        tap(eggs, R.id.add_hammer);
        Dialog add = shown(AddEggDialog.class);
        ((EditText) add.findViewById(R.id.edit_egg)).setText("0");
        tap(add, R.id.img_buy);
        assertEquals("您没有选择数量", ShadowToast.getTextOfLatestToast());
        ((EditText) add.findViewById(R.id.edit_egg)).setText("99999999999");   // past the int range: nothing bought
        tap(add, R.id.img_buy);
        assertEquals("3", ((TextView) eggs.findViewById(R.id.tv_hammer_num)).getText().toString());
        ((EditText) add.findViewById(R.id.edit_egg)).setText("2");
        tap(add, R.id.img_buy);
        assertEquals("5", ((TextView) eggs.findViewById(R.id.tv_hammer_num)).getText().toString());
        assertEquals(0.0, rooms.diamonds("10002"), 0.001);

        // Forces the next break to win, so the bag is sure to hold a prize.
        egg.winNext();
        tap(eggs, R.id.img_egg_broke);
        TextView hammers = (TextView) eggs.findViewById(R.id.tv_hammer_num);
        // Waits up to 5 rounds of 500 ms real time plus 2 s of looper time for the animations, and
        // stops as soon as the count reads 4 (5 hammers minus the one used).
        for (int i = 0; i < 5 && !"4".contentEquals(hammers.getText()); i++) {
            Thread.sleep(500);                                                 // the hammer and egg animations
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
            host.settle();
        }
        assertEquals("4", ((TextView) eggs.findViewById(R.id.tv_hammer_num)).getText().toString());
        String won = egg.of("10002");
        assertTrue(won, won.startsWith("hammers 4 bag {") && won.endsWith("=1}"));
        // The bag reads like "hammers 4 bag {id=1}": the gift id sits between the brace and the
        // equals sign, with a quantity of one.
        String giftId = won.substring(won.indexOf('{') + 1, won.indexOf('='));
        // The id indexes the name array; slot 0 is empty, so ids 1 to 3 map to the three names.
        String giftName = new String[]{"", "玫瑰", "棒棒糖", "跑车"}[Integer.parseInt(giftId)];
        // The egg dialog is hidden, not dismissed, before the room's texts are searched for the
        // owner and the prize.
        eggs.hide();
        String texts = host.texts();
        assertTrue(texts, texts.contains("房主") && texts.contains(giftName));
    }
}
