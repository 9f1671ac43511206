package com.talsato.gartarex.duoban.ChattingRoom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.talsato.gartarex.duoban.R;

import org.junit.Rule;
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
    @Rule
    public final AppHost host = new AppHost();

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

        // Edit: the form opens with the room's name; the new name and tag are kept and the room shows the name.
        Rooms.start(host, new Intent(host.top(), CreateChatRoomActivity.class)
                .putExtra("type", 2).putExtra("roomId", "100001").putExtra("defValue", "夜聊"));
        assertEquals("夜聊", host.<android.widget.EditText>view(R.id.name_edit).getText().toString());
        host.type(R.id.name_edit, "夜聊电台");
        android.widget.GridView tags = host.view(R.id.item_choose);
        tags.performItemClick(null, 1, 1);
        host.click(R.id.submit);
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
        assertTrue(host.top() instanceof ChatRoomActivity);
        assertEquals("夜聊电台|电台|10001|[10001]", rooms.describe("100001"));
        assertTrue(host.texts(), host.texts().contains("夜聊电台"));
    }
}
