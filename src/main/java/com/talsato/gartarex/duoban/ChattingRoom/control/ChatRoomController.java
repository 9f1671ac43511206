/*
 * Drives the actions a voice chat room screen offers. Two menu listeners turn a choice made in
 * ChatRoomDialog or UserDetailDialog into a call to one of the static request helpers. Each helper
 * sends a named request through ApiClient, and most of them relay the server's reply to the
 * channel with MessageHelper.sendChannelMessage. The shared room field must be set through setRoom
 * before any room action runs, because both listeners return early while it is null. The seat, ban
 * and speaker setters all lead to notifyStatus, which pushes the client role and local audio state
 * to the engine held by RtcEngineHolder.
 */
package com.talsato.gartarex.duoban.ChattingRoom.control;

import android.app.Activity;
import android.content.Context;
import android.media.AudioManager;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.talsato.gartarex.duoban.ChattingRoom.ChatRoomActivity;
import com.talsato.gartarex.duoban.ChattingRoom.ChatRoomManager;
import com.talsato.gartarex.duoban.ChattingRoom.SeatView;
import com.talsato.gartarex.duoban.Pay.PayDialog;
import com.talsato.gartarex.duoban.R;
import com.talsato.gartarex.duoban.ReportAndDragBlack.ReportActionFactory;
import com.talsato.gartarex.duoban.ReportAndDragBlack.ReportOption;
import com.talsato.gartarex.duoban.UI.ChatRoomDialog;
import com.talsato.gartarex.duoban.UI.ChatRoomHelper;
import com.talsato.gartarex.duoban.UI.RewardDialog;
import com.talsato.gartarex.duoban.UI.UserDetailDialog;
import com.talsato.gartarex.duoban.Utils.ApiClient;
import com.talsato.gartarex.duoban.Utils.CommonUtils;
import com.talsato.gartarex.duoban.Utils.DialogHelper;
import com.talsato.gartarex.duoban.Utils.ShareUtils2;
import com.talsato.gartarex.duoban.chatroom.ChatRoomMemberHolder;
import com.talsato.gartarex.duoban.chatroom.ChatRoomMemberWrapper;
import com.talsato.gartarex.duoban.chatroom.StringHolder;
import com.talsato.gartarex.duoban.callback.ValueCallback;
import com.talsato.gartarex.duoban.agora.RtcEngineHolder;
import com.talsato.gartarex.duoban.javaBean.ChatRoom.ChatRoom;
import com.talsato.gartarex.duoban.javaBean.ChatRoomMember;
import com.synoza.pipi91.Utils.LogUtil;
import com.synoza.pipi91.Utils.UIHelper;
import com.synoza.pipi91.Utils.activity.ActivityUtils;
import com.synoza.pipi91.chatroom.MessageHelper;
import com.synoza.pipi91.chatroom.ui.RoomSettingActivity;
import com.synoza.pipi91.event.RefreshDiamondEvent;
import com.synoza.pipi91.http.NetCallBack;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

/**
 * A subclass is built with the hosting Activity and a title, and is then given its room through
 * setRoom. It must implement refreshView and the member-selection, seat-binding and long-press
 * hooks.
 */
public abstract class ChatRoomController {
    /**
     * 当前房间实体，具有房间的所有信息
     */
    ChatRoom room;
    /**
     * Created against the current activity in the constructor and again in setActivity, and always
     * wired to chatDialogListener.
     */
    ChatRoomDialog chatDialog;
    UserDetailDialog userDetailDialog;
    Activity activity;
    AudioManager audioManager;
    /**
     * 打赏对话框
     */
    RewardDialog rewardDialog;
    /**
     * 缓存的被打赏对象
     */
    ChatRoomMember selectedMember;
    /**
     * 支付相关对话框
     */
    PayDialog payment;
    private String pendingText = "";
    /**
     * 扬声器状态
     */
    private boolean speakerOn = true;
    /**
     * 被封状态
     */
    private int banStatus = 0;
    /**
     * 是否在麦位上
     */
    private boolean isSeat = false;
    /**
     * 麦克风静音状态
     */
    private boolean micMuted = true;

