/*
 * Runs the voice chat room screen. onCreate reads the ChatRoom extra, enters the room through the
 * ChatRoomManager singleton, and wires up the seat grid, emoji panel, dialogs and input bar. The
 * manager then calls back through the ChatRoomNotifier methods to refresh seats, the queue button,
 * background, title and game controls. Seat-status and state-1 callbacks are posted to a
 * SeatHandler that holds the activity weakly. onResume binds overlay and seat views and registers
 * the headset receiver; onPause releases and unregisters them, so the two must stay paired. Text
 * and emoji messages go out over the RTC signaling channel of the current room.
 */
package com.talsato.gartarex.duoban.ChattingRoom;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.InputType;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.Glide;
import com.google.gson.reflect.TypeToken;
import com.gartarex.ksbk.baseprojectlib.cache.LocalCache;
import com.gyf.immersionbar.OnKeyboardListener;
import com.talsato.gartarex.duoban.R;
import com.talsato.gartarex.duoban.ChattingRoom.AdminTools.AdminToolsTextSetActivity;
import com.talsato.gartarex.duoban.ChattingRoom.AdminTools.RoomPlayIntroActivity;
import com.talsato.gartarex.duoban.ChattingRoom.Dispatch.DispatchDialog;
import com.talsato.gartarex.duoban.ChattingRoom.FriendsRoom.GameStatusPresenter;
import com.talsato.gartarex.duoban.ChattingRoom.FriendsRoom.GameStatusView;
import com.talsato.gartarex.duoban.ChattingRoom.control.ChatRoomController;
import com.talsato.gartarex.duoban.Base.ModelToolbarActivity;
import com.talsato.gartarex.duoban.FindModel.BillboardActivity;
import com.talsato.gartarex.duoban.UI.ChatRoom.EmojiView;
import com.talsato.gartarex.duoban.UI.ChatRoom.GiftDialog;
import com.talsato.gartarex.duoban.UI.ChatRoom.MicroOrderDialog;
import com.talsato.gartarex.duoban.UI.LoadingDialog;
import com.talsato.gartarex.duoban.Utils.ApiClient;
import com.talsato.gartarex.duoban.Utils.CommonUtils;
import com.talsato.gartarex.duoban.Utils.DialogHelper;
import com.talsato.gartarex.duoban.Utils.GsonUtils;
import com.talsato.gartarex.duoban.Utils.StringUtils;
import com.talsato.gartarex.duoban.agora.RtcEngineHolder;
import com.talsato.gartarex.duoban.callback.IndexedCallback;
import com.talsato.gartarex.duoban.callback.ValueCallback;
import com.talsato.gartarex.duoban.chatroom.ChatRoomMemberHolder;
import com.talsato.gartarex.duoban.chatroom.ChatRoomMemberWrapper;
import com.talsato.gartarex.duoban.event.OnlineNumberEvent;
import com.talsato.gartarex.duoban.chatroom.StringHolder;
import com.talsato.gartarex.duoban.database.EmojiDatabase;
import com.talsato.gartarex.duoban.permission.PermissionManager;
import com.talsato.gartarex.duoban.javaBean.Billboard;
import com.talsato.gartarex.duoban.javaBean.ChatRoom.ChatRoom;
import com.talsato.gartarex.duoban.javaBean.ChatRoom.ChatRoomUserInfo;
import com.talsato.gartarex.duoban.javaBean.ChatRoom.EmojiSeatBean;
import com.talsato.gartarex.duoban.javaBean.ChatRoomMember;
import com.talsato.gartarex.duoban.javaBean.MicroOrderMember;
import com.talsato.gartarex.duoban.javaBean.RoomMemberInfo;
import com.netease.nimlib.sdk.chatroom.ChatRoomMessageBuilder;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage;
import com.synoza.pipi91.Utils.CheckUtils;
import com.synoza.pipi91.Utils.EventBusHelper;
import com.synoza.pipi91.Utils.LogUtil;
import com.synoza.pipi91.Utils.LoginHelper;
import com.synoza.pipi91.Utils.SpUtils;
import com.synoza.pipi91.Utils.activity.ActivityUtils;
import com.synoza.pipi91.chatroom.MessageHelper;
import com.synoza.pipi91.egg.EggDialog;
import com.synoza.pipi91.egg.event.ShowEggDialogEvent;
import com.synoza.pipi91.voice.MenuMorePopWindow;
import com.synoza.pipi91.voice.MusicDialog;
import com.synoza.pipi91.voice.VoiceChangerDialog;

import io.rong.imkit.RongIM;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import org.greenrobot.eventbus.Subscribe;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Also receives game status callbacks from GameStatusPresenter. Many handlers read the live room
 * from ChatRoomManager.getInstance().getRoom() instead of the chatRoom field, so either source can
 * be null at different times.
 */
