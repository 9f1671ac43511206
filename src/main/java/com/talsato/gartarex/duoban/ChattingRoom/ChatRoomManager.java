/*
 * Holds the single live voice chat room session: the current room, its seat list, admin seat,
 * mic-order list and gift list, plus the menu controller and animation dispatchers bound to the
 * hosting Activity. enterRoom either builds a fresh session and calls loadRoomInfo, or rebinds an
 * existing session to a new Activity. loadRoomInfo fetches room data over HTTP, then logs in to or
 * joins the RTM signaling channel and joins the RTC voice channel. Channel text and custom
 * operations arrive through onMessageChannelReceive, and chat-room notifications through the
 * Observer onEvent; both update the shared seat state and push changes to the Activity through
 * ChatRoomNotifier. leaveRoom leaves both channels and clears that state.
 */
package com.talsato.gartarex.duoban.ChattingRoom;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.ViewGroup;
import android.widget.GridView;

import com.gartarex.ksbk.baseprojectlib.manager.ActivityManager;
import com.google.gson.reflect.TypeToken;
import com.talsato.gartarex.duoban.ChattingRoom.Animation.EffectGiftDispatcher;
import com.talsato.gartarex.duoban.ChattingRoom.Animation.EnterDispatcher;
import com.talsato.gartarex.duoban.ChattingRoom.Animation.GiftDispatcher;
import com.talsato.gartarex.duoban.ChattingRoom.Animation.GiftRadioDispatcher;
import com.talsato.gartarex.duoban.ChattingRoom.FriendsRoom.GameStatusPresenter;
import com.talsato.gartarex.duoban.ChattingRoom.FriendsRoom.GameStatusProvider;
import com.talsato.gartarex.duoban.ChattingRoom.FriendsRoom.GameStatusView;
import com.talsato.gartarex.duoban.ChattingRoom.control.ChatRoomController;
import com.talsato.gartarex.duoban.ChattingRoom.control.RoomGuestMenu;
import com.talsato.gartarex.duoban.ChattingRoom.control.RoomHostMenu;
import com.talsato.gartarex.duoban.ChattingRoom.control.RoomManagerMenu;
import com.talsato.gartarex.duoban.ChattingRoom.message.MessageItem;
import com.talsato.gartarex.duoban.ChattingRoom.animation.SeatAnimationDispatcher;
import com.talsato.gartarex.duoban.MyApplication;
import com.talsato.gartarex.duoban.Utils.ApiClient;
import com.talsato.gartarex.duoban.Utils.CommonUtils;
import com.talsato.gartarex.duoban.Utils.GsonUtils;
import com.talsato.gartarex.duoban.agora.AgoraCallbackRelay;
import com.talsato.gartarex.duoban.agora.RtcEngineHolder;
import com.talsato.gartarex.duoban.agora.VoiceEventHandler;
import com.talsato.gartarex.duoban.agora.VoiceRoomController;
import com.talsato.gartarex.duoban.agora.VoiceRoomListener;
import com.talsato.gartarex.duoban.callback.IndexedCallback;
import com.talsato.gartarex.duoban.event.OnlineNumberEvent;
import com.talsato.gartarex.duoban.javaBean.ChatRoom.ChatRoom;
import com.talsato.gartarex.duoban.javaBean.ChatRoom.ChatRoomSeatAnimation;
import com.talsato.gartarex.duoban.javaBean.ChatRoom.ChatRoomUser;
import com.talsato.gartarex.duoban.javaBean.ChatRoom.ChatRoomUserInfo;
import com.talsato.gartarex.duoban.javaBean.ChatRoom.EnterEffect;
import com.talsato.gartarex.duoban.javaBean.ChatRoomMember;
import com.talsato.gartarex.duoban.javaBean.ChatRoomText;
import com.talsato.gartarex.duoban.javaBean.Gift;
import com.talsato.gartarex.duoban.javaBean.GiftChatMessage;
import com.talsato.gartarex.duoban.javaBean.GiftRadioMessage;
import com.talsato.gartarex.duoban.javaBean.MicroOrderMember;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomNotificationAttachment;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.constant.NotificationType;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.synoza.pipi91.Utils.CheckUtils;
import com.synoza.pipi91.Utils.LogUtil;
import com.synoza.pipi91.Utils.LoginHelper;
import com.synoza.pipi91.Utils.ToastUtils;
import com.synoza.pipi91.chatroom.ChatMessageHandleHelper;
import com.synoza.pipi91.chatroom.GiftResultBack;
import com.synoza.pipi91.chatroom.MessageHelper;
import com.synoza.pipi91.chatroom.msg.ChatMsg;
import com.synoza.pipi91.egg.entity.EggMsg;
import com.synoza.pipi91.entity.UserExtension;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Extends VoiceEventHandler for signaling callbacks, implements VoiceRoomListener for voice login
 * results, and observes lists of chat-room messages. Several overrides call super first and then
 * act on the shared room state.
 */
public class ChatRoomManager extends VoiceEventHandler implements VoiceRoomListener, Observer<List<ChatRoomMessage>> {

    private static final String TAG = "b";

    /**
     * Set only by init, so getInstance returns null until init has run once. Several methods here
     * call getInstance() on themselves, so init must run before a room is entered.
     */
    private static ChatRoomManager instance;


    /**
     * Replaced by init, setActivity and enterRoom. It is used for dispatcher attachment, user-id
     * lookups, toasts and HTTP requests, so it should be the Activity currently showing the room.
     */
    private Activity activity;

    public static ChatRoomManager getInstance() {
        return instance;
    }

    /**
     * Double-checked creation: the first call builds the instance with the given Activity. Later
     * calls never create a new manager; they only swap in the new Activity and keep all room
     * state.
     */
    public static ChatRoomManager init(Activity activity) {
        if (instance == null) {
            synchronized (ChatRoomManager.class) {
                if (instance == null) {
                    instance = new ChatRoomManager(activity);
                }
            }
        } else {
            instance.setActivity(activity);
        }
        return instance;
    }

    public ChatRoomManager(Activity activity) {
        this.activity = activity;
    }

    /**
     * Null whenever no room is entered. enterRoom compares its id with the incoming room to choose
     * between a fresh session and a rebind, and leaveRoom resets it.
     */
    private ChatRoom room = null;
    /**
     * Rebuilt by setViewType on every role change. Its concrete class (guest, manager or host
     * menu) is what getViewType and getMySeatIndex read back as the user's role.
     */
    private ChatRoomController roomView = null;

    private ChatListController messageList = null;
    private GiftDispatcher giftDispatcher = null;
    private EnterDispatcher enterDispatcher = null;
    private EffectGiftDispatcher effectGiftDispatcher = null;
    private GiftRadioDispatcher giftRadioDispatcher = null;

    /**
     * Present only while a game status view is bound. Gift and heart operations check its game
     * status before changing scores or seat flags.
     */
    private GameStatusPresenter friendsRoom = null;

    private int pendingCount = 0;

    private VoiceRoomController voiceController;
    private ChatRoomNotifier notifier;

    /**
     * Seat occupants in seat order, where index i is seat number i+1. Room-info responses and
     * seat-update operations replace the whole contents, and the seat lookups and heart operations
     * read it by index.
     */
    List<ChatRoomMember> seatMembers = new ArrayList<>();
    /**
     * Occupant of the separate admin seat, or null; it is mapped to index 100 in the seat map.
     */
    ChatRoomMember adminMember;

    /**
     * Callback set for the hosting Activity. enterRoom takes it from the Activity itself, so an
     * Activity that does not implement it gets no notifications. onStateChanged receives codes 1,
     * 2 and 3 at the points traced below.
     */
    public interface ChatRoomNotifier {
        void onStateChanged(int state, String message);

        void onMicroOrdersChanged(List<MicroOrderMember> microOrders);

        void onSummaryChanged(String content);

        void onRoomNameChanged(String roomName);

        void onSpeakerChanged(boolean isOpen);

        void onDispatchStatusChanged(int status);

        void onRoomTypeChanged(int type);

        void onSeatSwapped(int otherSeatPosition, int currentPosition);