    /**
     * 房间的标题
     */
    private String roomTitle;
    /**
     * Handles a choice from the chat menu. The menu is dismissed first, so it closes even when no
     * room is set and nothing else happens. Every room-bound action reads room.getId() from the
     * shared room field.
     */
    ChatRoomDialog.MenuListener chatDialogListener = new ChatRoomDialog.MenuListener() {
        @Override
        public void onMenuAction(ChatRoomDialog.MenuAction menu, ChatRoomMember member) {
            LogUtil.d("onClickResult :" + menu.getLabel());
            chatDialog.dismiss();
            if (room == null)
                return;
            switch (menu) {
                case Reward:
                    // The member is cached for the reward dialog's callback, which reads it to
                    // build the PayDialog and then clears it. The EventBus post lets other
                    // subscribers react to the chosen member.
                    selectedMember = member;
                    EventBus.getDefault().post(new ChatRoomMemberHolder(member));
                    break;
                case OpenSeat:
                    if (room == null)
                        return;
                    openSeat(activity, room.getId(), member.getSeat());
                    break;
                case CloseSeat:
                    if (room != null)
                        closeSeat(activity, room.getId(), member.getSeat());
                    break;
                case RoomLock:
                    // Only a non-empty input is used; an empty one shows a toast and sends
                    // nothing. A valid password is sent with lock "1", and the keyboard is hidden
                    // afterwards.
                    DialogHelper.showInputDialog(activity, "输入房间密码(1-10位数字)", 10, 2, new DialogHelper.SelectionCallback() {
                        @Override
                        public void onSelected(String password) {
                            if (password.isEmpty()) {
                                LogUtil.toast(activity, "密码不能为空");
                                return;
                            }
                            setRoomPassword(activity, room.getId(), password, "1");
                            UIHelper.hideKeyboard(activity);
                        }
                    });
                    break;
                case RoomUnLock:
                    // Unlocking sends an empty password with lock "0"; setRoomPassword tells the
                    // two cases apart by the lock flag alone.
                    setRoomPassword(activity, room.getId(), "", "0");
                    break;
                case ReportRoom:
                    // The cast requires the hosting activity to be an AppCompatActivity.
                    ReportActionFactory.createChatRoomAction((AppCompatActivity) activity, room).handleOption(ReportOption.Report);
                    break;
                case ShareRoom:
                    ShareUtils2.shareApp(activity);
                    break;
                case ChangeRoom:
                    Bundle bundle = new Bundle();
                    // The whole room object is passed as a Serializable under the key
                    // "private_room_info" for the settings screen to read.
                    bundle.putSerializable("private_room_info", room);
                    ActivityUtils.jump(ActivityUtils.ActivityJumpParams.build(activity, RoomSettingActivity.class, bundle));
                    break;
                case OpenScreen:
                    if (room == null)
                        return;
                    restorePublicScreen(activity, room.getId());
                    break;
                case CloseScreen:
                    if (room == null)
                        return;
                    closePublicScreen(activity, room.getId());
                    break;
                case CloseRoom:
                    // The room is closed only after the user confirms in the dialog.
                    DialogHelper.showConfirmDialog(activity, "关闭房间后，房间内的用户都将被强制退出", new DialogHelper.SelectionCallback() {
                        @Override
                        public void onSelected(String result) {
                            closeRoom(activity, room.getId());
                        }
                    });
                    break;
                case KickRoom:
                    if (room != null)
                        kickFromRoom(activity, member.getUser_id(), room.getId());
                    break;
                case DownMicro:
                    if (room != null)
                        getOffSeat(activity, member.getSeat(), room.getId());
                    break;
                case KickMocro:
                    if (room != null)
                        takeOffSeat(activity, room.getId(), member);
                    break;
                case UpMicro:
                    EventBus.getDefault().post(new ChatRoomMemberWrapper(member));
                    break;
                case MyInfo:
                    // MyInfo and TAInfo both open the detail dialog with no admin actions, because
                    // the varargs list is empty.
                    showUserDetail(member);
                    break;
                case TAInfo:
                    showUserDetail(member);
                    break;
                case RequestUpMicro:
                    // The seat is posted as a StringHolder before the member wrapper, so
                    // subscribers receive the seat first.
                    EventBus.getDefault().post(new StringHolder(member.getSeat()));
                    EventBus.getDefault().post(new ChatRoomMemberWrapper(member));
                    break;
                case OpenMicro:
                    unmuteMic(activity, room.getId(), member.getSeat());
                    break;
                case CloseMicro:
                    muteMic(activity, room.getId(), member.getSeat());
                    break;
                case ScreenUnMute:
                    unmuteUser(activity, room.getId(), member.getUser_id());
                    break;
                case ScreenMute:
                    muteUser(activity, room.getId(), member.getUser_id());
                    break;
                case ExitRoom:
                    exitRoom();
                    break;
                case UPMicroManager:
                    // Unlike most actions, this one goes through ChatRoomHelper.takeSeat with only
                    // the seat, and not through a request helper here.
                    ChatRoomHelper.takeSeat(member.getSeat());
                    break;
            }

        }
    };
    /**
     * Handles the admin buttons in the user detail dialog. Direct actions run at once, close the
     * dialog and return. Blacklisting, kicking and muting the public screen instead fall through
     * to a confirmation dialog built from the message and callback chosen in the switch.
     */
    UserDetailDialog.ActionListener userDetailListener = new UserDetailDialog.ActionListener() {
        @Override
        public void onActionClick(UserDetailDialog.AdminAction action, ChatRoomMember member) {
            if (room == null)
                return;
            // These are assigned only in the cases that end in break, and the default case
            // returns, so both are always set when showConfirmDialog runs.
            String message;
            DialogHelper.SelectionCallback callback;
            switch (action) {
                case CloseSeat:
                    closeSeat(activity, room.getId(), member.getSeat());
                    dismissUserDetail();
                    return;
                case OpenSeat:
                    if (room == null)
                        return;
                    openSeat(activity, room.getId(), member.getSeat());
                    dismissUserDetail();
                    return;
                case UpMicro:
                    takeOnSeatNoAsk(activity, room.getId(), member.getUser_id());
                    dismissUserDetail();
                    return;
                case OpenMicro:
                    unmuteMic(activity, room.getId(), member.getSeat());
                    dismissUserDetail();
                    return;
                case CloseMicro:
                    muteMic(activity, room.getId(), member.getSeat());
                    dismissUserDetail();
                    return;
                case AddBlack:
                    message = "是否将用户" + member.getNickname() + "拉黑";
                    callback = new DialogHelper.SelectionCallback() {
                        @Override
                        public void onSelected(String result) {
                            // The action runs, and the detail dialog closes, only when the confirm
                            // dialog reports "1"; any other result leaves both unchanged.
                            if (result.equals("1")) {
                                addBlacklist(activity, member.getUser_id());
                                dismissUserDetail();
                            }
                        }
                    };
                    break;
                case KickRoom:
                    message = "是否将用户" + member.getNickname() + "踢出房间";
                    callback = new DialogHelper.SelectionCallback() {
                        @Override
                        public void onSelected(String result) {
                            if (result.equals("1")) {
                                kickFromRoom(activity, member.getUser_id(), room.getId());
                                dismissUserDetail();
                            }
                        }
                    };
                    break;
                case ScreenUnMute:
                    unmuteUser(activity, room.getId(), member.getUser_id());
                    dismissUserDetail();
                    return;
                case KickMocro:
                    takeOffSeat(activity, room.getId(), member);
                    dismissUserDetail();
                    return;
                case ScreenMute:
                    message = "是否对用户" + member.getNickname() + "进行禁言";
                    callback = new DialogHelper.SelectionCallback() {
                        @Override
                        public void onSelected(String result) {
                            muteUser(activity, room.getId(), member.getUser_id());
                            dismissUserDetail();
                        }
                    };
                    break;
                default:
                    return;
            }
            // Reached only from the AddBlack, KickRoom and ScreenMute cases.
            DialogHelper.showConfirmDialog(activity, message, callback);
        }
    };

