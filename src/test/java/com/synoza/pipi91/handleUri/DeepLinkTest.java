package com.synoza.pipi91.handleUri;

import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.util.Base64;

import com.google.gson.Gson;
import com.talsato.gartarex.duoban.ChattingRoom.ChatRoomActivity;
import com.talsato.gartarex.duoban.MainActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.nio.charset.StandardCharsets;

import standin.AppHost;
import standin.AppUser;
import standin.Device;

/** A link that starts the main screen with "jump_params" (Base64 JSON) opens what its jumpCode names. */
@RunWith(RobolectricTestRunner.class)
public class DeepLinkTest {
    @Rule
    public final AppHost host = new AppHost();

    @Test
    public void aChatRoomLinkOpensThatRoom() {
        Device owner = Device.register(host, "13400000009", "abc12345", "台长");
        String roomId = String.valueOf(owner.call("appcreateroom", "name", "深夜电台", "tag", "3").get("room_id"));
        // The link holds the room as the server describes it.
        String room = new Gson().toJson(owner.call("approominfo", "room_id", roomId).get("room"));
        AppUser.register(host, "13400000002", "abc12345", "小听");
        open("{\"jumpCode\":\"func_type_chatroom_detail\",\"jump_params\":" + room + "}");
        assertTrue(String.valueOf(host.top()), host.top() instanceof ChatRoomActivity);
        assertTrue(host.texts(), host.texts().contains("深夜电台"));
    }

    @Test
    public void aLinkWithAnUnknownCodeOpensNothing() {
        AppUser.register(host, "13400000001", "abc12345", "小链");
        open("{\"jumpCode\":\"func_type_user_detail\",\"jump_params\":{\"id\":\"10001\"}}");
        assertTrue(host.top() instanceof MainActivity);
    }

    /** The app was closed; the link starts its main screen anew (the user is still signed in). */
    private void open(String json) {
        host.top().finish();
        host.settle();
        RuntimeEnvironment.getApplication().startActivity(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                .putExtra("jump_params", Base64.encodeToString(json.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP)));
        host.settle();
    }
}
