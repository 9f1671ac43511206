/*
 * Checks chat in a room both ways: a message from another member reaching the device's chat list,
 * and the device's typed text and a seat emoji reaching that member. The emoji test also looks for
 * an image span in the chat row that shows the emoji's result.
 */
package com.talsato.gartarex.duoban.ChattingRoom;

import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.view.View;
import android.widget.TextView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.talsato.gartarex.duoban.R;

import standin.AppHost;

/** Room chat: typed texts and an emoji on a seat reach the other members and show in the chat list. */
@RunWith(RobolectricTestRunner.class)
public class RoomChatTest {
    @Rule
    public final AppHost host = new AppHost();

    @Test
    public void typedTextsReachTheRoom() {
        Guest ajie = Rooms.ownerInRoom(host);
        ajie.enter("100001", "room_100001", "");

        // Sent by the other member through the backend; it must show on the device.
        ajie.say("大家好");
        assertTrue(host.texts(), host.texts().contains("大家好"));

        // submit opens the input box; send posts what was typed.
        host.click(R.id.submit);
        host.type(R.id.edit_text, "欢迎欢迎");
        host.click(R.id.send);
        assertTrue(ajie.heard("欢迎欢迎"));
        assertTrue(host.texts(), host.texts().contains("欢迎欢迎"));
    }

    @Test
    public void anEmojiOnTheSeatReachesTheRoomAndShowsItsResult() {
        Guest ajie = Rooms.ownerInRoom(host);
        ajie.enter("100001", "room_100001", "");

        host.click(R.id.chatroom_emoji);
        View emojis = host.view(R.id.emoji_view);
        Rooms.row((RecyclerView) emojis.findViewById(R.id.recycler), "骰子").performClick();
        host.settle();
        // Only checks that the member got a message carrying an emoji_id field, not which emoji.
        assertTrue(ajie.heard("emoji_id"));
        // The frames play on the owner's seat, then the result's picture shows in the chat list.
        assertTrue(host.texts(), host.texts().contains("房主 抽到了"));
        boolean picture = false;
        for (TextView text : AppHost.shown(Rooms.row(host.view(R.id.recycler), "抽到了"), TextView.class)) {
            // Accumulated with |= over every TextView in the row, so any one holding an ImageSpan
            // makes the check pass.
            picture |= text.getText() instanceof Spanned
                    && ((Spanned) text.getText()).getSpans(0, text.length(), ImageSpan.class).length > 0;
        }
        assertTrue(picture);
    }
}