    /**
     * Builds the dialogs against the given activity and connects them to the listeners above. It
     * also caches the AudioManager that isHeadsetPlugged reads.
     */
    public ChatRoomController(Activity activity, String title) {
        this.activity = activity;
        this.roomTitle = title;
        chatDialog = new ChatRoomDialog(activity);
        chatDialog.setListener(chatDialogListener);
        userDetailDialog = new UserDetailDialog(activity);
        userDetailDialog.setActionListener(userDetailListener);
        audioManager = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
        rewardDialog = new RewardDialog(activity);
        // A chosen reward amount opens a PayDialog for the member cached by the Reward menu
        // action. The cache is cleared right after, so each selection pays one member once.
        // Nothing happens while the room is null.
        rewardDialog.setRewardListener(new ValueCallback<Float>() {
            @Override
            public void onValue(Float money) {
                if (room == null)
                    return;
                payment = new PayDialog(activity, money, selectedMember.getUser_id(), room.getId());
                selectedMember = null;
                payment.showAtBottom(activity);
            }
        });
    }

    /**
     * 禁麦接口
     *
     * @param activity 上下文
     * @param roomId   房间ID
     * @param seat     麦序
     */
    public static void muteMic(final Context activity, String roomId, final String seat) {
        // Sends the seat number and room id. On success the server's reply is broadcast to the
        // channel, so other clients learn that the seat is muted.
        ApiClient.createRequest("appmute", activity)
                .addParam("room_id", roomId)
                .addParam("seat", seat)
                .execute(new ApiClient.ApiCallback() {
                    @Override
                    public void onResultOk(String data) {
                        MessageHelper.sendChannelMessage(data);
                        LogUtil.d("禁麦");
                    }
                })
        ;
    }