        void onSeatStatusChanged(int i, int i2);

        void onBackgroundChanged(String url);

        void onRoomClosed();

        void onRoomInfoRefreshed();
    }

    /**
     * True while the current user is muted in text chat. It is set from room info (is_shutup) and
     * from operations 39 and 46, and cleared by leaveRoom.
     */
    public boolean shutUp = false;

    private List<Gift> giftList = new ArrayList<>();
    private SeatAnimationDispatcher seatAnimator;

    /**
     * Appends the entry and hands the whole list, not just the new entry, to the notifier.
     */
    private void addMicroOrder(MicroOrderMember member) {
        microOrderList.add(member);
        if (notifier != null) {
            notifier.onMicroOrdersChanged(microOrderList);
        }
    }

    /**
     * Acts only when there is a current room. RTM status 2 leads straight to channelJoin. Status 0
     * leads to login2 first, and the join then happens in onLoginSuccess. Any other status does
     * nothing here, and userType is not read.
     */
    private void loginVoice(int userType) {
        if (getInstance().getRoom() == null) {
            return;
        }
        if (RtcEngineHolder.instance.getRtmClient().getStatus() == 2) {
            RtcEngineHolder.instance.getRtmClient().channelJoin(getInstance().getRoom().getChannel_name());
        } else if (RtcEngineHolder.instance.getRtmClient().getStatus() == 0) {
            RtcEngineHolder.instance.getRtmClient().login2("YOUR_AGORA_APP_ID", RtcEngineHolder.getAccount(), room.getSignalingToken(), 0, "", 5, 1);
        }
    }

    private void setActivity(Activity activity) {
        this.activity = activity;
    }

    private void reconnect(int userType) {
        loginVoice(userType);
    }

    /**
     * Parses the stored user id as the RTC uid, so a non-numeric id throws NumberFormatException.
     * The audio and channel profiles and the volume indication (every 1000 ms, smoothing 3) are
     * all set before joinChannel; the channel profile must be in place before joining.
     */
    private void joinAgoraChannel(String channelName) {
        int uid = Integer.valueOf(CommonUtils.getUserId(MyApplication.application));
        RtcEngineHolder.instance.getRtcEngine().setAudioProfile(0, 1);
        RtcEngineHolder.instance.getRtcEngine().setChannelProfile(1);
        RtcEngineHolder.instance.getRtcEngine().enableAudioVolumeIndication(1000, 3);
        RtcEngineHolder.instance.getRtcEngine().joinChannel(room.getAgoraToken(), channelName, null, uid);
        LogUtil.d(TAG, "enterAgoraVoiceRoom " + channelName + " uid=" + uid);
    }

    /**
     * Skips the RTC join when the room has no channel name.
     */
    private void joinVoiceRoom(String channelName) {
        if (channelName == null) return;
        joinAgoraChannel(channelName);
    }

    /**
     * Removes only the first entry whose microId matches and stops at once. Breaking right after
     * the removal keeps the for-each iterator from advancing after a structural change, which
     * would throw ConcurrentModificationException. When nothing matches, the list and notifier are
     * left untouched.
     */
    private void removeMicroOrder(String microId) {
        for (MicroOrderMember member : microOrderList) {
            if (member.getMicroId().equals(microId)) {
                microOrderList.remove(member);
                if (notifier != null) {
                    notifier.onMicroOrdersChanged(microOrderList);
                }
                break;
            }
        }
    }

    /**
     * Builds a map from user id to seat index for the voice controller: seat occupants get their
     * 0-based index and the admin gets 100. Example: seats [A, B] with admin C give {A:0, B:1,
     * C:100}. If C also sits in seat 1, the admin entry is written last and wins with 100. An id
     * on two seats keeps the higher index.
     */
    private void refreshSeatMap() {
        Map<String, Integer> seatMap = new HashMap<>();
        for (int i = 0; i < seatMembers.size(); i++) {
            seatMap.put(seatMembers.get(i).getUser_id(), i);
        }
        if (adminMember != null) {
            seatMap.put(adminMember.getUser_id(), 100);
        }
        if (voiceController != null)
            voiceController.setSeatMap(seatMap);
    }

    /**
     * Asks the RTM client for the channel user count; the answer comes back through
     * onChannelQueryUserNumResult.
     */
    private void queryUserNum() {
        if (room != null) {
            RtcEngineHolder.instance.getRtmClient().channelQueryUserNum(room.getChannel_name());
        }
    }

    /**
     * Adds the room's reception text as a type 5 list item, but only when the message list exists
     * and the text is non-empty.
     */
    private void sendReception() {
        if (messageList != null && getRoom().getReception() != null && !getRoom().getReception().isEmpty()) {
            ChatRoomText bean = new ChatRoomText();
            bean.setContent(getInstance().getRoom().getReception());
            bean.setType(5);
            addMessage(bean);
        }
    }

    /**
     * Swaps the menu controller to match a role: 1 gives the manager menu, 2 the host menu, and 0
     * or any other value the guest menu. The ban status is carried over only when the old
     * controller was a manager or host menu (getViewType() > 0). For example, host to manager
     * keeps ban status 1, while guest to host starts from the new controller's own default. The
     * new controller then receives the room and role and refreshes.
     */
    public void setViewType(int userType) {
        int status = -1;
        if (roomView != null && getViewType() > 0) {
            status = roomView.getBanStatus();
        }
        switch (userType) {
            case 1:
                roomView = new RoomManagerMenu(activity, CommonUtils.getUserId(activity));
                break;
            case 2:
                roomView = new RoomHostMenu(activity, CommonUtils.getUserId(activity));
                break;
            case 0:
            default:
                roomView = new RoomGuestMenu(activity, CommonUtils.getUserId(activity));
                break;
        }
        if (status >= 0) {
            roomView.setBanStatus(status);
        }
        roomView.setRoom(room);
        roomView.setSeatState(userType);
        roomView.notifyStatus();
    }

    /**
     * Attaches each animation dispatcher to its overlay container and gives the message list the
     * Activity again. The dispatchers exist only after enterRoom has built a new session, so
     * calling this earlier does nothing.
     */
    public void bindOverlays(ViewGroup gift, ViewGroup enter, ViewGroup enterEffectGift, ViewGroup giftRadio) {
        if (giftDispatcher != null) {
            giftDispatcher.attach(activity, gift);
        }
        if (enterDispatcher != null) {
            enterDispatcher.attach(activity, enter);
        }

        if (effectGiftDispatcher != null) {
            effectGiftDispatcher.attach(activity, enterEffectGift);
        }
        if (giftRadioDispatcher != null) {
            giftRadioDispatcher.attach(activity, giftRadio);
        }
        if (messageList != null) {
            messageList.setActivity(activity);
        }
    }

    /**
     * Each call replaces any old seat animation dispatcher with a new one. Operation 29 animations
     * go to it until releaseSeatView clears it.
     */
    public void bindSeatView(GridView gridView, SeatView magicSeatsView) {
        seatAnimator = new SeatAnimationDispatcher(activity, gridView, magicSeatsView);
    }

    /**
     * A null view or adapter releases the current presenter. Otherwise a new presenter is bound
     * and primed with the current room.
     */
    public void bindGameStatus(GameStatusView magicSeatsView, SeatAdapter callback) {
        if (magicSeatsView == null || callback == null) {
            friendsRoom.release();
            friendsRoom = null;
            return;
        }
        friendsRoom = new GameStatusPresenter(activity);
        friendsRoom.bind(magicSeatsView, callback);
        friendsRoom.updateRoom(getInstance().getRoom());
    }

    public void addMessage(MessageItem bean) {
        if (messageList != null) {
            messageList.add(bean);
        }
    }

    public void showGiftRadio(GiftRadioMessage bean) {
        if (giftRadioDispatcher != null) {
            giftRadioDispatcher.show(bean);
        }
    }

