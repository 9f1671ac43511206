/*
 * Chat room controller for the room owner's view. For each tap or long press it chooses which menu
 * or user detail dialog to show, and which admin actions go in it. The choice depends on member
 * status, seat state, whether the member is the current user, and ChatRoomManager's admin member
 * and seat records. dismissUserDetail is shared by onMemberSeatBound and onSeatLongPress to pick
 * between their variants.
 */
package com.talsato.gartarex.duoban.ChattingRoom.control;

import android.app.Activity;
import android.text.TextUtils;

import com.talsato.gartarex.duoban.ChattingRoom.ChatRoomManager;
import com.talsato.gartarex.duoban.ChattingRoom.SeatView;
import com.talsato.gartarex.duoban.ChattingRoom.SeatState.Occupancy;
import com.talsato.gartarex.duoban.UI.ChatRoomDialog;
import com.talsato.gartarex.duoban.UI.UserDetailDialog;
import com.talsato.gartarex.duoban.Utils.CommonUtils;
import com.talsato.gartarex.duoban.javaBean.ChatRoomMember;

import java.util.ArrayList;
import java.util.List;

public class RoomHostMenu extends ChatRoomController {

    public RoomHostMenu(Activity activity, String roomId) {
        super(activity, roomId);
        setSeat(true);
        setBanStatus(1);
    }

    @Override
    public void refreshView() {
        if (room == null) {
            return;
        }
        // An is_lock of "1" puts RoomUnLock in the menu; any other value puts RoomLock in its
        // place.
        if (room.getIs_lock().equals("1")) {
            showChatMenu(null, ChatRoomDialog.MenuAction.ShareRoom, ChatRoomDialog.MenuAction.ExitRoom,
                    ChatRoomDialog.MenuAction.ChangeRoom, ChatRoomDialog.MenuAction.RoomUnLock,
                    ChatRoomDialog.MenuAction.Cancel);
        } else {
            showChatMenu(null, ChatRoomDialog.MenuAction.ShareRoom, ChatRoomDialog.MenuAction.ExitRoom,
                    ChatRoomDialog.MenuAction.ChangeRoom, ChatRoomDialog.MenuAction.RoomLock,
                    ChatRoomDialog.MenuAction.Cancel);
        }
    }

    @Override
    public void onMemberSelected(ChatRoomMember member) {
        if (member == null) {
            return;
        }
        // 频道管理员和房主
        if (CommonUtils.getUserId(activity).equals(member.getUser_id())
                || (ChatRoomManager.getInstance().getAdminMember() != null
                && TextUtils.equals(String.valueOf(room.getUserid()), ChatRoomManager.getInstance().getAdminMember().getUser_id()))) {
            showUserDetail(member, new UserDetailDialog.AdminAction[0]);
            return;
        }
        List<UserDetailDialog.AdminAction> adminActions = new ArrayList<>();
        adminActions.add(UserDetailDialog.AdminAction.ScreenMute);
        adminActions.add(UserDetailDialog.AdminAction.KickRoom);
        adminActions.add(UserDetailDialog.AdminAction.AddBlack);

        // Actions are inserted at index 0. An on-seat member ends with OpenMicro or CloseMicro,
        // KickMocro, CloseSeat, ScreenMute, KickRoom, AddBlack. An off-seat member ends with
        // UpMicro, ScreenMute, KickRoom, AddBlack.
        UserDetailDialog.AdminAction onseat;
        if (ChatRoomManager.getInstance().isUserOnSeat(member.getUser_id())) {
            adminActions.add(0, UserDetailDialog.AdminAction.CloseSeat);
            adminActions.add(0, UserDetailDialog.AdminAction.KickMocro);
            // member is replaced by the seat record, so both the voice check and the dialog use
            // seat data; voice_status 1 gives OpenMicro and any other value gives CloseMicro.
            member = ChatRoomManager.getInstance().findSeatMember(member.getUser_id());
            onseat = (member.getVoice_status() == 1) ? UserDetailDialog.AdminAction.OpenMicro :UserDetailDialog.AdminAction.CloseMicro;
        } else {
            onseat = UserDetailDialog.AdminAction.UpMicro;
        }
        adminActions.add(0, onseat);

        showUserDetail(member, adminActions.toArray(new UserDetailDialog.AdminAction[adminActions.size()]));
    }

    @Override
    public void onMemberSeatBound(ChatRoomMember member, SeatView seat) {
        if (member == null) {
            return;
        }

        if (dismissUserDetail()) {
            showUserDetail(member, new UserDetailDialog.AdminAction[0]);
        } else {
            showChatMenu(member, ChatRoomDialog.MenuAction.MyInfo, ChatRoomDialog.MenuAction.Cancel);
        }
    }

    @Override
    public void onSeatLongPress(ChatRoomMember member, SeatView seat) {
        if (member == null) {
            return;
        }
        if (member.getStatus() == 0) {
            List<ChatRoomDialog.MenuAction> actions = new ArrayList<>();
            actions.add(ChatRoomDialog.MenuAction.CloseSeat);
            actions.add(ChatRoomDialog.MenuAction.UpMicro);
            actions.add(ChatRoomDialog.MenuAction.Cancel);

            // The array is built before the optional insert, so it must be rebuilt after adding
            // UPMicroManager; when dismissUserDetail is true the menu becomes UPMicroManager,
            // CloseSeat, UpMicro, Cancel.
            ChatRoomDialog.MenuAction[] menus = actions.toArray(new ChatRoomDialog.MenuAction[actions.size()]);

            if (dismissUserDetail()) {
                actions.add(0, ChatRoomDialog.MenuAction.UPMicroManager);
                menus = actions.toArray(new ChatRoomDialog.MenuAction[actions.size()]);
            }
            showChatMenu(member, menus);
        } else if (member.getStatus() == 1) {
            showChatMenu(member, ChatRoomDialog.MenuAction.OpenSeat, ChatRoomDialog.MenuAction.Cancel);
        } else if (member.getStatus() == 2) {
            // 房主可以解除禁麦
            if (seat.getStatus() == Occupancy.Ban) {
                showUserDetail(member, UserDetailDialog.AdminAction.OpenMicro, UserDetailDialog.AdminAction.KickMocro,
                        UserDetailDialog.AdminAction.CloseSeat,UserDetailDialog.AdminAction.ScreenMute,
                        UserDetailDialog.AdminAction.KickRoom, UserDetailDialog.AdminAction.AddBlack);
            } else if (CommonUtils.getUserId(activity).equals(member.getUser_id())) {
                showChatMenu(member, ChatRoomDialog.MenuAction.DownMicro, ChatRoomDialog.MenuAction.CloseSeat,
                        ChatRoomDialog.MenuAction.Cancel);
            } else {
                showUserDetail(member, UserDetailDialog.AdminAction.CloseMicro, UserDetailDialog.AdminAction.KickMocro,
                        UserDetailDialog.AdminAction.CloseSeat,UserDetailDialog.AdminAction.ScreenMute,
                        UserDetailDialog.AdminAction.KickRoom, UserDetailDialog.AdminAction.AddBlack);
            }

        }
    }

    /**
     * Returns false when ChatRoomManager has no admin member. Otherwise it returns true only when
     * getRoomTitle differs from that member's user id, compared with TextUtils.equals so nulls do
     * not throw.
     */
    public boolean dismissUserDetail() {
        if (ChatRoomManager.getInstance().getAdminMember() == null) {
            return false;
        }
        return !TextUtils.equals(getRoomTitle(), ChatRoomManager.getInstance().getAdminMember().getUser_id());
    }
}