    /**
     * 开麦接口
     *
     * @param activity 上下文
     * @param roomId   房间ID
     * @param seat     麦序
     */
    public static void unmuteMic(final Context activity, String roomId, final String seat) {
        ApiClient.createRequest("appunmute", activity)
                .addParam("room_id", roomId)
                .addParam("seat", seat)
                .execute(new ApiClient.ApiCallback() {
                    @Override
                    public void onResultOk(String data) {
                        MessageHelper.sendChannelMessage(data);
                        LogUtil.d("开麦");
                    }
                })
        ;
    }

    /**
     * 注销房间
     */
    public static void closeRoom(final Context activity, String roomId) {
        // The server's reply is relayed to the channel so every member learns the room is closed.
        // The confirm dialog in the chat menu guards the call from there.
        ApiClient.createRequest("appcloseroom", activity).addParam("room_id", roomId).execute(new ApiClient.ApiCallback() {
            @Override
            public void onResultOk(String data) {
                MessageHelper.sendChannelMessage(data);
            }
        })
        ;
    }

    /**
     * 在房间内向成员赠送礼物
     */
    public static void sendGift(final Context activity, final ChatRoomMember chatRoomMember, final String num, final String roomId) {
        // The num argument is sent as gift_id. On success the reply is relayed to the channel, and
        // a RefreshDiamondEvent is posted with num and the has_num field parsed from the reply. A
        // parse failure is only printed, after the relay has already happened. Failures show the
        // server message as a toast.
        ApiClient.createRequest("app_room_gift_tips", activity).addParam("gift_id", num).addParam("room_id", roomId).addParam("beneficiary", chatRoomMember.getUser_id()).execute(new ApiClient.ApiCallback() {
            @Override
            public void onResultOk(String data) {
                LogUtil.d("赠礼");
                MessageHelper.sendChannelMessage(data);
                try {
                    JSONObject jsonObject = new JSONObject(data);
                    EventBus.getDefault().post(new RefreshDiamondEvent(num, jsonObject.getInt("has_num")));
                } catch (Exception jsonex) {
                    jsonex.printStackTrace();

                }
            }

            @Override
            public void onResultFault(String errId, String msg) {
                LogUtil.toast(activity, msg);
            }
        });

    }

    /**
     * 将成员从麦位上移下，设为旁听
     */
    public static void takeOffSeat(final Context activity, String roomId, ChatRoomMember member) {
        // Sends the member's user id as operator together with the seat the member holds, to move
        // that member off the seat into the audience.
        ApiClient.createRequest("apptakeoffseat", activity).addParam("room_id", roomId).addParam("operator", member.getUser_id()).addParam("seat", member.getSeat()).execute(new ApiClient.ApiCallback() {
            @Override
            public void onResultOk(String data) {
                MessageHelper.sendChannelMessage(data);
                LogUtil.d("设为旁听");
            }
        });
    }

    /**
     * The argument order here is seat, then room id, which is the reverse of most helpers in this
     * class.
     */
    public static void getOffSeat(final Context activity, String seat, String roomID) {
        ApiClient.createRequest("appoffseat", activity).addParam("seat", seat).addParam("room_id", roomID).execute(new ApiClient.ApiCallback() {
            @Override
            public void onResultOk(String data) {
                MessageHelper.sendChannelMessage(data);
                LogUtil.d("下麦");

            }
        });
    }