    /**
     * Dispatches one custom signaling message by its numeric operation. Gson parses the JSON into
     * a HashMap in which every JSON number becomes a Double, hence the Double casts; string fields
     * are cast to String and then parsed. All operations below 10 are handled as a full seat
     * refresh, and the rest go through the switch. A body that parses to null is ignored.
     */
    public void handleCustomMessage(ChatMsg bean) {
        HashMap<String, Object> map = GsonUtils.createGson().fromJson(bean.getMessage(), HashMap.class);
        if (map == null) {
            return;
        }

        int operation = ((Double) map.get("operation")).intValue();
        String message = bean.getMessage();
        LogUtil.w("自定义信息" + message);

        if (operation < 10) {
//座位信息更新
            try {
                // The body is parsed a second time with org.json to read the seat and admin_seat
                // fields as JSON strings for Gson.
                JSONObject object = new JSONObject(message);
                Type type = new TypeToken<List<ChatRoomMember>>() {
                }.getType();

                // The list is cleared before parsing, so a seat field that fails to read leaves
                // the list empty rather than stale.
                seatMembers.clear();
                List<ChatRoomMember> members = GsonUtils.createGson().fromJson(object.getString("seat"), type);
                seatMembers.addAll(members);
                // Push updates label seats "seat1", "seat2", ... and set positions "1", "2", ...
                // from list order. The room-info responses set only the position.
                for (int i = 0; i < seatMembers.size(); i++) {
                    ChatRoomMember member = seatMembers.get(i);
                    member.setSeat("seat" + (i + 1));
                    member.setPosition((i + 1) + "");
                }
                adminMember = (GsonUtils.createGson().fromJson(object.getString("admin_seat"), ChatRoomMember.class));
                if (adminMember != null) {
                    adminMember.setSeat("admin_seat");
                }
                refreshSeatMap();

                // Role resolution runs in steps, and each step rebuilds the menu controller. The
                // admin-seat holder becomes host (2). A seated user keeps host if already host,
                // otherwise becomes manager (1). A user without a status-2 seat who is not host
                // falls back to guest (0). The admin check is repeated at the end. Example: a
                // guest found in seat 3 becomes 1; on a later update without a status-2 seat, that
                // user becomes 0.
                if (adminMember != null && adminMember.getUser_id().equals(CommonUtils.getUserId(activity))) {
                    setViewType(2);
                }

                // These record the last seat row that matches the current user. They drive the ban
                // sync below and stay 0 when the user is not seated.
                int userType = 0;
                int voice_status = 0;
                for (ChatRoomMember member : seatMembers) {
                    if (member.getUser_id().equals(CommonUtils.getUserId(activity))) {
                        voice_status = member.getVoice_status();
                        if (getViewType() == 2) {
                            setViewType(2);
                            userType = 2;
                        } else {
                            setViewType(1);
                            userType = 1;
                        }
                    }
                }

                if (!isUserOnSeat(LoginHelper.getUid())) {
                    if (getViewType() != 2) {
                        setViewType(0);
                    }
                }

                if (adminMember != null && adminMember.getUser_id().equals(CommonUtils.getUserId(activity))) {
                    setViewType(2);
                }

                if (notifier != null) {
                    notifier.onMicroOrdersChanged(null);
                }

                // For a seated user the mic ban follows the seat's voice_status. voice_status 0
                // with ban 0 becomes ban 1, and voice_status 1 becomes ban 0; other combinations
                // are left as they are.
                if (userType == 1 || userType == 2) {
                    if (voice_status == 0 && roomView != null && roomView.getBanStatus() == 0) {
                        roomView.setBanStatus(1);
                    } else if (roomView != null && voice_status == 1) {
                        roomView.setBanStatus(0);
                    }
                }


                // Operation 8 with a user_id equal to roomView.getRoomTitle() shows the kicked-out
                // toast, exits the room and reports state 2. It then returns, skipping the state 1
                // report and the score update.
                if (operation == 8 && object.has("user_id") && roomView != null && object.getString("user_id").equals(roomView.getRoomTitle())) {
                    LogUtil.toast(activity, "你已被踢出房间，10分钟内不可进入");
                    roomView.exitRoom();
                    if (notifier != null) {
                        notifier.onStateChanged(2, "");
                    }
                    return;
                }

                // State 1 is reported after a seat refresh that completes without a kick.
                if (notifier != null) {
                    notifier.onStateChanged(1, "");
                }

                // During the GetReady phase scores are recomputed after the seat change, with null
                // passed in place of a gift message.
                if (friendsRoom != null && friendsRoom.getGameStatus() == GameStatusProvider.GameStatus.GetReady) {
                    friendsRoom.updateScores((GiftChatMessage) null);
                }
            } catch (JSONException e) {
                LogUtil.t(e);
            }
            return;
        }

        switch (operation) {
            case 21:
//打赏
                try {
                    // The map is written back to JSON so the nested user and seller objects can be
                    // read with org.json. A missing key throws, and the message is dropped after
                    // the stack trace. The list entry is type 3, with money as content, the user's
                    // nickname as sender and the seller's nickname as receiver.
                    String json = GsonUtils.createGson().toJson(map);
                    LogUtil.w("打赏操作:  " + json);
                    JSONObject object = new JSONObject(json);

                    JSONObject userObject = object.getJSONObject("user");
                    JSONObject sellerObject = object.getJSONObject("seller");
                    addSystemMessage(object.getString("money"), userObject.getString("nickname"), "", 3, sellerObject.getString("nickname"), (ChatRoomUserInfo) null);

                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            case 22://房间锁定
                // Operations 22 and 23 set is_lock to "1" or "0" and then both call onRoomClosed,
                // so the Activity gets the same callback for locking and unlocking.
                if (room != null)
                    room.setIs_lock("1");
                notifier.onRoomClosed();
                break;
            case 23://房间解锁
                if (room != null)
                    room.setIs_lock("0");
                notifier.onRoomClosed();
                break;

            case 24: {
//提示送礼

                GiftChatMessage giftMessage = GsonUtils.createGson().fromJson(message, GiftChatMessage.class);
                // A gift message: its VIP fields go into a ChatRoomUserInfo for a type 4 list
                // entry, with thumb as content plus sender, sender id and target. The gift
                // dispatcher plays it when present, and the effect dispatcher also plays it when
                // big_effect is non-zero.
                if (giftMessage == null) {
                    return;
                }
                ChatRoomUserInfo info = new ChatRoomUserInfo();
                info.setIsVip(giftMessage.getIs_vip());
                info.setVip(giftMessage.getVip());
                addSystemMessage(giftMessage.getThumb(), giftMessage.getFromuser(), giftMessage.getUser_id(), 4, giftMessage.getTarget(), info);
                if (giftDispatcher != null)
                    giftDispatcher.show(giftMessage);

                if (giftMessage.getBig_effect() != 0 && effectGiftDispatcher != null) {
                    effectGiftDispatcher.show(giftMessage);
                }
                // Scores and the seat map are only updated in the GetReady phase; outside that
                // phase the case ends after the animations.
                if (friendsRoom == null || friendsRoom.getGameStatus() != GameStatusProvider.GameStatus.GetReady) {
                    break;
                }

                friendsRoom.updateScores(giftMessage);
                refreshSeatMap();

                if (notifier == null) {
                    break;
                }
                notifier.onStateChanged(1, "");
            }
            break;
            case 25://微音示麦序
                // Mic-order entries are added or removed as whole objects parsed from the message
                // body; removal matches on microId.
                MicroOrderMember microInfo = GsonUtils.createGson().fromJson(message, MicroOrderMember.class);
                addMicroOrder(microInfo);
                break;
            case 26://撤销微音示麦序
                MicroOrderMember revokeInfo = GsonUtils.createGson().fromJson(message, MicroOrderMember.class);
                removeMicroOrder(revokeInfo.getMicroId());
                break;
            case 27://更改摘要
                // summy arrives as a JSON number, so it is read as a Double and passed on as
                // integer text; for example, 12.0 becomes "12".
                int summy = ((Double) map.get("summy")).intValue();
                notifier.onSummaryChanged(String.valueOf(summy));
                break;
            case 28://房间关闭
                // Room closed: exits through the menu controller and reports state 2. Unlike
                // operation 8, no user id is compared.
                LogUtil.toast(activity, "房间已关闭");
                if (roomView != null) {
                    roomView.exitRoom();
                }
                if (notifier != null) {
                    notifier.onStateChanged(2, "");
                }
                break;
            case 29: {//座位动画
                // The seat animation takes the sender nickname from the envelope and its VIP data
                // from its own body, then is queued on the seat animator. Without a bound seat
                // view it is dropped.
                ChatRoomSeatAnimation animation = GsonUtils.createGson().fromJson(message, ChatRoomSeatAnimation.class);
                animation.setNickName(bean.getSenderNick());
                ChatRoomUserInfo info = new ChatRoomUserInfo();
                info.setIsVip(animation.getIs_vip());
                info.setVip(animation.getVip());
                animation.setUserInfo(info);


                if (seatAnimator != null) {
                    seatAnimator.dispatch(animation);
                }
                break;
            }
            case 33: {
//修改玩法介绍
                try {
                    // A missing play_introductions key throws JSONException, which is caught
                    // below, so the room keeps its old text.
                    JSONObject object = new JSONObject(message);
                    String content = object.getString("play_introductions");
                    getRoom().setPlay_introductions(content == null ? "" : content);
                    notifier.onRoomInfoRefreshed();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            break;
            case 34: {
//修改游戏信息房间类型

                try {
                    // Updates room type, game status and start time, then reports the type change.
                    // A game_status of 0 also triggers refreshRoomInfo and a mic-order redraw with
                    // null.
                    JSONObject object = new JSONObject(message);
                    int room_type = object.getInt("room_type");
                    int game_status = object.getInt("game_status");
                    long start_time = object.getLong("start_time");

                    room.setRoom_type(room_type);
                    room.setGame_status(game_status);
                    room.setStart_time(start_time);

                    notifier.onRoomTypeChanged(room_type);
                    if (game_status == 0) {
                        refreshRoomInfo();
                        notifier.onMicroOrdersChanged(null);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
            break;
            case 35://选择爱心
                // Heart selection applies only in the HeartSelect phase. The seat field is 1-based
                // text; for example, "3" marks seatMembers index 2 as selected. A selection that
                // lands on the current user's own seat is ignored.
                if (friendsRoom == null || friendsRoom.getGameStatus() != GameStatusProvider.GameStatus.HeartSelect) {
                    break;
                }
                int seat = Integer.parseInt((String) map.get("seat")) - 1;
                if (seatMembers.get(seat).getUser_id().equals(CommonUtils.getUserId(activity))) {
                    break;
                }
                seatMembers.get(seat).getExt().setIs_select(true);
                notifier.onStateChanged(1, "");
                break;
            case 36://广播送爱心结果
                // In the AnnouncedHeart phase the sender seat is marked as published and pointed
                // at the target. Example: from_seat "2" and target_seat "5" give indexes 1 and 4
                // and heart_seat 5. They also give a type 520 list entry with content "2" and
                // user_id "5", and then onSeatSwapped(1, 4).
                if (friendsRoom == null || friendsRoom.getGameStatus() != GameStatusProvider.GameStatus.AnnouncedHeart) {
                    break;
                }
                int fromSeat = Integer.parseInt((String) map.get("from_seat")) - 1;
                int toSeat = Integer.parseInt((String) map.get("target_seat")) - 1;

                seatMembers.get(fromSeat).getExt().setIs_publish_heart(1);
                seatMembers.get(fromSeat).getExt().setHeart_seat(toSeat + 1);

                String from = (String) map.get("from_nickname");
                String to = (String) map.get("target_nickname");

                addSystemMessage((fromSeat + 1) + "", from, (toSeat + 1) + "", 520, to, (ChatRoomUserInfo) null);

                if (fromSeat >= 0 && toSeat >= 0) {
                    notifier.onSeatSwapped(fromSeat, toSeat);
                }

                // When is_success is 1, a paired effect is played. The seat whose ext sex is "1"
                // is set as from_seat and the other as target, so the order does not depend on who
                // sent the heart. big_effect is set to 520.
                int ok = ((Double) map.get("is_success")).intValue();
                if (ok == 1) {
                    GiftChatMessage target = new GiftChatMessage();

                    if (seatMembers.get(fromSeat).getExt().getSex().equals("1")) {
                        target.setFrom_seat(seatMembers.get(fromSeat));
                        target.setTarget_seat(seatMembers.get(toSeat));
                    } else {
                        target.setFrom_seat(seatMembers.get(toSeat));
                        target.setTarget_seat(seatMembers.get(fromSeat));
                    }
                    target.setBig_effect(520);
                    effectGiftDispatcher.show(target);
                }
                notifier.onStateChanged(1, "");
                break;
            case 37://取消心选
                // Clears the selected flag on the 1-based seat regardless of the game phase.
                seat = Integer.parseInt((String) map.get("seat")) - 1;
                seatMembers.get(seat).getExt().setIs_select(false);
                notifier.onStateChanged(1, "");
                break;
            case 38: //调度状态修改
                // Both dispatch fields arrive as strings and are parsed before being stored on the
                // room.
                int status = Integer.parseInt((String) map.get("dispatch_status"));
                long time = Long.parseLong((String) map.get("dispatch_start_time"));

                room.setDispatch_status(status);
                room.setDispatch_start_time(time);

                notifier.onDispatchStatusChanged(status);
                break;
            case 39: {//禁言
                // Only a user_id equal to the logged-in uid changes shutUp and shows the local
                // notice; any other id ends handling with a return.
                String userId = (String) map.get("user_id");
                if (TextUtils.isEmpty(userId) || !userId.equals(LoginHelper.getUid())) {
                    return;
                }
                shutUp = true;
                ChatMessageHandleHelper.addMessageListBySelfSend("你已被禁言");
            }
            break;
            case 46: {//解除禁言
                String userId = (String) map.get("user_id");
                if (TextUtils.isEmpty(userId) || !userId.equals(LoginHelper.getUid())) {
                    return;
                }
                shutUp = false;
                ChatMessageHandleHelper.addMessageListBySelfSend("您可以自由发言了");
            }
            break;
            case 40: //修改房间名
                // Stores the new name on the room and passes it to the notifier.
                String name = (String) map.get("room_name");
                room.setRoom_name(name);
                notifier.onRoomNameChanged(name);
                break;
            case 41: {
                try {
                    // An entry announcement sent over signaling. Profile fields come from the
                    // envelope, and enter_effect and medals come from the body; both vip and level
                    // are filled from the envelope level.
                    ChatRoomUserInfo info = new ChatRoomUserInfo();
                    info.setIsVip(bean.getIsVip());
                    info.setUserType(bean.getUserType());
                    info.setVip(bean.getLevel());
                    info.setLevel(bean.getLevel());
                    info.setAvatar(bean.getAvatar());
                    info.setSex(bean.getSex());
                    JSONObject object = new JSONObject(message);
                    if (object.has("enter_effect") && !TextUtils.isEmpty(object.getString("enter_effect")))
                        info.setEnterEffect(GsonUtils.createGson().fromJson(object.getString("enter_effect"), EnterEffect.class));
                    if (object.has("medals") && !TextUtils.isEmpty(object.getString("medals"))) {
                        JSONArray JSONArray = object.getJSONArray("medals");
                        List<String> medals = new ArrayList<>();
                        for (int i = 0; i < JSONArray.length(); i++) {
                            medals.add(JSONArray.getString(i));
                        }
                        info.setMedals(medals);
                    }
                    // The entry animation plays when there is an enter effect, or when the user is
                    // VIP (1) with level above 2. For example, a level 3 VIP animates and a level
                    // 2 VIP does not. A type 2 list entry is added either way, and any exception
                    // skips the rest after the stack trace.
                    if (info.getEnterEffect() != null || (info.getIsVip() == 1 && info.getLevel() > 2)) {
                        enterDispatcher.show(new ChatRoomUser(bean.getFromAccount(), bean.getSenderNick(), info));
                    }
                    addSystemMessage("进入房间", bean.getSenderNick(), bean.getFromAccount(), 2, "", info);
                    return;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            return;
            case 43://切换在线人数
                // ol_number arrives as a string; the new count is posted as an OnlineNumberEvent
                // only when a room exists.
                int ol_number = Integer.parseInt((String) map.get("ol_number"));
                if (room != null) {
                    room.setOl_number(ol_number);
                    EventBus.getDefault().post(new OnlineNumberEvent());
                }
                break;
            case 44: {//添加房间管理员
                String userId = (String) map.get("user_id");
                // Promotion to admin switches the current user to the host menu (type 2).
                if (TextUtils.equals(LoginHelper.getUid(), userId)) {
                    setViewType(2);
                    ToastUtils.showToast("你已被设置为管理员");
                }
            }
            break;
            case 45: {//取消房间管理员
                String userId = (String) map.get("user_id");
                // Demotion drops the user to the manager menu if they appear on any seat,
                // otherwise to guest. Unlike isUserOnSeat, this check ignores seat status.
                if (TextUtils.equals(LoginHelper.getUid(), userId)) {
                    boolean isInSeat = false;
                    for (ChatRoomMember seatMember : seatMembers) {
                        if (TextUtils.equals(seatMember.getUser_id(), LoginHelper.getUid())) {
                            isInSeat = true;
                        }
                    }
                    if (isInSeat)
                        setViewType(1);
                    else
                        setViewType(0);
                }

            }
            break;
            default:
                break;
        }
    }

    /**
     * Only messages of type "egg" are shown, as list type 7. message_type 1 is shown only to its
     * own user in its room, 2 to everyone in its room, and any other value to everyone regardless
     * of room.
     */
    public void handleEggMessage(EggMsg eggMsg) {
        if ("egg".equals(eggMsg.getType())) {
            ChatRoomText chatMsg = new ChatRoomText();
            chatMsg.setType(7);
            chatMsg.setEggMsg(eggMsg);
            if (eggMsg.getMessage_type() == 1) {
                if (room != null && room.getId().equals(eggMsg.getRoom_id()) && LoginHelper.getUid().equals(eggMsg.getUser_id())) {
                    addMessage(chatMsg);
                }
            } else if (eggMsg.getMessage_type() == 2) {
                if (room != null && room.getId().equals(eggMsg.getRoom_id())) {
                    addMessage(chatMsg);
                }
            } else {
                addMessage(chatMsg);
            }
        }
    }

    /**
     * Starts as an empty LinkedList but is replaced by whatever list Gson returns in
     * loadMicroOrderList. addMicroOrder and removeMicroOrder change whichever list is current.
     */
    List<MicroOrderMember> microOrderList = new LinkedList<>();

    /**
     * Fetches the room gift list and replaces giftList on success. The callback may be null, as it
     * is in enterRoom, and parse failures are only logged, keeping the previous list.
     */
    public void loadGiftList(String roomId, GiftResultBack callback) {
        ApiClient.createUserRequest("app_room_gift_list", activity).addParam("room_id", roomId).execute(new ApiClient.ApiCallback() {
            @Override
            public void onResultOk(String str) {
                try {
                    JSONObject object = new JSONObject(str);
                    Type type = new TypeToken<List<Gift>>() {
                    }.getType();
                    giftList = GsonUtils.createGson().fromJson(object.getString("list"), type);
                    if (callback != null) {
                        callback.onGiftList(giftList);
                    }

                } catch (JSONException e) {
                    LogUtil.t(e);
                }
            }
        });
    }


    /**
     * Builds a ChatRoomText list item that is dropped when no message list exists. Callers here
     * use type 1 for chat text, 2 for room entry, 3 for operation 21, 4 for gifts and 520 for
     * heart results.
     */
    public void addSystemMessage(String content, String name, String user_id, int type, String targetName, ChatRoomUserInfo info) {
        ChatRoomText bean = new ChatRoomText();
        bean.setContent(content);
        bean.setUser_name(name);
        bean.setUser_id(user_id);
        bean.setType(type);
        bean.setReceive_name(targetName);
        bean.setUserInfo(info);
        if (messageList != null) {
            messageList.add(bean);
        }
    }

    /**
     * Converts a loose extension map to ChatRoomUserInfo by writing it to JSON and reading it back
     * with Gson. Keys must match that class's field names, unknown keys are ignored, and a null
     * map gives null info.
     */
    public void addSystemMessage(String content, String name, String user_id, int type, String targetName, Map<String, Object> map) {

        ChatRoomUserInfo enterEffect = null;
        if (map != null) {
            String json = GsonUtils.createGson().toJson(map);
            LogUtil.w("ChatRoomUserInfo", json);
            enterEffect = GsonUtils.createGson().fromJson(json, ChatRoomUserInfo.class);
        }
        addSystemMessage(content, name, user_id, type, targetName, enterEffect);
    }

    /**
     * Plain chat text: list type 1 with an empty receiver.
     */
    public void addSystemMessage(String content, String user_name, String user_id, Map<String, Object> enter_effect) {
        addSystemMessage(content, user_name, user_id, 1, "", enter_effect);
    }

    public void setSpeakerphone(boolean isOpen) {
        RtcEngineHolder.instance.getRtcEngine().setEnableSpeakerphone(isOpen);
    }

    /**
     * 耳机拔出时用扬声器播放，插入时关闭扬声器。
     */
    public void setHeadsetUnplugged(boolean unplugged) {
        // Without a room the speaker setting is left unchanged.
        if (room != null) {
            setSpeakerphone(unplugged);
        }
    }

    /**
     * 座位表情动画出结果后，结果显示到消息列表。
     */
    public void onSeatAnimationResult(ChatRoomSeatAnimation animation) {
        addMessage(animation);
    }

    /**
     * Binds the session to an Activity and returns true when a new room session was built. With no
     * current room or a different room id, it creates the voice controller, guest menu, message
     * list, gift list request, four dispatchers and RTM callback, then starts loadRoomInfo. With
     * the same id it only rebinds views to the new Activity, refreshes info, reloads mic orders
     * and reports states 1 and 3 again.
     */
    public boolean enterRoom(Activity activity, ChatRoom room, RecyclerView messageList) {
        this.activity = activity;
        boolean isNew = false;
        // The notifier comes from the Activity itself; an Activity that does not implement the
        // interface leaves the previous notifier in place.
        if (activity instanceof ChatRoomNotifier) {
            this.notifier = (ChatRoomNotifier) activity;
            LogUtil.w("notifyManager " + this.notifier);
        } else {
            new Throwable("未继承接口");
        }
        if (this.room == null || !room.getId().equals(this.room.getId())) {
            isNew = true;
            if (this.room != null) {
                if (activity instanceof ChatRoomNotifier) {
                    this.notifier = (ChatRoomNotifier) activity;
                }
            }
            voiceController = new VoiceRoomController();
            voiceController.setNotifier(notifier);
            voiceController.setListener(this);

            this.room = room;
            setViewType(0);
            this.messageList = new ChatListController(activity, activity);
            this.messageList.attach(activity, messageList);
            // Tapping an item of type 4 or lower treats it as ChatRoomText and opens the menu for
            // its sender. Items with an empty user_id are ignored.
            this.messageList.setItemCallback(new IndexedCallback<MessageItem>() {
                @Override
                public void onResult(int position, MessageItem object) {
                    if (object.getType() <= 4) {
                        ChatRoomText bean = ((ChatRoomText) object);
                        if (bean.getUser_id().isEmpty()) return;
                        ChatRoomMember chatRoomMember = new ChatRoomMember();
                        chatRoomMember.setUser_id(bean.getUser_id());
                        chatRoomMember.setNickname(bean.getUser_name());
                        if (roomView != null) {
                            roomView.onMemberSelected(chatRoomMember);
                        }
                    }
                }
            });
            this.messageList.scrollToEnd();
            loadGiftList(room.getId(),  null);


            this.giftDispatcher = new GiftDispatcher(activity, 2);
            this.enterDispatcher = new EnterDispatcher(activity, 1);
            this.effectGiftDispatcher = new EffectGiftDispatcher(activity, 1);
            // The radio dispatcher is also given the current top Activity from ActivityManager.
            this.giftRadioDispatcher = new GiftRadioDispatcher(activity, 1, ActivityManager.getInstance().getTopActivity());

            // Signaling callbacks are registered before loadRoomInfo starts the RTM login, so the
            // login and join results reach this object.
            RtcEngineHolder.instance.getRtmClient().callbackSet(new AgoraCallbackRelay(this));
            RtcEngineHolder.setController(voiceController);
            loadRoomInfo();
        } else {
            if (voiceController != null) {
                voiceController.setNotifier(notifier);
                voiceController.setListener(this);
            }
            if (this.messageList != null) {
                this.messageList.attach(activity, messageList);
                this.messageList.scrollToEnd();
            }
            if (roomView != null) {
                roomView.setActivity(activity);
            }
            // Rebind path: room info is refreshed without rejoining any channel.
            refreshRoomInfo();
            onChannelReady();
            loadMicroOrderList(room.getId());

            if (notifier != null) {
                notifier.onStateChanged(1, "");
                notifier.onStateChanged(3, "");
                queryUserNum();
            }
        }
        return isNew;
    }

    /**
     * Only seats with status 2 count as occupied here; a user listed on a seat with any other
     * status is reported as not seated.
     */
    public boolean isUserOnSeat(String userId) {
        if (CheckUtils.empty(seatMembers)) {
            return false;
        }
        for (int i = 0; i < seatMembers.size(); i++) {
            if (seatMembers.get(i).getStatus() == 2 && TextUtils.equals(seatMembers.get(i).getUser_id(), userId)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Same status-2 rule as isUserOnSeat; returns the first matching seat row or null.
     */
    public ChatRoomMember findSeatMember(String userId) {
        if (CheckUtils.empty(seatMembers)) {
            return null;
        }
        for (int i = 0; i < seatMembers.size(); i++) {
            if (seatMembers.get(i).getStatus() == 2 && TextUtils.equals(seatMembers.get(i).getUser_id(), userId)) {
                return seatMembers.get(i);
            }
        }
        return null;
    }

    public void releaseFriendsRoom() {
        if (friendsRoom != null) {
            friendsRoom.release();
            friendsRoom = null;
        }
    }

    public void releaseSeatView() {
        seatAnimator = null;
    }

    /**
     * Replaces the mic-order list with the server list and sends it to the notifier; parse
     * failures keep the current list.
     */
    public void loadMicroOrderList(String rId) {
        ApiClient.createUserRequest("appdisplayorderlist", activity).addParam("room_id", rId).execute(new ApiClient.ApiCallback() {
            @Override
            public void onResultOk(String str) {
                try {
                    JSONObject object = new JSONObject(str);
                    Type type = new TypeToken<List<MicroOrderMember>>() {
                    }.getType();
                    microOrderList = GsonUtils.createGson().fromJson(object.getString("list"), type);
                    if (notifier != null) {
                        notifier.onMicroOrdersChanged(microOrderList);
                    }
                } catch (JSONException e) {
                    LogUtil.t(e);
                }
            }
        });
    }

    /**
     * Pauses all four animation dispatchers and detaches the Activity from the message list;
     * bindOverlays attaches them again.
     */
    public void pauseDispatchers() {
        if (giftDispatcher != null) {
            giftDispatcher.pause();
        }
        if (enterDispatcher != null) {
            enterDispatcher.pause();
        }
        if (effectGiftDispatcher != null) {
            effectGiftDispatcher.pause();
        }
        if (giftRadioDispatcher != null) {
            giftRadioDispatcher.pause();
        }
        if (messageList != null) {
            messageList.clearActivity();
        }
    }

    public void onChannelReady() {
    }

    /**
     * Ends the session in order. It leaves the RTM channel while the room and its channel name are
     * still set. It then clears the room, menu, message list, seats, admin, mute flag and
     * notifier, and detaches the voice controller. Finally it leaves the RTC channel and releases
     * the engine holder. With room null, the next enterRoom builds a new session.
     */
    public void leaveRoom() {
        Log.d(TAG, "clearManager: start");
        if (room != null) {
            RtcEngineHolder.instance.getRtmClient().channelLeave(room.getChannel_name());
        }
        pendingCount = 0;
        room = null;
        roomView = null;
        if (messageList != null) {
            messageList.clearActivity();
            messageList.dispose();
            messageList = null;
        }

        seatMembers = new ArrayList<>();
        adminMember = null;

        shutUp = false;
        notifier = null;
        if (voiceController != null) {
            voiceController.setNotifier(null);
            voiceController.setListener(null);
            voiceController = null;
        }

        RtcEngineHolder.instance.getRtcEngine().leaveChannel();

        // The logged duration covers only the engine release and the friends-room release.
        long now = System.currentTimeMillis();
        RtcEngineHolder.instance.release();
        releaseFriendsRoom();
        Log.d(TAG, "clearManager: end duration=" + (System.currentTimeMillis() - now));
    }

    /**
     * Derives the role from the menu class: guest 0, manager 1, host 2, and 0 when there is no
     * menu.
     */
    public int getViewType() {
        if (roomView == null) {
            return 0;
        }
        if (roomView instanceof RoomGuestMenu) {
            return 0;
        } else if (roomView instanceof RoomManagerMenu) {
            return 1;
        } else if (roomView instanceof RoomHostMenu) {
            return 2;
        }
        return 0;
    }

    /**
     * For a manager menu, or a host menu whose dismissUserDetail() returns true, returns the
     * current user's 1-based seat, falling back to 1 when not found. A guest or no menu gives -1,
     * and any other host gives 0. Example: a manager at index 2 gets 3.
     */
    public int getMySeatIndex() {
        if (roomView == null) {
            return -1;
        }
        if (roomView instanceof RoomGuestMenu) {
            return -1;
        } else if (roomView instanceof RoomManagerMenu || (roomView instanceof RoomHostMenu && ((RoomHostMenu) roomView).dismissUserDetail())) {
            for (int i = 0; i < seatMembers.size(); i++) {
                if (CommonUtils.getUserId(activity).equals(seatMembers.get(i).getUser_id())) {
                    return i + 1;
                }
            }
            return 1;
        } else if (roomView instanceof RoomHostMenu) {
            return 0;
        }
        return -1;
    }

    /**
     * Full room load for a new session. On HTTP fault it shows a toast, reports state 2 and leaves
     * the room. On success it applies the role first, then room settings, seats and admin, and
     * only after that reloads mic orders, rebuilds the seat map and starts the RTM and RTC joins.
     * A missing key read with getString, getInt or getLong throws and aborts the remaining steps,
     * including the voice join and the final state 1.
     */
    public void loadRoomInfo() {
        if (room == null) {
            return;
        }
        ApiClient.createUserRequest("appnewroominfo", activity)
                .addParam("room_id", room.getId())
                .execute(new ApiClient.ApiCallback() {
                    @Override
                    public void onResultFault(String resultCode, String result) {
                        LogUtil.toast(activity, result);
                        if (notifier != null) {
                            notifier.onStateChanged(2, "");
                        }
                        getInstance().leaveRoom();
                    }

                    @Override
                    public void onResultOk(String str) {
                        try {
                            JSONObject object = new JSONObject(str);

                            // setViewType runs before the room null check, so a response arriving
                            // after leaveRoom still rebuilds a menu before reporting state 2.
                            int viewType = object.getInt("user_type");
                            setViewType(viewType);

                            if (room == null) {
                                if (notifier != null) {
                                    notifier.onStateChanged(2, "");
                                }
                                return;
                            }

                            int is_hide = object.getInt("egg_is_hide");
                            if (notifier != null) {
                                // egg_is_hide 0 is reported as onSpeakerChanged(true), and any
                                // other value as false.
                                notifier.onSpeakerChanged(is_hide == 0);
                            }
                            // optString returns an empty string for a missing key, so background
                            // is never null here, and the empty value is stored and sent.
                            String background = object.optString("background");
                            if (background != null && room != null) {
                                room.setBackground(background);
                            }
                            notifier.onBackgroundChanged(background);
                            String summary = object.getString("summy");

                            if (summary != null) {
                                notifier.onSummaryChanged(summary);
                            }
                            String reception = object.getString("reception");
                            room.setReception(reception == null ? "" : reception);

                            String playIntroductions = object.getString("play_introductions");
                            room.setPlay_introductions(playIntroductions == null ? "" : playIntroductions);
                            notifier.onRoomInfoRefreshed();

                            int room_type = object.getInt("room_type");
                            int game_status = object.getInt("game_status");
                            long start_time = object.getLong("start_time");

                            room.setRoom_type(room_type);
                            room.setGame_status(game_status);
                            room.setStart_time(start_time);

                            notifier.onRoomTypeChanged(room_type);

                            // optInt gives 0 when the key is absent, so a missing is_shutup leaves
                            // the user unmuted.
                            shutUp = object.optInt("is_shutup") != 0;

                            int status = object.optInt("dispatch_status");
                            room.setDispatch_status(status);
                            notifier.onDispatchStatusChanged(status);

                            long dispatch_start_time = object.optLong("dispatch_start_time");
                            int dispatch_total_time = object.optInt("dispatch_total_time", 0);
                            room.setDispatch_total_time(dispatch_total_time);
                            room.setDispatch_start_time(dispatch_start_time);

                            Type type = new TypeToken<List<ChatRoomMember>>() {
                            }.getType();

                            // Seat positions are numbered from list order here, but seat labels
                            // stay as the server sent them.
                            seatMembers.clear();
                            List<ChatRoomMember> members = GsonUtils.createGson().fromJson(object.getString("list"), type);
                            seatMembers.addAll(members);
                            for (int i = 0; i < seatMembers.size(); i++) {
                                ChatRoomMember member = seatMembers.get(i);
                                member.setPosition((i + 1) + "");
                            }

                            adminMember = (GsonUtils.createGson().fromJson(object.getString("admin_seat"), ChatRoomMember.class));
                            if (adminMember != null) {
                                adminMember.setSeat("admin_seat");
                            }

                            loadMicroOrderList(room.getId());
                            refreshSeatMap();
                            // reconnect handles the signaling login or channel join, and
                            // joinVoiceRoom joins the RTC audio channel with the room's agora
                            // token.
                            reconnect(viewType);
                            joinVoiceRoom(room.getChannel_name());

                            if (friendsRoom != null && friendsRoom.getGameStatus() == GameStatusProvider.GameStatus.GetReady) {
                                friendsRoom.updateScores((GiftChatMessage) null);
                            }

                            if (notifier != null) {
                                notifier.onStateChanged(1, "");
                            }
                        } catch (JSONException e) {
                            LogUtil.t(e);
                        }
                    }
                });
    }

    /**
     * Lighter refresh used by the rebind path and operation 34. It does nothing when the Activity
     * is finishing or destroyed, there is no room or there is no notifier. It applies the same
     * fields as loadRoomInfo except egg_is_hide, and does not reload mic orders or touch the voice
     * channels.
     */
    public void refreshRoomInfo() {
        if (activity.isFinishing() || activity.isDestroyed() || room == null || notifier == null) {
            return;
        }
        ApiClient.createUserRequest("appnewroominfo", activity)
                .addParam("room_id", room.getId())
                .execute(new ApiClient.ApiCallback() {
                    @Override
                    public void onResultFault(String resultCode, String result) {
                        LogUtil.toast(activity, result);
                        if (notifier != null) {
                            notifier.onStateChanged(2, "");
                        }
                        getInstance().leaveRoom();
                    }

                    @Override
                    public void onResultOk(String str) {
                        try {
                            // The response may arrive after leaveRoom or after the Activity has
                            // finished, so the guard is checked again before any field is touched.
                            if (activity.isFinishing()
                                    || activity.isDestroyed()
                                    || room == null
                                    || notifier == null) {
                                if (notifier != null) {
                                    notifier.onStateChanged(2, "");
                                }
                                return;
                            }

                            JSONObject object = new JSONObject(str);

                            int viewType = object.getInt("user_type");
                            setViewType(viewType);

                            String background = object.optString("background");
                            if (background != null && room != null) {
                                room.setBackground(background);
                            }
                            notifier.onBackgroundChanged(background);

                            String summary = object.getString("summy");
                            if (summary != null) {
                                notifier.onSummaryChanged(summary);
                            }
                            String reception = object.getString("reception");
                            room.setReception(reception == null ? "" : reception);

                            String playIntroductions = object.getString("play_introductions");
                            room.setPlay_introductions(playIntroductions == null ? "" : playIntroductions);
                            notifier.onRoomInfoRefreshed();

                            int room_type = object.getInt("room_type");
                            int game_status = object.getInt("game_status");
                            long start_time = object.getLong("start_time");

                            room.setRoom_type(room_type);
                            room.setGame_status(game_status);
                            room.setStart_time(start_time);

                            notifier.onRoomTypeChanged(room_type);

                            shutUp = object.optInt("is_shutup") != 0;

                            int status = object.optInt("dispatch_status");
                            long start_time2 = object.optLong("dispatch_start_time");
                            int dispatch_total_time = object.optInt("dispatch_total_time", 0);
                            room.setDispatch_total_time(dispatch_total_time);
                            room.setDispatch_start_time(start_time2);

                            room.setDispatch_status(status);
                            notifier.onDispatchStatusChanged(status);

                            Type type = new TypeToken<List<ChatRoomMember>>() {
                            }.getType();

                            seatMembers.clear();
                            List<ChatRoomMember> members = GsonUtils.createGson().fromJson(object.getString("list"), type);
                            seatMembers.addAll(members);
                            for (int i = 0; i < seatMembers.size(); i++) {
                                ChatRoomMember member = seatMembers.get(i);
                                member.setPosition((i + 1) + "");
                            }

                            adminMember = (GsonUtils.createGson().fromJson(object.getString("admin_seat"), ChatRoomMember.class));
                            if (adminMember != null) {
                                adminMember.setSeat("admin_seat");
                            }
                            refreshSeatMap();

                            if (friendsRoom != null && friendsRoom.getGameStatus() == GameStatusProvider.GameStatus.GetReady) {
                                friendsRoom.updateScores((GiftChatMessage) null);
                            }

                            if (notifier != null) {
                                notifier.onStateChanged(1, "");
                            }
                        } catch (JSONException e) {
                            LogUtil.t(e);
                        }
                    }
                });
    }


    /**
     * An empty list counts as full, and any seat with status 0 makes it not full. Example:
     * statuses [2, 1, 0] give false.
     */
    public boolean allSeatsFilled() {
        if (CheckUtils.empty(seatMembers)) {
            return true;
        }
        for (int i = 0; i < seatMembers.size(); i++) {
            if (seatMembers.get(i).getStatus() == 0) {
                return false;
            }
        }
        return true;
    }

    /**
     * Turns the speaker on unless the menu reports a headset, and changes nothing when there is no
     * menu. The menu status is refreshed one second later by the posted runnable.
     */
    @Override
    public void onVoiceLoginSuccess() {
        LogUtil.d("语音聊天室登陆成功");
        if (roomView != null) {
            if (roomView.isHeadsetPlugged()) {
                //连接上耳机,不需要扬声器播放
            } else {
                setSpeakerphone(true);
            }
        }
        MyApplication.postDelay(new Runnable() {
            @Override
            public void run() {
                if (roomView != null) {
                    roomView.notifyStatus();
                }
            }
        }, 1000);
    }

    /**
     * A signaling logout also leaves the RTC channel.
     */
    @Override
    public void onVoiceLogout() {
        RtcEngineHolder.instance.getRtcEngine().leaveChannel();
    }

    /**
     * A voice login failure reports state 2 with an error text and tears down the whole session.
     */
    @Override
    public void onVoiceLoginFailed() {
        if (notifier != null) {
            notifier.onStateChanged(2, "聊天室登陆失败");
        }
        getInstance().leaveRoom();
    }

    public ChatRoom getRoom() {
        return room;
    }

    @Override
    public void onChannelJoinFailed(String channelName, int err) {
        LogUtil.d("声网聊天室登陆失败=" + channelName + " " + err);
        LogUtil.toast(activity, "聊天室登陆失败");
        if (notifier != null) {
            notifier.onStateChanged(2, "");
        }
        getInstance().leaveRoom();
    }

    @Override
    public void onChannelJoined(String channelName) {
        sendReception();
        if (room != null && !TextUtils.isEmpty(room.channel_msg)) {
            MessageHelper.sendChannelMessage(room.channel_msg);
        }
        LogUtil.d("聊天室进入成功" + notifier);
        if (notifier != null) {
            notifier.onStateChanged(3, "");
        }
        queryUserNum();
    }

    @Override
    public void onChannelQueryUserNumResult(String channelName, int userNum, int errorCode) {
        super.onChannelQueryUserNumResult(channelName, userNum, errorCode);
    }

    @Override
    public void onChannelUserJoined(String account, int uid) {
        super.onChannelUserJoined(account, uid);
        RtcEngineHolder.instance.getRtmClient().getUserAttr(account, "attrs_extension");
    }

    @Override
    public void onChannelUserLeaved(String account, int uid) {
        super.onChannelUserLeaved(account, uid);
    }

    @Override
    public void onChannelUserList(String[] accounts, int[] uids) {
        super.onChannelUserList(accounts, uids);
        LogUtil.d("声网聊天室 用户列表=" + accounts.toString() + " " + uids);
    }

    @Override
    public void onEvent(List<ChatRoomMessage> chatRoomMessages) {
        for (ChatRoomMessage chatRoomMessage : chatRoomMessages) {
            if (room != null && !chatRoomMessage.getSessionId().equals(room.getText_room())) {
                continue;
            }
            if (chatRoomMessage.getSessionType() == SessionTypeEnum.ChatRoom) {
                if (chatRoomMessage.getMsgType() == MsgTypeEnum.notification) {
                    ChatRoomNotificationAttachment attachment = (ChatRoomNotificationAttachment) chatRoomMessage.getAttachment();
                    LogUtil.w("notify  :  " + attachment.getType());
                    if (attachment.getType() == NotificationType.ChatRoomMemberIn) {
                        //增加在线人数
                        getInstance().getRoom().addOlNumber();
                        EventBus.getDefault().post(new OnlineNumberEvent());

                        // With an extension, robot entries (is_robot 1) are counted but get no
                        // list entry or animation. Other entries get a type 2 item carrying the
                        // extension, and the reception text when the entrant is the current user.
                        // They also get an entry animation when the extension has an enter effect,
                        // or is VIP 1 with vip above 2.
                        if (attachment.getExtension() != null) {
                            Object isRobot = attachment.getExtension().get("is_robot");
                            if (isRobot != null && (Integer) isRobot == 1) {
                                continue;
                            }
                            addSystemMessage("进入房间", attachment.getOperatorNick(), attachment.getOperator(), 2, "", attachment.getExtension());
                            if (attachment.getOperator().equals(CommonUtils.getUserId(activity))) {
                                sendReception();
                            }
                            ChatRoomUserInfo enterEffect = null;
                            if (attachment.getExtension() != null) {
                                String json = GsonUtils.createGson().toJson(attachment.getExtension());
                                enterEffect = GsonUtils.createGson().fromJson(json, ChatRoomUserInfo.class);
                                LogUtil.w("ChatRoomUserInfo  :  " + json);
                            }
                            if (enterEffect != null && enterEffect.getEnterEffect() != null) {
                                enterDispatcher.show(new ChatRoomUser(attachment.getOperator(), attachment.getOperatorNick(), enterEffect));
                            } else if (enterEffect != null && enterEffect.getIsVip() == 1 && enterEffect.getVip() > 2) {
                                enterDispatcher.show(new ChatRoomUser(attachment.getOperator(), attachment.getOperatorNick(), enterEffect));
                            }

                            continue;
                        }
                        // Without an extension the entry is listed with no user info and is never
                        // animated.
                        addSystemMessage("进入房间", attachment.getOperatorNick(), attachment.getOperator(), 2, "", (ChatRoomUserInfo) null);
                        if (attachment.getOperator().equals(CommonUtils.getUserId(activity))) {
                            sendReception();
                        }

                    } else if (attachment.getType() == NotificationType.ChatRoomRoomMuted) {
                        // Mute and unmute notifications only flip the room's muted flag.
                        room.setMuted(true);
                    } else if (attachment.getType() == NotificationType.ChatRoomRoomDeMuted) {
                        room.setMuted(false);
                    } else if (attachment.getType() == NotificationType.ChatRoomInfoUpdated) {
                        LogUtil.d("房间信息升级");
                        queryUserNum();
                    } else if (attachment.getType() == NotificationType.ChatRoomMemberExit) {
                        //减少在线人数
                        getInstance().getRoom().subOlNumber();
                        EventBus.getDefault().post(new OnlineNumberEvent());
                    }
                } else if (chatRoomMessage.getMsgType() == MsgTypeEnum.text) {

                    // Plain text goes through the map overload, so the sender extension becomes
                    // the item's ChatRoomUserInfo.
                    addSystemMessage(
                            chatRoomMessage.getContent(),
                            chatRoomMessage.getChatRoomMessageExtension().getSenderNick(),
                            chatRoomMessage.getFromAccount(),
                            chatRoomMessage.getChatRoomMessageExtension().getSenderExtension());
                } else if (chatRoomMessage.getMsgType() == MsgTypeEnum.custom) {

                }
            }
        }
    }


    @Override
    public void onLoginFailed(int msgId) {
        super.onLoginFailed(msgId);
        LogUtil.d(TAG, "聊天室进入失败 code=" + msgId);
        if (notifier != null) {
            notifier.onStateChanged(2, "聊天室登陆失败");
        }
        getInstance().leaveRoom();
    }

    @Override
    public void onLoginSuccess(int msgId, int peerId) {
        if (getInstance().getRoom() != null) {
            RtcEngineHolder.instance.getRtmClient().channelJoin(getInstance().getRoom().getChannel_name());
            UserExtension extension = new UserExtension(LoginHelper.getUid(), LoginHelper.getUserName(), LoginHelper.getUserImg());
            RtcEngineHolder.instance.getRtmClient().setAttr("attrs_extension", extension.toJson());
        }
    }

    @Override
    public void onMessageChannelReceive(String channelID, String account, int uid, String msg) {
        super.onMessageChannelReceive(channelID, account, uid, msg);
        LogUtil.d("onMessageChannelReceive", channelID + " " + account + " " + msg);
        ChatMsg chatMsg = null;
        try {
            chatMsg = GsonUtils.createGson().fromJson(msg, ChatMsg.class);
        } catch (Exception e) {
            LogUtil.d(TAG, "onMessageChannelReceive json parse error");
            LogUtil.d(TAG, e.toString());
            return;
        }
        if (!channelID.equals(chatMsg.getChannelName())) {
            return;
        }
        if (chatMsg.getType() == 0) {
            //频道消息
            if (LoginHelper.getUid().equals(chatMsg.getFromAccount())) {
                ChatMessageHandleHelper.addMessageListBySelfSend(chatMsg.getMessage());
            } else {
                addSystemMessage(chatMsg.getMessage(), chatMsg.getSenderNick(), chatMsg.getFromAccount(), chatMsg.getSenderExtension());
            }
        } else {
            //自定义消息
            handleCustomMessage(chatMsg);
        }
    }

    @Override
    public void onUserAttrResult(String account, String name, String value) {
    }

    public ChatRoomController getRoomView() {
        return roomView;
    }

    public List<ChatRoomMember> getSeatMembers() {
        return seatMembers;
    }

    public ChatRoomMember getAdminMember() {
        return adminMember;
    }

    public List<Gift> getGiftList() {
        return giftList;
    }

    public ChatRoomMember getSelfMember() {
        // Returns the current user's seat row only when the menu says the user is seated, so a
        // menu must exist. Unlike findSeatMember, seat status is not checked.
        if (getRoomView().isSeat()) {
            for (ChatRoomMember member : seatMembers) {
                if (member.getUser_id().equals(CommonUtils.getUserId(activity))) {
                    return member;
                }
            }
        }
        return null;
    }

    public void notifyStateChanged() {
        // Lets outside code force a state 1 report when a notifier is set.
        if (notifier != null) {
            notifier.onStateChanged(1, "");
        }
    }
}
