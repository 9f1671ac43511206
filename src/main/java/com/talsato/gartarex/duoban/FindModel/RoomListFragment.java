package com.talsato.gartarex.duoban.FindModel;

import android.os.Bundle;
import android.support.annotation.Nullable;

import com.synoza.pipi91.entity.RoomTag;
import com.talsato.gartarex.duoban.ChattingRoom.ChatRoomActivity;
import com.talsato.gartarex.duoban.ChattingRoom.ChatRoomManager;
import com.talsato.gartarex.duoban.Utils.ChatRoomEntry;
import com.talsato.gartarex.duoban.javaBean.ChatRoom.ChatRoom;

import org.aspectj.lang.JoinPoint;

/**
 * One page of rooms for the sort id in the "select_tag" argument (set by RoomSortFragmentAdapter).
 * The list itself is the home room list, which reads its sort id from a RoomTag under "roomTag".
 */
public class RoomListFragment extends com.synoza.pipi91.home.RoomListFragment {

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        Bundle args = getArguments();
        if (args != null && !args.containsKey("roomTag")) {
            RoomTag tag = new RoomTag();
            tag.setId(args.getString("select_tag"));
            args.putSerializable("roomTag", tag);
        }
        super.onCreate(savedInstanceState);
    }

    /**
     * The body run by RoomListRefreshTask: reopens the room the user is already in, otherwise
     * joins it through ChatRoomEntry.
     */
    static void openChatRoom(RoomListFragment target, ChatRoom item, JoinPoint joinPoint) {
        if (ChatRoomManager.getInstance().getRoom() != null && ChatRoomManager.getInstance().getRoom().getId().equals(item.getId())) {
            ChatRoomActivity.launch(target.getContext(), item);
        } else {
            ChatRoomEntry.enterRoom(target.getContext(), item);
        }
    }
}