    /**
     * Unlike the seat helpers, this one and restorePublicScreen only log on success and relay
     * nothing to the channel.
     */
    public static void closePublicScreen(final Context activity, String roomID) {
        ApiClient.createRequest("appallgag", activity).addParam("room_id", roomID).execute(new ApiClient.ApiCallback() {
            @Override
            public void onResultOk(String data) {
                LogUtil.d("关闭公屏");
            }
        });
    }

    public static void restorePublicScreen(final Context activity, String roomID) {
        ApiClient.createRequest("appcancelgag", activity).addParam("room_id", roomID).execute(new ApiClient.ApiCallback() {
            @Override
            public void onResultOk(String data) {
                LogUtil.d("恢复公屏");
            }
        });
    }

    /**
     * The failure override calls the inherited handling first and then toasts the server message.
     * takeOnSeatNoAsk handles failure the same way.
     */
    public static void takeOnSeat(final Context activity, String roomID, String userId, final String seat) {
        ApiClient.createRequest("apptakeonseat", activity).addParam("room_id", roomID).addParam("operator", userId).addParam("seat", seat).execute(new ApiClient.ApiCallback() {
            @Override
            public void onResultOk(String data) {
                MessageHelper.sendChannelMessage(data);
            }

            @Override
            public void onResultFault(String errId, String msg) {
                super.onResultFault(errId, msg);
                LogUtil.toast(activity, msg);
            }
        });
    }

    /**
     * Puts the user on a seat without passing a seat number; the request carries only the room and
     * the user as operator.
     */
    public static void takeOnSeatNoAsk(final Context activity, String roomID, String userId) {
        ApiClient.createRequest("apptakeonseatnoask", activity).addParam("room_id", roomID).addParam("operator", userId).execute(new ApiClient.ApiCallback() {
            @Override
            public void onResultOk(String data) {
                MessageHelper.sendChannelMessage(data);
            }

            @Override
            public void onResultFault(String errId, String msg) {
                super.onResultFault(errId, msg);
                LogUtil.toast(activity, msg);
            }
        });
    }

    /**
     * closeSeat and openSeat send the same room id and seat pair and differ only in the request
     * name.
     */
    public static void closeSeat(final Context activity, String roomID, String seat) {
        ApiClient.createRequest("appcloseseat", activity).addParam("room_id", roomID).addParam("seat", seat).execute(new ApiClient.ApiCallback() {
            @Override
            public void onResultOk(String data) {
                MessageHelper.sendChannelMessage(data);
                LogUtil.d("封闭此座位");

            }
        });
    }

    public static void openSeat(final Context activity, String roomID, String seat) {
        ApiClient.createRequest("appopenseat", activity).addParam("room_id", roomID).addParam("seat", seat).execute(new ApiClient.ApiCallback() {
            @Override
            public void onResultOk(String data) {
                MessageHelper.sendChannelMessage(data);
                LogUtil.d("解封此座位");

            }
        });
    }

    /**
     * The argument order is user id, then room id, unlike the room-first helpers. The user is sent
     * as operator, and a toast confirms the kick on success.
     */
    public static void kickFromRoom(final Context activity, String userID, String roomId) {

        ApiClient.createRequest("appkit", activity)
                .addParam("room_id", roomId)
                .addParam("operator", userID)
                .execute(new ApiClient.ApiCallback() {
                    @Override
                    public void onResultOk(String data) {
                        MessageHelper.sendChannelMessage(data);
                        LogUtil.toast(activity, "已踢出房间");

                    }
                });

    }

    /**
     * 禁言
     *
     * @param activity
     * @param roomID
     * @param userID   对谁禁言
     */
    public static void muteUser(final Context activity, String roomID, String userID) {
        // muteUser and unmuteUser send the user as target, not as operator, and toast on success
        // after relaying the reply.
        ApiClient.createRequest("appusershutup", activity).addParam("target", userID).addParam("room_id", roomID).execute(new ApiClient.ApiCallback() {
            @Override
            public void onResultOk(String data) {
                MessageHelper.sendChannelMessage(data);
                LogUtil.toast(activity, "禁言成功");
            }
        });
    }

