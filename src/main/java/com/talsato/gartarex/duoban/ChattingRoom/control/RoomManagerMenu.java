/*
 * Chat room controller whose menus match the guest one: share, exit and report in the room menu,
 * and plain user details on tap. On long press, the logged in user at status 2 gets a DownMicro
 * menu, other status 2 members get details, and a member at status 0 triggers a take-seat request.
 * Unlike the guest version, it sets seat true and ban status 1 and keeps the inherited
 * setBanStatus.
 */
package com.talsato.gartarex.duoban.ChattingRoom.control;

import android.app.Activity;

import com.talsato.gartarex.duoban.ChattingRoom.SeatView;
import com.talsato.gartarex.duoban.UI.ChatRoomDialog;
import com.talsato.gartarex.duoban.UI.ChatRoomHelper;
import com.talsato.gartarex.duoban.UI.UserDetailDialog;
import com.talsato.gartarex.duoban.javaBean.ChatRoomMember;
import com.synoza.pipi91.Utils.LoginHelper;

public class RoomManagerMenu extends ChatRoomController {

    public RoomManagerMenu(Activity activity, String roomId) {
        super(activity, roomId);
        setSeat(true);
        setBanStatus(1);
    }

    @Override
    public void refreshView() {
        showChatMenu(null, ChatRoomDialog.MenuAction.ShareRoom, ChatRoomDialog.MenuAction.ExitRoom,
                ChatRoomDialog.MenuAction.ReportRoom, ChatRoomDialog.MenuAction.Cancel);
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
        // Statuses other than 2 and 0, such as 1, fall through with no menu.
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
