/*
 * Sends the current user's seat requests for the active chat room through ApiClient, tied to the
 * ChatRoomActivity given at construction. Each request carries the room id from ChatRoomManager,
 * is skipped when no room is set, and shows the server's reason as a toast on failure.
 */
package com.talsato.gartarex.duoban.ChattingRoom;

import com.talsato.gartarex.duoban.Utils.ApiClient;
import com.synoza.pipi91.Utils.LogUtil;
import com.synoza.pipi91.chatroom.MessageHelper;

public class RoomSeatController {
    ChatRoomActivity activity;

    public RoomSeatController(ChatRoomActivity activity) {
        this.activity = activity;
    }

    /**
     * 取消房间分类
     */
    public void cancelClassify() {
        // A successful reply changes nothing here; only a failure is shown to the user.
        if (ChatRoomManager.getInstance().getRoom() == null) return;
        ApiClient.createUserRequest("appcancelclassify", activity)
                .param("room_id", ChatRoomManager.getInstance().getRoom().getId())
                .execute(new ApiClient.ApiCallback() {
                    @Override
                    public void onResultOk(String resultStr) {
                    }

                    @Override
                    public void onResultFault(String errCode, String reason) {
                        LogUtil.toast(activity, reason);
                    }
                });
    }

    /**
     * 上麦
     */
    public void sitOnSeat(final String seat) {
        // seat must be non-null, because equals is called on it once the request succeeds.
        if (ChatRoomManager.getInstance().getRoom() == null) return;
        ApiClient.createUserRequest("apponseat", activity)
                .param("room_id", ChatRoomManager.getInstance().getRoom().getId())
                .param("seat", seat)
                .execute(new ApiClient.ApiCallback() {
                    @Override
                    public void onResultOk(String resultStr) {
                        // The raw reply is forwarded unchanged as a channel message; taking
                        // admin_seat also sets view type 2, which SeatView checks before showing
                        // selection badges and publish buttons, and the activity's float window is
                        // then initialised.
                        MessageHelper.sendChannelMessage(resultStr);
                        if (seat.equals("admin_seat"))
                            ChatRoomManager.getInstance().setViewType(2);
                        activity.initFloatWindow();
                    }

                    @Override
                    public void onResultFault(String errCode, String reason) {
                        LogUtil.toast(activity, reason);
                    }
                });

    }
}