    /**
     * 解除禁言
     *
     * @param activity
     * @param roomID
     * @param userID   对谁解禁
     */
    public static void unmuteUser(final Context activity, String roomID, String userID) {
        ApiClient.createRequest("appuserunshutup", activity).addParam("target", userID).addParam("room_id", roomID).execute(new ApiClient.ApiCallback() {
            @Override
            public void onResultOk(String data) {
                MessageHelper.sendChannelMessage(data);
                LogUtil.toast(activity, "解禁言成功");
            }
        });
    }

    /**
     * 请求退出频道房间
     */
    public static void leaveRoom(final Context activity, final String roomId, final NetCallBack<String> onCallBack) {
        // Success relays the reply and then calls the optional callback with the raw reply; a null
        // callback is skipped. No failure override is present, so the callback is reached only on
        // success.
        ApiClient.createRequest("appleaveroom", activity).addParam("room_id", roomId).execute(new ApiClient.ApiCallback() {
            @Override
            public void onResultOk(String data) {
                MessageHelper.sendChannelMessage(data);
                LogUtil.d("退出房间");
                if (onCallBack != null)
                    onCallBack.onCallBack(data);
            }
        });
    }

    /**
     * 拉黑
     */
    public static void addBlacklist(final Context activity, String userId) {
        // Shows the already_black string in a tip dialog on success. The empty failure override
        // replaces the inherited failure handling.
        ApiClient.createRequest("appaddblacklist", activity).addParam("black", userId).execute(new ApiClient.ApiCallback() {
            @Override
            public void onResultOk(String data) {
                DialogHelper.showTipDialog(activity, activity.getString(R.string.already_black));
            }

            @Override
            public void onResultFault(String errId, String msg) {
            }
        });
    }

    /**
     * 设置房间密码
     *
     * @param lock "1" 为加密，"0" 为解密
     */
    public static void setRoomPassword(final Context activity, String roomId, String password, final String lock) {
        // The password is sent as its md5Hex hash, and never as plain text.
        ApiClient.createRequest("appsetroompwd", activity)
                .addParam("room_id", roomId)
                .addParam("password", CommonUtils.md5Hex(password))
                .addParam("lock", lock)
                .execute(new ApiClient.ApiCallback() {
                    @Override
                    public void onResultOk(String data) {
                        // The cast requires the context to be an Activity.
                        UIHelper.hideKeyboard((Activity) activity);
                        // Either branch updates is_lock on the room held by ChatRoomManager, so
                        // shared state matches the server. Each branch also calls onRoomClosed
                        // when the context is a ChatRoomActivity.
                        if (lock.equals("0")) {
                            ChatRoomManager.getInstance().getRoom().setIs_lock("0");
                            if (activity instanceof ChatRoomActivity) {
                                ((ChatRoomActivity) activity).onRoomClosed();
                            }
                            LogUtil.toast(activity, "房间解密成功");
                        } else {
                            LogUtil.toast(activity, "房间加密成功");
                            ChatRoomManager.getInstance().getRoom().setIs_lock("1");
                            if (activity instanceof ChatRoomActivity) {
                                ((ChatRoomActivity) activity).onRoomClosed();
                            }
                        }
                    }
                });
    }

    /**
     * Null-checked so that any action that closes the detail dialog can call it without care.
     */
    private void dismissUserDetail() {
        if (userDetailDialog != null)
            userDetailDialog.dismiss();
    }

    public abstract void refreshView();

    /**
     * Returns early when the status is unchanged, so notifyStatus, and the engine calls it makes,
     * run only on a real change.
     */
    public void setBanStatus(int status) {
        if (status == banStatus)
            return;
        banStatus = status;
        notifyStatus();
    }

    /**
     * Rebuilds the chat menu, the AudioManager and the reward dialog against the new activity,
     * with the same reward callback as the constructor.
     */
    public void setActivity(Activity activity) {
        this.activity = activity;
        chatDialog = new ChatRoomDialog(activity);
        chatDialog.setListener(chatDialogListener);
        audioManager = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
        rewardDialog = new RewardDialog(activity);
        rewardDialog.setRewardListener(new ValueCallback<Float>() {
            @Override
            public void onValue(Float money) {
                if (room == null)
                    return;
                payment = new PayDialog(activity, money, selectedMember.getUser_id(), room.getId());
                selectedMember = null;
                payment.showAtBottom(activity);
            }
        });
    }

