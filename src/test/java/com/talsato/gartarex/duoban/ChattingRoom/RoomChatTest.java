package com.talsato.gartarex.duoban.ChattingRoom;

import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.talsato.gartarex.duoban.R;

import standin.AppHost;

/** Room chat: typed texts reach the other members and show in the chat list. */
@RunWith(RobolectricTestRunner.class)
public class RoomChatTest {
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
    public void typedTextsReachTheRoom() {
        Guest ajie = Rooms.ownerInRoom(host);
        ajie.enter("100001", "room_100001", "");

        ajie.say("大家好");
        assertTrue(host.texts(), host.texts().contains("大家好"));

        host.click(R.id.submit);
        host.type(R.id.edit_text, "欢迎欢迎");
        host.click(R.id.send);
        assertTrue(ajie.heard("欢迎欢迎"));
        assertTrue(host.texts(), host.texts().contains("欢迎欢迎"));
    }
}
