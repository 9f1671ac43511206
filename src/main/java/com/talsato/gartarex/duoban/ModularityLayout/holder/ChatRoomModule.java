/*
 * Wraps a list of ChatRoom entries as one list row for ChatRoomViewHolder. The constructor
 * replaces the initial empty list with its argument, so getItems returns the very list that was
 * passed in.
 */
package com.talsato.gartarex.duoban.ModularityLayout.holder;

import com.talsato.gartarex.duoban.ModularityLayout.ModularData;
import com.talsato.gartarex.duoban.javaBean.ChatRoom.ChatRoom;

import java.util.ArrayList;
import java.util.List;

public class ChatRoomModule implements ModularData<List<ChatRoom>> {
    List<ChatRoom> items = new ArrayList<>();

    public ChatRoomModule(List<ChatRoom> rooms) {
        items = rooms;
    }

    public List<ChatRoom> getItems() {
        return items;
    }

}