    public abstract void onMemberSelected(ChatRoomMember member);

    public abstract void onMemberSeatBound(ChatRoomMember chatRoomMember, SeatView seatView);

    /**
     * Until this is called with a non-null room, both listeners and the reward callback do nothing
     * except dismiss the chat menu.
     */
    public void setRoom(ChatRoom room) {
        this.room = room;
    }

    /**
     * Skipped while the activity is finishing, so no dialog is attached to a window that is going
     * away.
     */
    void showChatMenu(ChatRoomMember member, ChatRoomDialog.MenuAction... actions) {
        if (activity.isFinishing())
            return;
        chatDialog.show(activity, member, actions);
    }

    void showUserDetail(ChatRoomMember member, UserDetailDialog.AdminAction... action) {
        // Also checks isDestroyed, as well as isFinishing.
        if (activity.isFinishing() || activity.isDestroyed())
            return;
        userDetailDialog.show(activity, member, action);
    }

    /**
     * Stores the flag and re-applies the audio state through notifyStatus.
     */
    public void setSpeakerOn(boolean speakerOn) {
        this.speakerOn = speakerOn;
        notifyStatus();
    }

    public abstract void onSeatLongPress(ChatRoomMember member, SeatView seat);

    /**
     * The value is only stored here and returned by getSeatState.
     */
    public void setSeatState(int seatState) {
        this.seatState = seatState;
    }

    private int seatState;
    int index = 0;

    public void setSeat(boolean isSeat) {
        this.isSeat = isSeat;
        notifyStatus();
    }

    /**
     * With no room, only the activity is finished. With a room, the leave request is sent first,
     * and the activity finishes and ChatRoomManager leaves only from its success callback.
     */
    public void exitRoom() {
        if (room == null) {
            if (activity != null)
                activity.finish();
        } else {
            leaveRoom(activity, room.getId(), new NetCallBack<String>() {
                @Override
                public void onCallBack(String data) {
                    activity.finish();
                    ChatRoomManager.getInstance().leaveRoom();
                }
            });
        }
    }

    /**
     * Derives the engine state from isSeat and banStatus; micMuted is only logged. Seated with
     * banStatus 2, the user gets role 1, recording volume 100 and an unmuted stream. Seated with
     * banStatus 0, the user gets volume 0 and a muted stream. Seated with banStatus 1, the user
     * gets volume 0 and an unmuted stream. Off the seat, the stream is muted and the role becomes
     * 2.
     */
    public void notifyStatus() {
        LogUtil.d("notifyStatus", "isSeat=" + isSeat + " isBanned=" + banStatus + " isMicMute=" + micMuted);
        if (isSeat) {
            // 1: 主播角色, 2: 观众角色
            RtcEngineHolder.INSTANCE.getEngine().setClientRole(1);
            if (banStatus == 2) {
                RtcEngineHolder.INSTANCE.getEngine().adjustRecordingSignalVolume(100);
            } else {
                RtcEngineHolder.INSTANCE.getEngine().adjustRecordingSignalVolume(0);
            }
            // The local stream is muted only when banStatus is 0, which sits alongside the
            // recording volume chosen above.
            RtcEngineHolder.INSTANCE.getEngine().muteLocalAudioStream(banStatus == 0);
        } else {
            // The stream is muted before the role drops to audience.
            RtcEngineHolder.INSTANCE.getEngine().muteLocalAudioStream(true);
            RtcEngineHolder.INSTANCE.getEngine().setClientRole(2);
        }
    }

    /**
     * Reads the AudioManager cached at construction or in setActivity.
     */
    public boolean isHeadsetPlugged(){
        return audioManager.isWiredHeadsetOn();
    }

    public String getRoomTitle() {
        return roomTitle;
    }

    public boolean isSeat() {
        return isSeat;
    }

    /**
     * The controller has its room, so seat actions can be sent.
     */
    public boolean isReady() {
        // True once setRoom has stored a non-null room, so seat actions can be sent.
        return room != null;
    }

    public int getBanStatus() {
        return banStatus;
    }

    public boolean isSpeakerOn() {
        return speakerOn;
    }

    public int getSeatState() {
        return seatState;
    }
}
