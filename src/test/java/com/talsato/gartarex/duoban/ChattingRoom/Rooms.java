package com.talsato.gartarex.duoban.ChattingRoom;

import android.content.Intent;
import android.widget.GridView;

import com.talsato.gartarex.duoban.R;

import java.util.Map;

import standin.AppHost;

/** Steps the room tests share: opening screens that nothing in the app starts, creating a room, leaving the room session. */
final class Rooms {
    private Rooms() {
    }

    /** Starts a screen of the app from the top one, as a launcher shortcut would (nothing in the app starts it). */
    static void start(AppHost host, Intent intent) {
        host.top().startActivity(intent.setPackage(host.top().getPackageName()));
        host.settle();
    }

    /** On the create screen: name, the tag at this grid position, submit. */
    static void create(AppHost host, String name, int tag) {
        start(host, new Intent(host.top(), CreateChatRoomActivity.class));
        host.type(R.id.name_edit, name);
        GridView tags = host.view(R.id.item_choose);
        tags.performItemClick(null, tag, tag);
        host.click(R.id.submit);
    }

    /** ChatRoomManager is a static of the app: the room session of one test must not reach the next. */
    static void leaveSession() {
        if (ChatRoomManager.getInstance() != null && ChatRoomManager.getInstance().getRoom() != null) {
            ChatRoomManager.getInstance().leaveRoom();
        }
    }

    static boolean ok(Map<String, Object> answer) {
        return Integer.valueOf(200).equals(answer.get("status"));
    }
}
