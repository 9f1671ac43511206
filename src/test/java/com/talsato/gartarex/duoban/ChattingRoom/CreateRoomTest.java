package com.talsato.gartarex.duoban.ChattingRoom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.talsato.gartarex.duoban.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import standin.AppHost;
import standin.AppUser;
import standin.backend.BackendRooms;

/** Creating a room: it exists in the backend with its name, tag and owner, and the owner lands in it. */
@RunWith(RobolectricTestRunner.class)
public class CreateRoomTest {
    private AppHost host;

    @Before
    public void launch() throws Exception {
        host = AppHost.launch();
    }

    @After
    public void stop() {
        Rooms.leaveSession();
        host.stop();
    }

    @Test
    public void aNewRoomIsCreatedAndTheOwnerLandsInIt() {
        AppUser.register(host, "13900000001", "abc12345", "房主");   // user 10001

        Rooms.start(host, new Intent(host.top(), CreateChatRoomActivity.class));
        host.click(R.id.submit);
        assertEquals("请填写标题", ShadowToast.getTextOfLatestToast());
        assertTrue(host.top() instanceof CreateChatRoomActivity);
        host.top().finish();
        host.settle();

        Rooms.create(host, "夜聊", 0);   // tags without 推荐: 交友, 电台
        assertTrue(host.top() instanceof ChatRoomActivity);
        String texts = host.texts();
        assertTrue(texts, texts.contains("夜聊"));
        assertTrue(texts, texts.contains("在线 1"));
        BackendRooms rooms = new BackendRooms(host.backend.backend);
        assertEquals("夜聊|交友|10001|[10001]", rooms.describe("100001"));
    }
}