public class ChatRoomActivity extends ModelToolbarActivity implements GameStatusPresenter.GameStatusListener, ChatRoomManager.ChatRoomNotifier {
    /**
     * Admin seat view. SeatHandler reaches it through getAdminSeat when a seat-status message
     * carries seat 100.
     */
    @BindView(R.id.Administrator)
    SeatView Administrator;
    @BindView(R.id.chatroom_gift)
    ImageView chatroomGift;
    @BindView(R.id.chatroom_emoji)
    ImageView chatroomEmoji;
    @BindView(R.id.chatroom_music)
    ImageView chatroomMusic;
    @BindView(R.id.chatroom_admin_tools)
    ImageView chatroomAdminTools;
    @BindView(R.id.chatroom_sound)
    CheckBox chatroomSound;
    @BindView(R.id.chatroom_talk)
    CheckBox chatroomTalk;
    @BindView(R.id.dispatch_center)
    ImageView dispatchCenter;
    @BindView(R.id.toolbar_text)
    TextView toobarTitle;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.img_play_egg)
    ImageView imgPlayEgg;
    @BindView(R.id.room_id_view)
    TextView roomIdView;
    @BindView(R.id.play_introductions)
    TextView playIntroductions;
    @BindView(R.id.num_title)
    TextView numTitle;
    @BindView(R.id.ranking_list)
    TextView rankingList;
    @BindView(R.id.gift_layout)
    LinearLayout giftLayout;
    @BindView(R.id.chatroom_enter_layout)
    LinearLayout enterLayout;
    @BindView(R.id.effect_layout)
    LinearLayout effectLayout;
    @BindView(R.id.gift_radio_layout)
    LinearLayout giftRadioLayout;
    @BindView(R.id.activity_chat_room)
    RelativeLayout activityChatRoom;
    /**
     * Visible only in input mode. It sends the field's text through the same checks as the
     * keyboard's send action.
     */
    @BindView(R.id.send)
    Button send;
    @BindView(R.id.open_heart)
    LinearLayout openHeart;
    @BindView(R.id.publish_heart)
    LinearLayout publishHeart;
    @BindView(R.id.game_start)
    LinearLayout gameStart;
    @BindView(R.id.game_end)
    LinearLayout gameEnd;
    /**
     * Visible only in browse mode. A tap switches to input mode and opens the keyboard.
     */
    @BindView(R.id.submit)
    ImageView submit;
    /**
     * Image that onSeatSwapped moves from one seat cell to another and then scales and fades.
     */
    @BindView(R.id.heart)
    ImageView heart;
    @BindView(R.id.lock_room)
    TextView textLock;
    @BindView(R.id.game_status_view)
    GameStatusView gameStatusView;
    @BindView(R.id.rl_seat)
    RelativeLayout rlSeat;
    @BindView(R.id.friend_room_up_micro)
    TextView friendRoomUpMicro;
    /**
     * Shown when the queue is non-empty for view type 2. It is hidden again only by a tap on the
     * up-micro button.
     */
    @BindView(R.id.micro_point)
    Button microPoint;
    @BindView(R.id.friends_room_tools)
    LinearLayout friendsRoomTools;
    /**
     * Seat grid. Its child at index n is the SeatView for seat list position n, which SeatHandler
     * and onSeatSwapped both rely on.
     */
    @BindView(R.id.member_seat)
    GridView memberSeat;
    /**
     * Label depends on view type and queue position, as set in onMicroOrdersChanged: up, queue,
     * down, a queue count, or the user's position.
     */
    @BindView(R.id.up_micro)
    Button upMicro;
    @BindView(R.id.text_start)
    TextView textStart;
    @BindView(R.id.text_select)
    TextView textSelect;
    @BindView(R.id.text_publish)
    TextView textPublish;
    @BindView(R.id.text_end)
    TextView textEnd;
    @BindView(R.id.recycler)
    RecyclerView recycler;
    @BindView(R.id.emoji_view)
    EmojiView emojiView;
    @BindView(R.id.image_leavel)
    ImageView imageLeavel;
    @BindView(R.id.admin_tools)
    LinearLayout adminTools;
    @BindView(R.id.editText)
    EditText editText;
    @BindView(R.id.img_select)
    ImageView imgSelect;
    @BindView(R.id.img_start)
    ImageView imgStart;
    @BindView(R.id.img_publish)
    ImageView imgPublish;
    @BindView(R.id.img_end)
    ImageView imgEnd;
    /**
     * Gets a white background in input mode and a transparent one in browse mode, set by
     * setInputMode.
     */
    @BindView(R.id.layout_input)
    View layoutInput;
    /**
     * Its height is set once from the layout pass in bindListeners, so it fills the gap between
     * the seat area and the bottom bar.
     */
    @BindView(R.id.layout_chat_msg)
    View layout_chat_msg;
    @BindView(R.id.llyt_layout_bottom)
    View llyt_layout_bottom;

    /**
     * Shown in onCreate. It is dismissed when enterRoom reports no loading or when onStateChanged
     * gets state 2 or 3, and it is nulled in onDestroy.
     */
    LoadingDialog loadingDialog;
    /**
     * Assigned near the end of onCreate, after the listeners are set. showKeyboard and
     * hideKeyboard must not run before that point.
     */
    InputMethodManager inputMethodManager;
    //座位刷新handler
    SeatHandler handler = new SeatHandler(this);
    //礼物面板
    GiftDialog giftDialog;
    //麦序排队面板
    MicroOrderDialog microOrderDialog;
    //派单面板
    DispatchDialog dispatchDialog;
    //音乐点歌面板
    MusicDialog musicDialog;
    //声音面板
    VoiceChangerDialog voiceChangerDialog;
    //抽蛋面板
    EggDialog eggDialog;
    /**
     * Created first in onCreate because the queue dialog callback and the seat click handlers call
     * sitOnSeat on it with names such as "seat-1" or "admin_seat".
     */
    RoomSeatController presenter2;
    /**
     * Starts as the intent extra. onCreate may swap it for the manager's room object after copying
     * the extra's fields into that object.
     */
    private ChatRoom chatRoom;
    /**
     * Rebuilt from cached preferences by initUserInfo and again on each send, so it always
     * reflects the latest stored VIP values.
     */
    ChatRoomUserInfo userInfo;
    //底部布局的高度
    private int bottomHeight;
    /**
     * 监听耳机插入的广播
     */
    private final BroadcastReceiver headsetReceiver = new BroadcastReceiver() {
        // Tracks whether a headset is plugged in. It is registered in onResume and unregistered in
        // onPause, so it only updates the manager while the screen is in the foreground.
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals(Intent.ACTION_HEADSET_PLUG) &&
                    intent.hasExtra("state")) {
                // The standard headset broadcast sets "state" to 0 for unplugged and 1 for
                // plugged, so 0 marks the headset as removed.
                ChatRoomManager.getInstance().setHeadsetUnplugged(intent.getIntExtra("state",
                        0) == 0);
            }
        }
    };

    /**
     * Only one bottom panel is open at a time, so the admin tools and keyboard close first. The
     * friend-room up-micro button is hidden here, and onMicroOrdersChanged may show it again.
     */
    private void showEmojiView() {
        hideAdminTools();
        emojiView.setVisibility(View.VISIBLE);
        hideKeyboard();
        friendRoomUpMicro.setVisibility(View.GONE);
    }

    /**
     * Bound to the admin-tools icon. Opening the tools closes the emoji panel and the keyboard.
     */
    private void toggleAdminTools() {
        if (adminTools.getVisibility() == View.VISIBLE) {
            hideAdminTools();
        } else {
            showAdminTools();
        }
    }

    private void hideAdminTools() {
        adminTools.setVisibility(View.GONE);
    }

    /**
     * Closes the emoji panel and the keyboard so the tools panel is the only one visible.
     */
    private void showAdminTools() {
        hideEmojiView();
        adminTools.setVisibility(View.VISIBLE);
        hideKeyboard();
    }

    /**
     * Sets the keyboard's action key to send and limits input to single-line plain text.
     */
    private void setupEditText() {
        editText.setImeOptions(EditorInfo.IME_ACTION_SEND);
        editText.setInputType(InputType.TYPE_CLASS_TEXT);

        editText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Returning true for the send action consumes it, so the keyboard performs no
                // default action. Other action ids fall through with false.
                if (actionId == EditorInfo.IME_ACTION_SEND) {
                    // Muted users are stopped before the text is read, so their typed text stays
                    // in the field.
                    if (ChatRoomManager.getInstance().shutUp) {
                        LogUtil.toast(ChatRoomActivity.this, "你已被禁言");
                        return true;
                    }
                    String text = editText.getText().toString();
                    // The field is cleared before sending, and empty text sends nothing.
                    if (!text.isEmpty()) {
                        editText.getText().clear();
                        sendText(text);
                    }
                    return true;

                }
                return false;
            }
        });
        editText.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Opens the keyboard on touch-down and returns false, so the EditText still
                // handles the touch itself, such as cursor placement.
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    showKeyboard();
                }
                return false;
            }
        });
    }

    /**
     * Asks the server to start the room game. The success body is not parsed, and a failure shows
     * the server's message as a toast. Nothing is sent when the manager has no room.
     */
    private void startGame() {
        if (ChatRoomManager.getInstance().getRoom() == null)
            return;
        ApiClient.createUserRequest("approomstartgame", context)
                .addParam("room_id", ChatRoomManager.getInstance().getRoom().getId())
                .execute(new ApiClient.ApiCallback() {
                    @Override
                    public void onResultOk(String json) {
                    }

                    @Override
                    public void onResultFault(String data, String message) {
                        super.onResultFault(data, message);
                        LogUtil.toast(context, message);
                    }
                });
    }

    /**
     * Counterpart of startGame for the end button. It has the same room check and error toast, and
     * an empty success handler.
     */
    private void stopGame() {
        if (ChatRoomManager.getInstance().getRoom() == null)
            return;
        ApiClient.createUserRequest("approomstopgame", context)
                .addParam("room_id", ChatRoomManager.getInstance().getRoom().getId())
                .execute(new ApiClient.ApiCallback() {
                    @Override
                    public void onResultOk(String json) {
                    }

                    @Override
                    public void onResultFault(String data, String message) {
                        super.onResultFault(data, message);
                        LogUtil.toast(context, message);
                    }
                });
    }

    /**
     * Starts a fresh screen for the given room. When called from a running ChatRoomActivity, it
     * finishes that instance, so switching rooms replaces the screen instead of stacking a second
     * one.
     */
    public static void launch(Context context, @NonNull ChatRoom chatRoom) {

        context.startActivity(new Intent(context, ChatRoomActivity.class)
                .putExtra("chatRoom", chatRoom));
        if (context instanceof ChatRoomActivity) {
            ((ChatRoomActivity) context).finish();
        }

    }

    /**
     * 加载排行榜冠军
     */
    private void loadBillboard(ChatRoom chatRoom) {
        // Clears the cached first-place user before the request, so a previous room's value does
        // not survive while loading or after a failed request.
        LocalCache.get(context).putString("billboard_king", "");
        ApiClient.createUserRequest("apprank", context)
                .addParam("type", 1)
                .addParam("time_type", 1)
                .addParam("room_id", chatRoom.getId())
                .execute(new ApiClient.ApiCallback() {
                    @Override
                    public void onResultOk(String json) {
                        try {
                            JSONObject data = new JSONObject(json);
                            Type listType = new TypeToken<List<Billboard>>() {
                            }.getType();
                            // Parses the "list" field as Billboard entries. Only the first entry's
                            // user id is kept; for a list [A, B], A's user id is stored.
                            List<Billboard> list = GsonUtils.createGson().fromJson(data.optString("list"), listType);
                            if (list != null && list.size() > 0) {
                                Billboard billboard = list.get(0);
                                LocalCache.get(context).putString("billboard_king", billboard.getUser_id());
                            } else {
                                LocalCache.get(context).putString("billboard_king", "");
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }
                });

    }

    /**
     * 设置房间标题
     */
    private void updateTitle(String title, int count) {
        // Sets up the toolbar again on each call. The built-in title is blanked so only the custom
        // title TextView shows the room name.
        setSupportActionBar(toolbar);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationIcon(R.drawable.back_icon);
        getSupportActionBar().setTitle("");
        toobarTitle.setText(title);
        // Count 25, for example, renders as "在线 25".
        numTitle.setText(String.format("在线 %1$d", count));
        // The ID label uses the room's user_no rather than its internal id.
        if (chatRoom != null)
            roomIdView.setText("ID " + chatRoom.getUser_no());
    }

    /**
     * Adds the sender's vip, is_vip and nickname keys to the caller's map in place, overwriting
     * any keys with the same names. The map is then serialized by MessageHelper and sent on the
     * room's signaling channel.
     */
    private void sendCustomMessage(Map<String, Object> messageMap) {
        if (ChatRoomManager.getInstance().getRoom() == null) {
            return;
        }
        ChatRoomMessage chatRoomMessage =
                ChatRoomMessageBuilder.createChatRoomCustomMessage(ChatRoomManager.getInstance().getRoom().getText_room(), null);
        messageMap.put("vip", LocalCache.get(context).getPreferences().getInt("share_vip", 0));
        messageMap.put("is_vip", LocalCache.get(context).getPreferences().getInt("share_isVip", 0));
        chatRoomMessage.setRemoteExtension(messageMap);
        Map<String, Object> localeExt = new HashMap<>();
        localeExt.put("nickname", LocalCache.get(context).getPreferences().getString("share_name", ""));
        chatRoomMessage.setLocalExtension(localeExt);
        userInfo = new ChatRoomUserInfo();
        userInfo.setVip(LocalCache.get(context).getPreferences().getInt("share_vip", 0));
        userInfo.setIsVip(LocalCache.get(context).getPreferences().getInt("share_isVip", 0));
        messageMap.put("nickname", SpUtils.getString("share_name", ""));
        // The message goes out only when the chatRoom field is set, even if the manager holds a
        // room.
        if (chatRoom != null) {
            RtcEngineHolder.instance.getSignaling().messageChannelSend(chatRoom.getChannel_name(), MessageHelper.buildCustomMessage(messageMap, chatRoom.getChannel_name()), null);
        }
    }

    /**
     * 判断触摸点是否不低于控件顶部
     */
    private boolean isTouchOutside(View view, MotionEvent event) {
        // Checks only the vertical position. It returns true when the touch y is at or above the
        // view's top in window coordinates; with a field top at 1700 px, a tap at y 900 gives true
        // and a tap at y 1800 gives false.
        int[] l = {0, 0};
        view.getLocationInWindow(l);
        int left = l[0],
                top = l[1],
                bottom = top + view.getHeight(),
                right = left + view.getWidth();
        return !(event.getY() > top);
    }

    /**
     * 以新task启动聊天室
     */
    public static void launchNewTask(Context context, @NonNull ChatRoom chatRoom) {
        // Unlike launch, this does not finish the caller. FLAG_ACTIVITY_NEW_TASK lets it start
        // from a context that is not an Activity.
        Intent intent = new Intent(context, ChatRoomActivity.class);
        intent.putExtra("chatRoom", chatRoom);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * 设置输入模式和浏览模式
     */
    private void setInputMode(boolean on) {
        // Input mode (true) hides the bottom buttons, shows the field and send button on white,
        // and hides submit. Browse mode (false) restores the buttons on a transparent background.
        findViewById(R.id.bottom_btn_layout).setVisibility(on ? View.GONE : View.VISIBLE);
        editText.setVisibility(on ? View.VISIBLE : View.GONE);
        if (on) {
            layoutInput.setBackgroundColor(0xffffffff);
            send.setVisibility(View.VISIBLE);
            submit.setVisibility(View.GONE);
        } else {
            layoutInput.setBackgroundColor(0x0);
            send.setVisibility(View.GONE);
            submit.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 发送文本消息
     */
    private void sendText(String text) {
        // Sends plain text over the signaling channel of the chatRoom field. The early return
        // relies on the manager's room, so both must be present for anything to go out.
        if (ChatRoomManager.getInstance().getRoom() == null) {
            return;
        }
        ChatRoomMessage msg =
                ChatRoomMessageBuilder.createChatRoomTextMessage(ChatRoomManager.getInstance().getRoom().getText_room(), text);
        userInfo = new ChatRoomUserInfo();
        userInfo.setVip(LocalCache.get(context).getPreferences().getInt("share_vip", 0));
        userInfo.setIsVip(LocalCache.get(context).getPreferences().getInt("share_isVip", 0));
        // Medals are stored as one dash-joined string; "3-7" becomes the list ["3", "7"].
        String[] parts = LocalCache.get(context).getPreferences().getString("medals", "").split("-");
        List<String> medals = new ArrayList<>();
        for (int i = 0; i < parts.length; i++) {
            medals.add(parts[i]);
        }
        if (parts.length > 0)
            userInfo.setMedals(medals);
        if (chatRoom != null) {
            RtcEngineHolder.instance.getSignaling().messageChannelSend(chatRoom.getChannel_name(), MessageHelper.buildNormarTextMessage(text, chatRoom.getChannel_name()), null);
        }
    }

    /**
     * 游戏状态变更
     */
    private void updateGameStatus(int gameStatus) {
        // Called with the room type from onRoomTypeChanged. Types 0 and 2 hide the game widgets,
        // type 1 shows them, and other values change nothing.
        if (ChatRoomManager.getInstance().getRoom() == null) {
            return;
        }
        switch (gameStatus) {
            case 0:
            case 2:
                gameStatusView.setVisibility(View.GONE);
                friendsRoomTools.setVisibility(View.GONE);
                // The default background is applied only when the room has no custom background,
                // so an image set by onBackgroundChanged is kept.
                if (ChatRoomManager.getInstance().getRoom().getBackground() == null || ChatRoomManager.getInstance().getRoom().getBackground().isEmpty()) {
                    if (activityChatRoom != null)
                        activityChatRoom.setBackground(getResources().getDrawable(R.drawable.chat_room_bg));
                }
                friendRoomUpMicro.setVisibility(View.GONE);
                break;
            case 1:
                gameStatusView.setVisibility(View.VISIBLE);
                // Binds the game status view to the seat adapter before the adapter refreshes, so
                // the seat cells redraw with game state.
                ChatRoomManager.getInstance().bindGameStatus(gameStatusView, memberAdapter);
                friendsRoomTools.setVisibility(View.VISIBLE);
                gameStatusView.setVisibility(View.VISIBLE);
                if (ChatRoomManager.getInstance().getRoom().getBackground() == null || ChatRoomManager.getInstance().getRoom().getBackground().isEmpty()) {
                    if (activityChatRoom != null)
                        activityChatRoom.setBackground(getResources().getDrawable(R.drawable.chatroom_fellowship_bg));
                }
                memberAdapter.notifyDataSetChanged();
                break;
        }
    }

    /**
     * Asks the server to move the room game to the given stage. The open-heart button sends 2 and
     * the publish button sends 3.
     */
    private void nextGameStatus(int status) {
        if (ChatRoomManager.getInstance().getRoom() == null)
            return;
        ApiClient.createUserRequest("approomgamenext", context)
                .addParam("room_id", ChatRoomManager.getInstance().getRoom().getId())
                .addParam("game_status", status)
                .execute(new ApiClient.ApiCallback() {
                    @Override
                    public void onResultOk(String json) {
                    }

                    @Override
                    public void onResultFault(String data, String message) {
                        super.onResultFault(data, message);
                        LogUtil.toast(context, message);
                    }
                });
    }

    /**
     * 状态更新
     */
    private void updateGameButtons(int gameStatus) {
        // Only view type 2 gets these buttons. Each stage enables exactly one action and greys the
        // others with the "_d" icons and the admin_tools_d color.
        if (ChatRoomManager.getInstance().getViewType() != 2)
            return;
        // Traced stages: 0 enables start, 1 enables open-heart (which requests stage 2), 2 enables
        // publish (which requests 3), and 3 enables end.
        switch (gameStatus) {
            case 3:
                gameStart.setClickable(false);
                openHeart.setClickable(false);
                publishHeart.setClickable(false);
                gameEnd.setClickable(true);
                imgStart.setImageResource(R.drawable.game_icon_d);
                textStart.setTextColor(getResources().getColor(R.color.admin_tools_d));
                imgSelect.setImageResource(R.drawable.heart_icon_d);
                textSelect.setTextColor(getResources().getColor(R.color.admin_tools_d));
                imgPublish.setImageResource(R.drawable.publish_icon_d);
                textPublish.setTextColor(getResources().getColor(R.color.admin_tools_d));
                imgEnd.setImageResource(R.drawable.end_icon);
                textEnd.setTextColor(getResources().getColor(R.color.room_tools_text));
                break;
            case 1:
                gameStart.setClickable(false);
                openHeart.setClickable(true);
                publishHeart.setClickable(false);
                gameEnd.setClickable(false);
                imgStart.setImageResource(R.drawable.game_icon_d);
                textStart.setTextColor(getResources().getColor(R.color.admin_tools_d));
                imgSelect.setImageResource(R.drawable.heart_icon);
                textSelect.setTextColor(getResources().getColor(R.color.room_tools_text));
                imgPublish.setImageResource(R.drawable.publish_icon_d);
                textPublish.setTextColor(getResources().getColor(R.color.admin_tools_d));
                imgEnd.setImageResource(R.drawable.end_icon_d);
                textEnd.setTextColor(getResources().getColor(R.color.admin_tools_d));
                break;
            case 2:
                gameStart.setClickable(false);
                openHeart.setClickable(false);
                publishHeart.setClickable(true);
                gameEnd.setClickable(false);
                imgStart.setImageResource(R.drawable.game_icon_d);
                textStart.setTextColor(getResources().getColor(R.color.admin_tools_d));
                imgSelect.setImageResource(R.drawable.heart_icon_d);
                textSelect.setTextColor(getResources().getColor(R.color.admin_tools_d));
                imgPublish.setImageResource(R.drawable.publish_icon);
                textPublish.setTextColor(getResources().getColor(R.color.room_tools_text));
                imgEnd.setImageResource(R.drawable.end_icon_d);
                textEnd.setTextColor(getResources().getColor(R.color.admin_tools_d));
                break;
            case 0:
                gameStart.setClickable(true);
                openHeart.setClickable(false);
                publishHeart.setClickable(false);
                gameEnd.setClickable(false);
                imgStart.setImageResource(R.drawable.game_icon);
                textStart.setTextColor(getResources().getColor(R.color.room_tools_text));
                imgSelect.setImageResource(R.drawable.heart_icon_d);
                textSelect.setTextColor(getResources().getColor(R.color.admin_tools_d));
                imgPublish.setImageResource(R.drawable.publish_icon_d);
                textPublish.setTextColor(getResources().getColor(R.color.admin_tools_d));
                imgEnd.setImageResource(R.drawable.end_icon_d);
                textEnd.setTextColor(getResources().getColor(R.color.admin_tools_d));
                break;
        }
    }

    /**
     * 初始化个人信息
     */
    private void initUserInfo() {
        // Sex is stored as a string and parsed with Integer.valueOf, so a non-numeric stored value
        // throws during onCreate. A missing value defaults to 1.
        userInfo = new ChatRoomUserInfo();
        userInfo.setSex(Integer.valueOf(LocalCache.get(context).getPreferences().getString("share_sex", "1")));
        userInfo.setAge(LocalCache.get(context).getPreferences().getInt("share_age", 0));
        userInfo.setVip(LocalCache.get(context).getPreferences().getInt("share_vip", 0));
        userInfo.setIsVip(LocalCache.get(context).getPreferences().getInt("share_isVip", 0));
        String[] parts = LocalCache.get(context).getPreferences().getString("medals", "").split("-");
        List<String> medals = new ArrayList<>();
        for (int i = 0; i < parts.length; i++) {
            medals.add(parts[i]);
        }
        if (parts.length > 0)
            userInfo.setMedals(medals);
    }

    /**
     * Creates every dialog once per screen. presenter2 must already exist, because the queue
     * dialog callback calls it.
     */
    private void initDialogs() {

        giftDialog = new GiftDialog(context);
        microOrderDialog = new MicroOrderDialog(context);
        microOrderDialog.setCallback(new ValueCallback<Boolean>() {
            @Override
            public void onValue(Boolean isJoin) {
                // Joining the queue asks for the generic "seat-1" slot; leaving cancels the queue
                // request.
                if (isJoin) {
                    presenter2.sitOnSeat("seat-1");
                } else {
                    presenter2.cancelClassify();
                }
            }
        });

        dispatchDialog = new DispatchDialog(this);
        musicDialog = new MusicDialog(this);
        voiceChangerDialog = new VoiceChangerDialog(this);
        eggDialog = new EggDialog(this);
    }

    /**
     * The sound box maps checked to speaker on. The talk box maps unchecked to ban status 1 and
     * checked to 2, which initFloatWindow reads back to restore the boxes.
     */
    private void bindListeners() {

        chatroomSound.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ChatRoomManager.getInstance().getRoomView() != null)
                    ChatRoomManager.getInstance().getRoomView().setSpeakerOn(chatroomSound.isChecked());
            }
        });

        chatroomTalk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ChatRoomManager.getInstance().getRoomView() != null)
                    ChatRoomManager.getInstance().getRoomView().setBanStatus(!chatroomTalk.isChecked() ? 1 : 2);
            }
        });

        rlSeat.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Chat area height is the bottom bar's top minus the seat area's bottom minus 20
                // px; with a top of 1600 and a bottom of 900, that gives 680.
                RelativeLayout.LayoutParams textParams = (RelativeLayout.LayoutParams) layout_chat_msg.getLayoutParams();
                textParams.height = llyt_layout_bottom.getTop() - rlSeat.getBottom() - 20;
                bottomHeight = llyt_layout_bottom.getHeight();
                layout_chat_msg.setLayoutParams(textParams);

                // The listener stays attached until the seat area has a nonzero height, because
                // early layout passes can report zero size and would give a wrong chat height.
                if (rlSeat.getHeight() > 0) {
                    rlSeat.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }
            }
        });
    }

    /**
     * The admin seat gets its own image size from dimens, and its name is capped at 10 characters.
     */
    private void initSeatView() {
        Administrator.setImageSize(getResources().getDimensionPixelSize(R.dimen.chatroom_admin_height));
        Administrator.setMaxLength(10);
    }

    SeatAdapter memberAdapter;

    /**
     * The adapter shares the manager's seatMembers list, so manager updates show after
     * notifyDataSetChanged without copying.
     */
    private void initMemberGrid() {
        memberAdapter = new SeatAdapter(context, ChatRoomManager.getInstance().seatMembers);
        memberSeat.setAdapter(memberAdapter);
        memberSeat.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                if (CheckUtils.empty(ChatRoomManager.getInstance().seatMembers)) {
                    return;
                }
                ChatRoomMember member = ChatRoomManager.getInstance().seatMembers.get(i);
                if (member != null && ChatRoomManager.getInstance().getRoomView() != null) {
                    // Seat names are 1-based: the cell at position 0 becomes "seat1". A plain tap
                    // opens the same handling as a long press on the room view.
                    member.setSeat("seat" + (i + 1));
                    ChatRoomManager.getInstance().getRoomView().onSeatLongPress(member, (SeatView) view);
                }
            }
        });
    }

    /**
     * An is_lock value of "1" means locked, so the label offers to unlock; any other value offers
     * to lock.
     */
    private void updateLockText() {
        if (ChatRoomManager.getInstance().getRoom() == null)
            return;
        if (ChatRoomManager.getInstance().getRoom().getIs_lock().equals("1")) {
            textLock.setText("解锁房间");
        } else {
            textLock.setText("房间加锁");
        }
    }

    /**
     * The introductions link is shown only when the manager's room has non-empty play
     * introductions.
     */
    private void updatePlayIntroductions() {
        if (ChatRoomManager.getInstance().getRoom() != null && ChatRoomManager.getInstance().getRoom().getPlay_introductions() != null && !ChatRoomManager.getInstance().getRoom().getPlay_introductions().isEmpty()) {
            playIntroductions.setVisibility(View.VISIBLE);
        } else {
            playIntroductions.setVisibility(View.GONE);
        }
    }

    /**
     * The field must be focused before showSoftInput, or the keyboard will not attach to it.
     * Opening the keyboard closes both panels.
     */
    private void showKeyboard() {
        editText.requestFocus();
        inputMethodManager.showSoftInput(editText, 0);
        hideEmojiView();
        hideAdminTools();
    }

    /**
     * Clearing focus after hiding the keyboard keeps a later tap on the field firing the touch
     * listener that reopens it.
     */
    private void hideKeyboard() {
        inputMethodManager.hideSoftInputFromWindow(editText.getWindowToken(), 0);
        editText.clearFocus();
    }

    private void toggleEmojiView() {
        if (emojiView.getVisibility() == View.VISIBLE) {
            hideEmojiView();
        } else {
            showEmojiView();
        }
    }

    private void hideEmojiView() {
        emojiView.setVisibility(View.GONE);
    }

    /**
     * The event's contents are not read; the title and count come from the manager's room.
     */
    @Subscribe
    public void ChangeNum(OnlineNumberEvent event) {
        if (ChatRoomManager.getInstance().getRoom() != null) {
            updateTitle(ChatRoomManager.getInstance().getRoom().getRoom_name(), ChatRoomManager.getInstance().getRoom().getOl_number());
        }
    }

    /**
     * Opens the queue dialog at the seat carried by the posted member.
     */
    @Subscribe
    public void MicroUp(ChatRoomMemberWrapper wrapper) {
        microOrderDialog.openDialogAtSeat(this, wrapper.getMember().getSeat());
    }

    /**
     * The posted text is used directly as the seat name to sit on.
     */
    @Subscribe
    public void UpMicro(StringHolder holder) {
        presenter2.sitOnSeat(holder.getText());
    }

    /**
     * Opens the gift panel aimed at the posted member. The toolbar gift icon opens it without a
     * target.
     */
    @Subscribe
    public void sendGift(ChatRoomMemberHolder event) {
        giftDialog.showGifts(this, ChatRoomManager.getInstance().getGiftList(), event.getMember());
    }

    /**
     * Needs both the dialog and the room, so an event after onDestroy nulls the dialog is ignored.
     */
    @Subscribe
    public void showEggDialog(ShowEggDialogEvent event) {
        if (eggDialog != null && chatRoom != null) {
            eggDialog.showDialog(chatRoom.getId());
        }
    }

    /**
     * Syncs the bottom controls to the room view. Ban status 0 disables talk, 1 enables it
     * unchecked, and 2 enables it checked; view type 0 hides emoji and music; view type 2 shows
     * admin tools, with dispatch only for room type 2.
     */
    public void initFloatWindow() {
        if (ChatRoomManager.getInstance().getRoomView() == null)
            return;
        if (ChatRoomManager.getInstance().getRoomView().getBanStatus() == 0) {
            chatroomTalk.setEnabled(false);
            chatroomTalk.setChecked(false);
        } else if (ChatRoomManager.getInstance().getRoomView().getBanStatus() == 1) {
            chatroomTalk.setEnabled(true);
            chatroomTalk.setChecked(false);
        }
        if (ChatRoomManager.getInstance().getRoomView().getBanStatus() == 2) {
            chatroomTalk.setEnabled(true);
            chatroomTalk.setChecked(true);
        }
        if (ChatRoomManager.getInstance().getViewType() == 0) {
            chatroomEmoji.setVisibility(View.GONE);
            chatroomMusic.setVisibility(View.GONE);
        } else {
            chatroomEmoji.setVisibility(View.VISIBLE);
            chatroomMusic.setVisibility(View.VISIBLE);
        }
        if (ChatRoomManager.getInstance().getViewType() == 2) {
            chatroomAdminTools.setVisibility(View.VISIBLE);
            if (ChatRoomManager.getInstance().getRoom().getRoom_type() == 2) {
                dispatchCenter.setVisibility(View.VISIBLE);
            } else {
                dispatchCenter.setVisibility(View.GONE);
            }
        } else {
            chatroomAdminTools.setVisibility(View.GONE);
            dispatchCenter.setVisibility(View.GONE);
        }
        chatroomSound.setChecked(ChatRoomManager.getInstance().getRoomView().isSpeakerOn());
    }

    /**
     * Posts a what=2 message carrying the seat and control value. The seat view update runs
     * through SeatHandler instead of on the calling thread.
     */
    @Override
    public void onSeatStatusChanged(int seat, int control) {
        Message message = new Message();
        message.what = 2;
        Bundle bundle = new Bundle();
        bundle.putInt("control", control);
        bundle.putInt("seat", seat);
        message.setData(bundle);
        handler.sendMessage(message);
    }

    /**
     * State 1 schedules a full refresh through the handler, 2 closes the screen after dismissing
     * the loader, 3 only dismisses the loader, and any other state is ignored.
     */
    @Override

    public void onStateChanged(int state, String errMsg) {
        if (state == 1) {
            handler.sendEmptyMessage(1);
        } else if (state == 2) {
            LogUtil.d("失败退出");
            if (loadingDialog != null)
                loadingDialog.dismiss();
            finish();
        } else if (state == 3) {
            LogUtil.d("成功进入");
            if (loadingDialog != null)
                loadingDialog.dismiss();
        }

    }

    /**
     * A null order list keeps the dialog's current members. The label then follows the view type
     * and the user's queue position.
     */
    @Override

    public void onMicroOrdersChanged(List<MicroOrderMember> orders) {
        if (microOrderDialog != null) {
            List<MicroOrderMember> list = orders != null ? orders : microOrderDialog.getMembers();
            microOrderDialog.setMembers(list);
            // A listener not in the queue (position below 0) sees "排队" when all seats are filled
            // and the up label otherwise. The friend-room button appears only for room type 1.
            if (microOrderDialog.getPosition() < 0 && ChatRoomManager.getInstance().getViewType() == 0) {
                if (ChatRoomManager.getInstance().allSeatsFilled()) {
                    upMicro.setText("排队");
                } else {
                    upMicro.setText(R.string.up_micro);
                }
                if (ChatRoomManager.getInstance().getRoom() != null && ChatRoomManager.getInstance().getRoom().getRoom_type() == 1) {
                    friendRoomUpMicro.setVisibility(View.VISIBLE);
                } else {
                    friendRoomUpMicro.setVisibility(View.GONE);
                }

            } else if (ChatRoomManager.getInstance().getViewType() == 2) {
                // For view type 2, three queued members display as "3". The point is shown here
                // but never hidden here, only by a tap on the button.
                upMicro.setText("" + list.size());//排队显示
                if (list.size() > 0) {
                    microPoint.setVisibility(View.VISIBLE);
                }
                friendRoomUpMicro.setVisibility(View.GONE);
                if (ChatRoomManager.getInstance().getRoom() != null && ChatRoomManager.getInstance().getRoom().getRoom_type() == 1) {
                    //更新好友房状态
                    updateGameButtons(ChatRoomManager.getInstance().getRoom().getGame_status());
                }
            } else {
                // A queued listener sees their position, view type 1 sees the down label, and any
                // other type returns before touching the friend-room button.
                if (microOrderDialog.getPosition() >= 0 && ChatRoomManager.getInstance().getViewType() == 0) {
                    upMicro.setText(microOrderDialog.getPosition() + "");
                } else {
                    if (ChatRoomManager.getInstance().getViewType() == 1) {
                        upMicro.setText(R.string.down_micro);
                    } else {
                        return;
                    }
                }
                friendRoomUpMicro.setVisibility(View.GONE);
            }
        }
    }

    @Override

    public void onSpeakerChanged(boolean isOn) {
        // The egg button is visible only while this callback reports the speaker as on.
        imgPlayEgg.setVisibility(isOn ? View.VISIBLE : View.GONE);
    }

    /**
     * Called through SeatHandler for state 1. It fills the admin seat, shows the leave icon when
     * there is no admin or the admin's status is -1, and refreshes the grid before the
     * room-dependent title and controls.
     */
    public void showFloatView() {
        Administrator.setMember(ChatRoomManager.getInstance().adminMember);
        imageLeavel.setVisibility(ChatRoomManager.getInstance().adminMember == null ||
                ChatRoomManager.getInstance().adminMember.getStatus() == -1 ? View.VISIBLE : View.GONE);
        memberAdapter.notifyDataSetChanged();
        if (ChatRoomManager.getInstance().getRoom() == null)
            return;
        updateTitle(ChatRoomManager.getInstance().getRoom().getRoom_name(), ChatRoomManager.getInstance().getRoom().getOl_number());
        initFloatWindow();

    }

    @Override

    public void onSeatSwapped(final int fromIndex, final int toIndex) {
        // Runs only when all 8 seat entries exist, since it reads both grid cells by index.
        if (memberSeat == null || ChatRoomManager.getInstance().seatMembers == null || ChatRoomManager.getInstance().seatMembers.size() != 8)
            return;

        final int fromTop = memberSeat.getChildAt(fromIndex).getTop();
        final int fromLeft = memberSeat.getChildAt(fromIndex).getLeft();
        final int toLeft = memberSeat.getChildAt(toIndex).getLeft();
        final int toTop = memberSeat.getChildAt(toIndex).getTop();
        final int widthOffset = memberSeat.getChildAt(0).getWidth();
        // Centers the heart in a cell; a 200 px cell with an 80 px heart gives a padding of 60.
        final int padding = (widthOffset - heart.getWidth()) / 2;
        final FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) heart.getLayoutParams();
        // Parks the heart at the seat area's top-left so the translation offsets below count from
        // there.
        layoutParams.setMargins(rlSeat.getLeft(), rlSeat.getTop(), 0, 0);
        heart.setLayoutParams(layoutParams);

        // Moves the heart from the source cell to the target cell over 2000 ms. fillAfter keeps it
        // at the end point until the listener moves its layout position there.
        TranslateAnimation translateAnimation = new TranslateAnimation(fromLeft + padding, toLeft + padding, fromTop + padding, toTop + padding);
        translateAnimation.setDuration(2000L);
        translateAnimation.setFillAfter(true);
        heart.setVisibility(View.VISIBLE);
        heart.startAnimation(translateAnimation);

        // Grows the heart from 1 to 1.8 times its size around its center while it fades out over
        // 1800 ms, both run together as one set.
        final ScaleAnimation scaleAnimation = new ScaleAnimation(1f, 1.8f, 1f, 1.8f,
                heart.getWidth() / 2, heart.getWidth() / 2);
        scaleAnimation.setDuration(1800L);
        AlphaAnimation alphaAnimation = new AlphaAnimation(1f, 0f);
        alphaAnimation.setDuration(1800L);
        final AnimationSet animationSet = new AnimationSet(true);
        animationSet.addAnimation(scaleAnimation);
        animationSet.addAnimation(alphaAnimation);
        translateAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Moves the heart's real layout position to the target cell before the
                // grow-and-fade set starts, so that set plays where the translation ended.
                layoutParams.setMargins(toLeft + padding, rlSeat.getTop() + toTop + padding, 0, 0);
                heart.setLayoutParams(layoutParams);
                heart.startAnimation(animationSet);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        animationSet.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Returns the heart to its parked position and hides it, ready for the next swap.
                layoutParams.setMargins(rlSeat.getLeft(), rlSeat.getTop(), 0, 0);
                heart.setLayoutParams(layoutParams);
                heart.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

    @Override

    public void onBackgroundChanged(String background) {
        // Skipped once the activity is destroyed, since Glide cannot start a load for a destroyed
        // activity.
        if (!ActivityUtils.isDestroy((Activity) context)) {
            Glide.with(context).load(StringUtils.normalizeUrl(background)).into(new SimpleTarget<com.bumptech.glide.load.resource.drawable.GlideDrawable>() {
                @Override
                public void onResourceReady(com.bumptech.glide.load.resource.drawable.GlideDrawable resource,
                        com.bumptech.glide.request.animation.GlideAnimation<? super com.bumptech.glide.load.resource.drawable.GlideDrawable> glideAnimation) {
                    if (activityChatRoom != null) {
                        activityChatRoom.setBackground(resource);
                    }
                }

                @Override
                public void onLoadCleared(Drawable placeholder) {
                    super.onLoadCleared(placeholder);
                    activityChatRoom.setBackgroundResource(R.drawable.chat_room_bg);
                }

                @Override
                public void onLoadFailed(Exception e, Drawable errorDrawable) {
                    super.onLoadFailed(e, errorDrawable);
                    activityChatRoom.setBackgroundResource(R.drawable.chat_room_bg);
                }

                @Override
                public void onLoadStarted(Drawable placeholder) {
                    super.onLoadStarted(placeholder);
                    // The default background shows while loading, after a failure and when the
                    // load is cleared; only a ready image replaces it.
                    activityChatRoom.setBackgroundResource(R.drawable.chat_room_bg);
                }
            });
        }
    }

    @Override
    public void onSummaryChanged(String summary) {
        // A null summary leaves the ranking label unchanged; otherwise the label reads "排行"
        // followed by the summary.
        if (summary != null)
            rankingList.setText("排行" + summary);
    }

    @Override

    public void onDispatchStatusChanged(int status) {
        // Status 0 shows the idle dispatch icon and 1 the active one; other values keep the
        // current icon.
        switch (status) {
            case 0:
                dispatchCenter.setImageResource(R.drawable.icon_dispatch);
                break;
            case 1:
                dispatchCenter.setImageResource(R.drawable.icon_dispatching);
                break;
        }
    }

    @Override
    public void onRoomNameChanged(String name) {
        toobarTitle.setText(name);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // On each touch-down at or above the input field's top, the keyboard and both panels close
        // and browse mode returns. super is still called, so the tap reaches its target.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            //点击编辑框以外区域
            if (isTouchOutside(editText, ev)) {
                hideKeyboard();
                hideEmojiView();
                hideAdminTools();
                setInputMode(false);
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void onRoomTypeChanged(int roomType) {
        // The room type is passed straight through as the game status, so type 1 shows the game
        // widgets.
        updateGameStatus(roomType);
    }

    @Override
    public void onRoomClosed() {
        // Only refreshes the lock label, using the room's current is_lock value.
        updateLockText();
    }

    @Override
    public void onStatusChanged(int status) {
        updateGameButtons(status);
    }

    /**
     * Used by SeatHandler for seat 100.
     */
    public SeatView getAdminSeat() {
        return Administrator;
    }

    /**
     * Used by SeatHandler to find a member seat by child index.
     */
    public GridView getMemberGrid() {
        return memberSeat;
    }

    @Override
    public void onRoomInfoRefreshed() {
        updatePlayIntroductions();
    }

    @Override

    protected void initImmersionBar() {
        // When the keyboard opens, the message list gets a solid background. When it closes, the
        // list turns transparent and the screen returns to browse mode, so dismissing the keyboard
        // any way also leaves input mode.
        immersionBar.transparentStatusBar().titleBar(R.id.toolbar).statusBarDarkFont(false).keyboardEnable(true).setOnKeyboardListener(new OnKeyboardListener() {
            @Override
            public void onKeyboardChange(boolean isPopup, int keyboardHeight) {
                if (isPopup) {
                    recycler.setBackgroundColor(Color.parseColor("#292452"));
                } else {
                    recycler.setBackgroundColor(0);
                    setInputMode(false);
                }
            }
        }).init();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Handles a result for request code 100 that carries the chosen member info and seat name,
        // and puts that member on the seat in the current room.
        if (requestCode == 100 && resultCode == RESULT_OK) {
            RoomMemberInfo info = (RoomMemberInfo) data.getSerializableExtra("info");
            String seat = data.getStringExtra("seat");
            if (ChatRoomManager.getInstance().getRoom() == null) {
                return;
            }

            ChatRoomController.takeOnSeat(context, ChatRoomManager.getInstance().getRoom().getId(), info.getUser_no(), seat);
        }
    }

    /**
     * Static and holding the activity weakly, so queued seat messages do not keep a closed screen
     * alive. Messages arriving while it is finishing are dropped.
     */
    private static class SeatHandler extends Handler {
        WeakReference<ChatRoomActivity> activityRef;

        SeatHandler(ChatRoomActivity activity) {
            this.activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            if (activityRef == null || activityRef.get() == null || activityRef.get().isFinishing()) {
                return;
            }
            switch (msg.what) {
                case 1:
                    activityRef.get().showFloatView();
                    break;
                case 2:
                    int seat = msg.getData().getInt("seat");
                    int powerOn = msg.getData().getInt("control");
                    SeatView seatView;
                    // Seat 100 stands for the admin seat; any other value is a grid child index.
                    if (seat == 100) {
                        if (activityRef.get().getAdminSeat() == null) {
                            return;
                        } else {
                            seatView = activityRef.get().getAdminSeat();
                        }
                    } else {
                        seatView = (SeatView) activityRef.get().getMemberGrid()
                                .getChildAt(seat);
                        // getChildAt returns null for a cell that is not currently shown, and the
                        // update is then skipped.
                        if (seatView == null) {
                            return;
                        }
                    }
                    seatView.updateBackgroundVisibility(powerOn);
                    break;
            }
        }
    }

    /**
     * Handles the main toolbar and bottom-bar controls; the admin-tools panel buttons go to
     * onViewClicked.
     */
    @OnClick({R.id.Administrator, R.id.chatroom_admin_tools, R.id.chatroom_emoji, R.id.chatroom_gift, R.id.chatroom_music, R.id.dispatch_center, R.id.img_play_egg, R.id.play_introductions, R.id.ranking_list, R.id.send, R.id.submit, R.id.toolbar_text, R.id.up_micro})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.chatroom_admin_tools:
                toggleAdminTools();
                break;
            case R.id.chatroom_gift:
                // Opens the gift panel without a target member.
                giftDialog.showGifts(this, ChatRoomManager.getInstance().getGiftList());
                break;
            case R.id.chatroom_music:
                // The music icon opens a small menu that leads to either the music dialog or the
                // voice changer.
                MenuMorePopWindow morePopWindow = new MenuMorePopWindow(chatroomMusic, new MenuMorePopWindow.CallBack() {
                    @Override
                    public void onShowMusic() {
                        musicDialog.show();
                    }

                    @Override
                    public void onShowChanger() {
                        voiceChangerDialog.show();
                    }
                });
                morePopWindow.show();
                break;
            case R.id.chatroom_emoji:
                toggleEmojiView();
                break;
            case R.id.Administrator:
                if (ChatRoomManager.getInstance().adminMember == null) {
                    return;
                }
                // An admin seat with status 0 lets the user sit there; otherwise the room view
                // handles the seated admin.
                if (ChatRoomManager.getInstance().adminMember.getStatus() == 0) {
                    presenter2.sitOnSeat("admin_seat");
                } else if (ChatRoomManager.getInstance().getRoomView() != null) {
                    ChatRoomManager.getInstance().getRoomView().onMemberSeatBound(ChatRoomManager.getInstance().adminMember, Administrator);
                }
                break;
            case R.id.ranking_list:
                if (ChatRoomManager.getInstance().getRoom() == null) {
                    return;
                }
                Intent intent = new Intent(context, BillboardActivity.class);
                intent.putExtra("roomId", ChatRoomManager.getInstance().getRoom().getId());
                startActivity(intent);
                break;
            case R.id.toolbar_text:
                if (ChatRoomManager.getInstance().getRoom() != null) {
                    ChatRoomOnlineListActivity.start(this, ChatRoomManager.getInstance().getRoom().getId(), 1, null);
                }
                break;
            case R.id.send:
                if (ChatRoomManager.getInstance().shutUp) {
                    LogUtil.toast(this, "你已被禁言");
                    return;
                }
                // Same path as the keyboard's send action: muted users are refused, empty text is
                // ignored, and the field is cleared before sending.
                String text = editText.getText().toString();
                if (text.isEmpty()) {
                    return;
                }
                editText.getText().clear();
                sendText(text);
                break;
            case R.id.submit:
                // Only acts in browse mode, when the field is hidden. Muted users get a toast
                // instead of input mode.
                if (editText.getVisibility() == View.GONE) {
                    if (!ChatRoomManager.getInstance().shutUp) {
                        setInputMode(true);
                        showKeyboard();
                    } else {
                        LogUtil.toast(this, "你已被禁言");
                    }
                }
                break;
            case R.id.up_micro:
                //上麦
                microPoint.setVisibility(View.INVISIBLE);
                // View type 1 searches the seat list for the user's own id and leaves that seat by
                // its 1-based name; a match at index 2 gives "seat3". Otherwise the room admin, or
                // anyone when all seats are full, gets the queue dialog, and everyone else asks
                // for the generic "seat-1".
                if (ChatRoomManager.getInstance().getViewType() == 1 && ChatRoomManager.getInstance().getSeatMembers() != null) {
                    for (int i = 0; i < ChatRoomManager.getInstance().getSeatMembers().size(); i++) {
                        if (ChatRoomManager.getInstance().getSeatMembers().get(i).getUser_id().equals(CommonUtils.getUserId(context))) {
                            if (ChatRoomManager.getInstance().getRoom() == null) {
                                return;
                            }
                            ChatRoomController.getOffSeat(context, "seat" + (i + 1), ChatRoomManager.getInstance().getRoom().getId());
                            break;
                        }
                    }
                } else {
                    //管理员还是等待
                    if ((ChatRoomManager.getInstance().adminMember != null && LoginHelper.getUid().equals(ChatRoomManager.getInstance().adminMember.getUser_id())) || ChatRoomManager.getInstance().allSeatsFilled()) {
                        microOrderDialog.openDialog(this);
                    } else {
                        presenter2.sitOnSeat("seat-1");
                    }
                }
                break;
            case R.id.dispatch_center:
                if (ChatRoomManager.getInstance().getRoom() != null) {
                    dispatchDialog.showForState(ChatRoomManager.getInstance().getRoom().getDispatch_status());
                }
                break;
            case R.id.img_play_egg:
                if (chatRoom != null) {
                    eggDialog.showDialog(chatRoom.getId());
                }
                break;
            case R.id.play_introductions:
                if (ChatRoomManager.getInstance().getRoom() != null) {
                    Intent introIntent = new Intent(this, RoomPlayIntroActivity.class)
                            .putExtra("play_introductions", ChatRoomManager.getInstance().getRoom().getPlay_introductions());
                    startActivity(introIntent);
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // ButterKnife must bind before any view field is used. EventBus is registered before the
        // null-extra check, and onDestroy unregisters it on that path too.
        super.onCreate(savedInstanceState);
        EventBusHelper.register(this);
        setContentView(LayoutInflater.from(context).inflate(R.layout.activity_chat_room, null));
        ButterKnife.bind(this);

        presenter2 = new RoomSeatController(this);
        loadingDialog = new LoadingDialog(context);
        this.chatRoom = (ChatRoom) getIntent().getSerializableExtra("chatRoom");
        // Without a room extra there is nothing to enter, so the screen closes immediately.
        if (chatRoom == null) {
            finish();
            return;
        }
        loadingDialog.showLoading();
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // enterRoom returns whether loading continues. If it does, the loader stays until
        // onStateChanged reports state 2 or 3.
        boolean loading = ChatRoomManager.init(this)
                .enterRoom(this, this.chatRoom, recycler);
        // When the manager already holds a different room object, that object receives the extra's
        // count, channel, text room, name, lock flag and tag, and becomes this screen's room, so
        // both stay in step.
        if (chatRoom != ChatRoomManager.getInstance().getRoom()) {
            ChatRoom tmpChatRoom = ChatRoomManager.getInstance().getRoom();
            if (tmpChatRoom != null) {
                tmpChatRoom.setOl_number(chatRoom.getOl_number());
                tmpChatRoom.setChannel_name(chatRoom.getChannel_name());
                tmpChatRoom.setText_room(chatRoom.getText_room());
                tmpChatRoom.setRoom_name(chatRoom.getRoom_name());
                tmpChatRoom.setIs_lock(chatRoom.getIs_lock());
                tmpChatRoom.setTag(chatRoom.getTag());
                chatRoom = tmpChatRoom;
            }
        }
        if (!loading) {
            loadingDialog.dismiss();
        }
        updateTitle(chatRoom.getRoom_name(), chatRoom.getOl_number());
        initDialogs();
        setupEditText();
        // If the emoji seats cannot be read from the database, the error is logged and the panel
        // stays empty.
        try {
            List<EmojiSeatBean> list = new EmojiDatabase(context).getEmojiSeats();
            emojiView.setEmojis(list);
            emojiView.setOnItemClickListener(new IndexedCallback<EmojiView.EmojiItem>() {
                @Override
                public void onResult(int index, EmojiView.EmojiItem emojiItem) {
                    EmojiSeatBean seat = (EmojiSeatBean) emojiItem;
                    Map<String, Object> emoji = new HashMap<String, Object>();
                    emoji.put("operation", 29);
                    emoji.put("emoji_id", seat.getEmoji_id());
                    // A result is drawn in [0, result_length); a length of 6 gives 0 to 5. An
                    // emoji with no results sends -1.
                    emoji.put("result", seat.getResult_length() > 0 ? new Random().nextInt(seat.getResult_length()) : -1);
                    // Message operation 29 carries the emoji id, the drawn result and the sender's
                    // seat index.
                    emoji.put("seat", ChatRoomManager.getInstance().getMySeatIndex());
                    sendCustomMessage(emoji);
                }
            });
        } catch (IOException e) {
            LogUtil.t(e);
        }
        // The grid adapter is created before initFloatWindow and the layout listener, since
        // showFloatView and updateGameStatus call notifyDataSetChanged on it.
        initMemberGrid();
        initSeatView();
        bindListeners();
        initFloatWindow();
        inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        initUserInfo();
        updateLockText();
        updatePlayIntroductions();
        loadBillboard(chatRoom);
    }

    @Override
    protected void onDestroy() {
        // Pending handler messages are removed so no seat update runs after teardown. Each dialog
        // is released and nulled so later events see null and skip.
        super.onDestroy();
        EventBusHelper.unregister(this);
        if (loadingDialog != null) {
            loadingDialog.cancel();
            loadingDialog = null;
        }
        if (handler != null) {
            handler.removeMessages(1);
            handler.removeMessages(2);
        }
        if (gameStatusView != null) {
            gameStatusView.stop();
        }
        if (giftDialog != null) {
            giftDialog.register();
            giftDialog.cancel();
            giftDialog = null;
        }
        if (musicDialog != null) {
            musicDialog.release();
            musicDialog.cancel();
            musicDialog = null;
        }
        if (voiceChangerDialog != null) {
            voiceChangerDialog.cancel();
            voiceChangerDialog = null;
        }
        if (eggDialog != null) {
            eggDialog.dismiss();
            eggDialog = null;
        }
        // Clears the global message listener so it no longer points into this screen.
        RongIM.setOnReceiveMessageListener(null);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Home finishes the screen. Id 1 is the single item added in onPrepareOptionsMenu, and it
        // refreshes the room view.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        } else if (item.getItemId() == 1) {
            if (ChatRoomManager.getInstance().getRoomView() != null)
                ChatRoomManager.getInstance().getRoomView().refreshView();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onPause() {
        // Undoes what onResume set up. The receiver must be registered before this runs, since
        // unregistering one that is not registered throws.
        super.onPause();
        ChatRoomManager.getInstance().pauseDispatchers();
        ChatRoomManager.getInstance().releaseSeatView();
        unregisterReceiver(headsetReceiver);
        gameStatusView.stop();
        Glide.with(this).pauseRequests();
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // The menu is rebuilt on each prepare, so clearing it first stops the item from being
        // added twice.
        menu.clear();
        MenuItem item = menu.add(0, 1, 0, "");
        item.setIcon(R.drawable.chat_room_exit_btn);
        item.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        return true;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Forwards results to the shared permission manager, which matches them to its pending
        // requests.
        PermissionManager.getInstance().onResult(permissions, grantResults);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Image loading paused in onPause resumes, and the overlays, seat views and headset
        // receiver are bound again for this screen.
        Glide.with(this).resumeRequests();
        ChatRoomManager.getInstance().bindOverlays(giftLayout, enterLayout, effectLayout, giftRadioLayout);
        ChatRoomManager.getInstance().bindSeatView(memberSeat, Administrator);
        registerReceiver(headsetReceiver, new IntentFilter(Intent.ACTION_HEADSET_PLUG));
    }

    /**
     * Handles the admin-tools panel and the friend-room controls.
     */
    @OnClick({R.id.welcome_msg, R.id.regulation, R.id.summon_fans, R.id.friend_room_up_micro, R.id.game_start, R.id.open_heart, R.id.publish_heart, R.id.game_end, R.id.lock_room})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.welcome_msg:
                if (ChatRoomManager.getInstance().getRoom() == null) {
                    return;
                }
                // Mode 0 edits the welcome message and mode 1 edits the room rules, both for the
                // current room.
                AdminToolsTextSetActivity.start(context, ChatRoomManager.getInstance().getRoom().getId(), 0);
                break;
            case R.id.regulation:
                if (ChatRoomManager.getInstance().getRoom() == null) {
                    return;
                }
                AdminToolsTextSetActivity.start(context, ChatRoomManager.getInstance().getRoom().getId(), 1);
                break;
            case R.id.summon_fans:
                DialogHelper.showInviteDialog(context, getString(R.string.room_invite_tip));
                break;
            case R.id.friend_room_up_micro:
                // The same own-seat search as the up-micro button for view type 1. Every other
                // view type opens the queue dialog directly.
                if (ChatRoomManager.getInstance().getViewType() == 1 && ChatRoomManager.getInstance().getSeatMembers() != null) {
                    for (int i = 0; i < ChatRoomManager.getInstance().getSeatMembers().size(); i++) {
                        if (ChatRoomManager.getInstance().getSeatMembers().get(i).getUser_id().equals(CommonUtils.getUserId(context))) {
                            if (ChatRoomManager.getInstance().getRoom() == null) {
                                return;
                            }
                            ChatRoomController.getOffSeat(context, "seat" + (i + 1), ChatRoomManager.getInstance().getRoom().getId());
                            break;
                        }
                    }
                } else {
                    microOrderDialog.openDialog(this);
                }
                break;
            case R.id.game_start:
                startGame();
                break;
            case R.id.open_heart:
                nextGameStatus(2);
                break;
            case R.id.publish_heart:
                nextGameStatus(3);
                break;
            case R.id.game_end:
                stopGame();
                break;
            // A locked room ("1") is unlocked by sending an empty password with flag "0".
            // Otherwise the user enters 1 to 10 digits, an empty entry is refused, and the
            // password is set with flag "1".
            case R.id.lock_room:
                final ChatRoom room = ChatRoomManager.getInstance().getRoom();
                if (room == null)
                    return;
                if (room.getIs_lock().equals("1")) {
                    ChatRoomController.setRoomPassword(context, ChatRoomManager.getInstance().getRoom().getId(), "", "0");
                } else {
                    DialogHelper.showInputDialog(context, "输入房间密码(1-10位数字)", 10, InputType.TYPE_CLASS_NUMBER, new DialogHelper.SelectionCallback() {
                        @Override
                        public void onSelected(String input) {
                            if (input.isEmpty()) {
                                LogUtil.toast(context, "密码不能为空");
                                return;
                            }
                            ChatRoomController.setRoomPassword(context, room.getId(), input, "1");
                        }
                    });
                }
                break;
        }
    }

}
