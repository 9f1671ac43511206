package com.talsato.gartarex.duoban.UI;

import android.content.Context;

import com.synoza.pipi91.Utils.LoginHelper;
import com.talsato.gartarex.duoban.ChattingRoom.ChatRoomManager;
import com.talsato.gartarex.duoban.ChattingRoom.control.ChatRoomController;
import com.talsato.gartarex.duoban.MyApplication;
import com.talsato.gartarex.duoban.Utils.ChatRoomEntry;
import com.talsato.gartarex.duoban.javaBean.ChatRoom.ChatRoom;

/**
 * Entry points for a room from outside the room screen.
 */
public class ChatRoomHelper {

    /**
     * Opens the room with the given id; the text room and avatar are what the room list would have
     * given.
     */
    public static void openChatRoom(Context context, String roomId, String textRoom, String avatar) {
        ChatRoom room = new ChatRoom();
        room.setId(roomId);
        room.setText_room(textRoom);
        room.setChannel_name(textRoom);   // the room's text room is its signalling channel
        room.setAvatar(avatar);
        ChatRoomEntry.enterRoom(context, room);
    }

    /**
     * The current user takes the given seat of the current room.
     */
    public static void takeSeat(String seat) {
        ChatRoom room = ChatRoomManager.getInstance().getRoom();
        if (room == null) {
            return;
        }
        ChatRoomController.takeOnSeat(MyApplication.application, room.getId(), LoginHelper.getUid(), seat);
    }
}
