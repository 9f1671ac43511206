/*
 * Chat room controller for guests. Its room menu offers share, exit and report, and tapping any
 * member shows plain user details. On long press, the logged in user at status 2 gets a DownMicro
 * menu and a member at status 0 triggers a take-seat request. The constructor marks no seat and
 * ban status 0.
 */
package com.talsato.gartarex.duoban.ChattingRoom.control;

import android.app.Activity;

import com.talsato.gartarex.duoban.ChattingRoom.SeatView;
import com.talsato.gartarex.duoban.UI.ChatRoomDialog;
import com.talsato.gartarex.duoban.UI.ChatRoomHelper;
import com.talsato.gartarex.duoban.UI.UserDetailDialog;
import com.talsato.gartarex.duoban.javaBean.ChatRoomMember;
import com.synoza.pipi91.Utils.LoginHelper;

public class RoomGuestMenu extends ChatRoomController {

    public RoomGuestMenu(Activity activity, String roomId) {
        super(activity, roomId);
        setSeat(false);
        setBanStatus(0);
    }

    @Override
    public void refreshView() {
        showChatMenu(null, ChatRoomDialog.MenuAction.ShareRoom, ChatRoomDialog.MenuAction.ExitRoom,
                ChatRoomDialog.MenuAction.ReportRoom, ChatRoomDialog.MenuAction.Cancel);
    }

    @Override
    public void setBanStatus(int banStatus) {
        // Ignores the argument and always passes 0, so no caller can change a guest's ban status.
        super.setBanStatus(0);
    }

    @Override
    public void onMemberSelected(ChatRoomMember member) {
        if (member == null) {
            return;
        }
        showUserDetail(member, new UserDetailDialog.AdminAction[0]);
    }

    @Override
    public void onMemberSeatBound(ChatRoomMember member, SeatView seat) {
        if (member == null) {
            return;
        }
        showUserDetail(member, new UserDetailDialog.AdminAction[0]);
    }

    @Override
    public void onSeatLongPress(ChatRoomMember member, SeatView seat) {
        if (member == null) {
            return;
        }
        // Other members at status 2 get the detail dialog with no admin actions, and any status
        // other than 2 or 0 does nothing.
        if (member.getStatus() == 2) {
            if (LoginHelper.getUid().equals(member.getUser_id())) {
                showChatMenu(member, ChatRoomDialog.MenuAction.DownMicro, ChatRoomDialog.MenuAction.Cancel);
            } else {
                showUserDetail(member, new UserDetailDialog.AdminAction[0]);
            }
        } else if (member.getStatus() == 0) {
            ChatRoomHelper.takeSeat(member.getSeat());
        }
    }
}
