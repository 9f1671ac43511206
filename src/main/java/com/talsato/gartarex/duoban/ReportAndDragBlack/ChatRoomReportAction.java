/*
 * Handles menu options for a chat room. Only Report does anything: it opens the report screen with
 * the room's id and name, and every other option is ignored.
 */
package com.talsato.gartarex.duoban.ReportAndDragBlack;

import android.support.v7.app.AppCompatActivity;

import com.talsato.gartarex.duoban.javaBean.ChatRoom.ChatRoom;

public class ChatRoomReportAction extends BaseReportAction {
    ChatRoom room;
    public ChatRoomReportAction(AppCompatActivity activity, ChatRoom room) {
        super(activity);
        this.room = room;
    }

    public void handleOption(ReportOption option){
        switch (option){

            case Report:
                ReportActivity.start2(getActivity(), ReportActivity.ReportType.ChatRoom,room.getId(),room.getRoom_name());
                break;
        }
    }
}
