/*
 * Shows a chat-room member's profile in a dialog and lets the viewer reward, follow, open the
 * member's home page, jump to a room tied to the member, and run admin actions. show() must be
 * called first. It creates the dialog, which runs onCreate to bind the views and obtain the Glide
 * manager, then stores the member and starts bindUserInfo. bindUserInfo posts the room-user-detail
 * request and fills the views from the response. The admin action array passed to show() is kept
 * in a field; once the response arrives it is adjusted for muted users and laid out as a grid.
 * Action clicks go to the ActionListener together with the member, and room jumps go through
 * sendRoomRequest.
 */
package com.talsato.gartarex.duoban.UI;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.google.gson.Gson;
import com.gartarex.ksbk.baseprojectlib.callback.ItemClickListener;
import com.gartarex.ksbk.baseprojectlib.http.RequestBuilder;
import com.squareup.okhttp.Request;
import com.talsato.gartarex.duoban.ChattingRoom.ChatRoomManager;
import com.talsato.gartarex.duoban.Detail.ProductDetailActivity;
import com.talsato.gartarex.duoban.Detail.RoomDialogSkillAdapter;
import com.talsato.gartarex.duoban.Detail.UserDetailActivity;
import com.talsato.gartarex.duoban.R;
import com.talsato.gartarex.duoban.Utils.ApiClient;
import com.talsato.gartarex.duoban.Utils.ChatRoomEntry;
import com.talsato.gartarex.duoban.Utils.CommonUtils;
import com.talsato.gartarex.duoban.Utils.GsonUtils;
import com.talsato.gartarex.duoban.Utils.LinearLayoutManagerWrapper;
import com.talsato.gartarex.duoban.Utils.StringUtils;
import com.talsato.gartarex.duoban.Utils.VipGradeUtil;
import com.talsato.gartarex.duoban.Utils.ViewUtils;
import com.talsato.gartarex.duoban.chatroom.ChatRoomMemberHolder;
import com.talsato.gartarex.duoban.javaBean.ChatRoom.ChatRoom;
import com.talsato.gartarex.duoban.javaBean.ChatRoomMember;
import com.talsato.gartarex.duoban.javaBean.Skill;
import com.talsato.gartarex.duoban.javaBean.User;
import com.synoza.pipi91.Utils.LogUtil;
import com.synoza.pipi91.Utils.activity.ActivityUtils;

import de.hdodenhof.circleimageview.CircleImageView;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 聊天界面的，用户个人资料
 */

public class UserDetailDialog extends Dialog {
    @BindView(R.id.headIcon)
    CircleImageView headIcon;
    @BindView(R.id.user_name)
    TextView userName;
    @BindView(R.id.item_sexage)
    SexAgeView itemSexage;
    @BindView(R.id.vip_img)
    ImageView vipImg;
    @BindView(R.id.fans_count)
    TextView fansCount;
    @BindView(R.id.sign)
    TextView sign;
    @BindView(R.id.goods_list)
    RecyclerView goodsList;
    @BindView(R.id.reward)
    TextView reward;
    @BindView(R.id.attention)
    TextView attention;
    @BindView(R.id.home)
    TextView home;
    @BindView(R.id.admin_action)
    GridLayout adminAction;
    @BindView(R.id.view1)
    View view1;
    @BindView(R.id.view2)
    View view2;
    @BindView(R.id.view3)
    View view3;
    @BindView(R.id.medals)
    MedalsView medals;
    @BindView(R.id.user_no)
    TextView userNo;
    @BindView(R.id.img_room_follow)
    ImageView imgRoomFollow;
    @BindView(R.id.img_room_room)
    ImageView imgRoomRoom;
    /**
     * Host passed to the constructor. It is cast to Activity in onCreate and in the detail
     * response, so it must be an Activity.
     */
    Context context;
    /**
     * Member whose profile is shown. It is set by show(), and bindUserInfo and sendRoomRequest
     * return early while it is null.
     */
    ChatRoomMember member;
    /**
     * Glide manager created in onCreate only when the host activity is not destroyed; while it is
     * null the avatar is not loaded.
     */
    RequestManager requestManager;
    /**
     * Admin actions from the last show() call. The detail response may replace its ScreenMute
     * entry in place before laying the array out.
     */
    private AdminAction[] actions = null;
    /**
     * Receives admin action clicks. It must be set before the detail response arrives, because
     * createActionItem attaches click handlers only when it is non-null.
     */
    ActionListener actionListener;
    Activity activity;

    public UserDetailDialog(@NonNull Context context) {
        super(context, R.style.loading_dialog);
        this.context = context;
    }

    /**
     * Enters the room that the appwhereuserroom path returns for the member; the follow icon
     * triggers this through onViewClicked.
     */
    public void showWhereUserRoom() {
        sendRoomRequest("appwhereuserroom");
    }

    private void showCreatedRoom() {
        sendRoomRequest("appusercreatedroom");
    }

    /**
     * Builds one grid cell with the action's icon and label. Creating any cell makes the separator
     * view3 visible again, undoing the hide in refreshActions.
     */
    private View createActionItem(AdminAction action) {
        view3.setVisibility(View.VISIBLE);
        View view = LayoutInflater.from(context).inflate(R.layout.item_user_detail_dialog, null, false);
        ImageView image = (ImageView) view.findViewById(R.id.image);
        TextView text = (TextView) view.findViewById(R.id.text);
        image.setImageResource(action.getIconRes());
        text.setText(action.getLabel());
        // Without a listener the cell is still shown but ignores clicks.
        if (actionListener != null) {
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    actionListener.onActionClick(action, member);
                }
            });
        }
        // Each cell is a quarter of the dialog width, so four fit per row; e.g. with a 1080 px
        // screen and a 180 px inset the dialog is 900 px wide and each cell 225 px.
        view.setLayoutParams(new ViewGroup.LayoutParams((ViewUtils.getScreenWidth() - context.getResources().getDimensionPixelOffset(R.dimen.x130)) / 4, ViewGroup.LayoutParams.MATCH_PARENT));
        return view;
    }

    /**
     * Replaces the grid contents with one cell per action. view3 is hidden first and only shown
     * again by createActionItem, so an empty array leaves the grid empty and the separator hidden.
     * A null array returns before clearing, which keeps the previous cells.
     */
    private void refreshActions(AdminAction... actions) {
        view3.setVisibility(View.GONE);
        if (actions == null)
            return;
        adminAction.removeAllViews();
        for (AdminAction action : actions)
            adminAction.addView(createActionItem(action));
    }

    /**
     * Sets which buttons are visible for one's own profile versus someone else's, then posts
     * approomuserdetail for the member. On success it fills the header, medals, admin actions,
     * goods list and follow button from the "list" object of the reply. Does nothing while member
     * is null.
     */
    private void bindUserInfo() {
        if (member == null)
            return;
        reward.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog only closes here; the reward flow is left to whoever subscribes to
                // ChatRoomMemberHolder on the default EventBus.
                EventBus.getDefault().post(new ChatRoomMemberHolder(member));
                dismiss();
            }
        });
        home.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismisses first, then opens the member's page only when the user id is
                // non-empty.
                dismiss();
                if (member != null && !TextUtils.isEmpty(member.getUser_id()))
                    UserDetailActivity.launch(context, member.getUser_id());
            }
        });
        final String userId = member.getUser_id();
        // When viewing one's own profile, follow is always hidden. Reward is shown only when the
        // current room has room_type 1, and with no current room its visibility is left as it was.
        if (CommonUtils.getUserId(context).equals(userId)) {
            if (ChatRoomManager.getInstance() != null && ChatRoomManager.getInstance().getRoom() != null) {
                if (ChatRoomManager.getInstance().getRoom().getRoom_type() == 1) {
                    reward.setVisibility(View.VISIBLE);
                    view1.setVisibility(View.VISIBLE);
                } else {
                    reward.setVisibility(View.GONE);
                    view1.setVisibility(View.GONE);
                }
            }
            attention.setVisibility(View.GONE);
            view2.setVisibility(View.GONE);
        } else {
            reward.setVisibility(View.VISIBLE);
            attention.setVisibility(View.VISIBLE);
            view1.setVisibility(View.VISIBLE);
            view2.setVisibility(View.VISIBLE);
        }
        // room_id is added only when a current room exists.
        RequestBuilder requestBuilder = ApiClient.createUserRequest("approomuserdetail", context)
                .setTag(getContext())
                .addParam("target_id", userId);
        if (ChatRoomManager.getInstance() != null && ChatRoomManager.getInstance().getRoom() != null)
            requestBuilder.addParam("room_id", ChatRoomManager.getInstance().getRoom().getId());
        requestBuilder.post(new ApiClient.ApiCallback() {
            @Override
            public void onResultOk(String json) {
                try {
                    JSONObject jsonObject = new JSONObject(json);
                    Gson gson = new Gson();
                    // The user is parsed from the string under "list"; if that key is missing, the
                    // JSONException skips the whole update.
                    final User user = gson.fromJson(jsonObject.getString("list"), User.class);
                    if (user != null) {
                        // The avatar loads only while the host activity is alive and the Glide
                        // manager exists; the cast requires context to be an Activity.
                        if (!ActivityUtils.isDestroy((Activity) context)) {
                            if (requestManager != null)
                                requestManager.load(StringUtils.normalizeUrl(user.getAvatar())).into(headIcon);
                        }
                        userName.setText(user.getNickname());
                        userNo.setText("皮皮号:" + user.getUser_no());
                        itemSexage.setAgeAndSex(user.getAge(), user.getSex());
                        vipImg.setImageResource(VipGradeUtil.getVipIcon(user.getLevel(), user.getIsVip()));
                        //勋章
                        if (user.getMedals() == null || user.getMedals().size() == 0) {
                            medals.setVisibility(View.GONE);
                        } else {
                            medals.setActivity(activity);
                            medals.setValues(user.getMedals());
                            medals.setVisibility(View.VISIBLE);
                        }
                        // Finds the first ScreenMute entry. If the user is already muted
                        // (is_shutup not 0), that entry is swapped for ScreenUnMute in the stored
                        // array itself. E.g. [KickRoom, ScreenMute] with is_shutup 1 becomes
                        // [KickRoom, ScreenUnMute] before layout.
                        if (actions != null) {
                            int screenMuteIndex = -1;
                            for (int i = 0; i < actions.length; i++) {
                                if (actions[i] == AdminAction.ScreenMute) {
                                    screenMuteIndex = i;
                                    break;
                                }
                            }
                            //是否被禁言了
                            if (user.getIs_shutup() != 0) {
                                if (screenMuteIndex != -1)
                                    actions[screenMuteIndex] = AdminAction.ScreenUnMute;
                            }
                            refreshActions(actions);
                        }
                        fansCount.setText("粉丝:" + user.getFans_num());
                        sign.setText(user.getSign());
                        // The goods list is set up only when goods are present, and tapping an
                        // item opens that product's detail page.
                        if (user.getGoods() != null) {
                            goodsList.setLayoutManager(new LinearLayoutManagerWrapper(context));
                            RoomDialogSkillAdapter adapter = new RoomDialogSkillAdapter(context, user.getGoods());
                            goodsList.setAdapter(adapter);
                            adapter.setOnItemClickListener(new ItemClickListener<Skill>() {
                                @Override
                                public void onItemClick(RecyclerView.Adapter adapter, View view, int position, Skill data) {
                                    ProductDetailActivity.start(context, data.getGoods_id());
                                }
                            });
                        }
                        // is_follow 0 means not followed. A click keeps the current label and
                        // sends appfollow or appcancelfollow. Only on success does it flip both
                        // the label and the cached flag, so the next click sends the opposite
                        // request. E.g. with is_follow 0, a click sends appfollow, after which the
                        // label becomes 取消关注 and is_follow becomes 1.
                        attention.setText(user.getIs_follow() == 0 ? "+关注" : "取消关注");
                        attention.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // 0就是没有关注
                                if (user.getIs_follow() == 0) {
                                    attention.setText("+关注");
                                    ApiClient.createUserRequest("appfollow", context).addParam("follower", userId).post(new ApiClient.ApiCallback() {
                                        @Override
                                        public void onResultOk(String json) {
                                            attention.setText("取消关注");
                                            user.setIs_follow(1);
                                        }
                                    });
                                } else {
                                    attention.setText("取消关注");
                                    ApiClient.createUserRequest("appcancelfollow", context).addParam("follower", userId).post(new ApiClient.ApiCallback() {
                                        @Override
                                        public void onResultOk(String json) {
                                            attention.setText("+关注");
                                            user.setIs_follow(0);
                                        }
                                    });
                                }
                            }
                        });
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });

    }

    /**
     * Shows the dialog only for a live activity. super.show() runs onCreate on the first show,
     * which binds the views and so must come before bindUserInfo. The window width is then set to
     * the screen width minus the x130 inset. The stored actions are read later by the detail
     * response handler, not by bindUserInfo itself.
     */
    public void show(Activity activity, ChatRoomMember user, AdminAction... actions) {
        this.activity = activity;
        if (activity != null && !activity.isFinishing() && !activity.isDestroyed()) {
            if (!activity.isFinishing()) {
                super.show();
            }
            this.member = user;
            bindUserInfo();
            Window window = getWindow();
            WindowManager.LayoutParams attributes = window.getAttributes();
            attributes.width = ViewUtils.getScreenWidth() - context.getResources().getDimensionPixelOffset(R.dimen.x130);
            window.setAttributes(attributes);
            getWindow().setBackgroundDrawableResource(R.drawable.bg_solid_rectangle_white_coners10);
            this.actions = actions;
        }
    }

    public void setActionListener(ActionListener actionListener) {
        this.actionListener = actionListener;
    }

    /**
     * Posts the given path with the member's id as target_id. A non-empty room_info in the reply
     * is parsed into a ChatRoom, entered through ChatRoomEntry, and the dialog closes. A server
     * fault shows its message as a toast, and parse errors are only printed. Returns at once while
     * no member is set.
     */
    public void sendRoomRequest(String path) {
        if (member == null)
            return;
        ApiClient.createUserRequest(path, context)
                .addParam("target_id", member.getUser_id())
                .post(new ApiClient.ApiCallback() {

                    @Override
                    public void onFailure(Request request, Exception e) {
                        super.onFailure(request, e);
                    }

                    @Override
                    public void onResultFault(String msgCode, String msg) {
                        LogUtil.toast(context, msg);
                    }

                    @Override
                    public void onResultOk(String json) {
                        try {
                            JSONObject jsonObject = new JSONObject(json);
                            String roomjson = jsonObject.getString("room_info");
                            if (!TextUtils.isEmpty(roomjson)) {
                                Gson gson = GsonUtils.createGson();
                                ChatRoom room = gson.fromJson(roomjson, ChatRoom.class);
                                ChatRoomEntry.enterRoom(context, room);
                                dismiss();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    @Override
    public void dismiss() {
        // The Glide requests follow the host activity's lifecycle and are released with it.
        super.dismiss();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The title feature must be requested before setContentView, and ButterKnife.bind needs
        // the content view already in place.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_room_user_detail);
        ButterKnife.bind(this);
        if (!ActivityUtils.isDestroy((Activity) context))
            requestManager = Glide.with(context);
    }

    /**
     * Admin operations offered in the grid, each with the label and icon shown in its cell.
     * ScreenMute and ScreenUnMute are swapped according to the member's mute state.
     */
    public enum AdminAction {
        KickMocro("抱下麦序", R.drawable.room_popicon_get),
        KickRoom("请出房间", R.drawable.room_popicon_out),
        CloseSeat("封闭该座位", R.drawable.room_popicon_fengmic),
        OpenSeat("解封该座位", R.drawable.room_popicon_kaimic),
        ScreenMute("禁言", R.drawable.room_popicon_stoptalk),
        ScreenUnMute("解禁言", R.drawable.room_popicon_opentalk),
        CloseMicro("静音", R.drawable.room_popicon_openmic),
        OpenMicro("开麦", R.drawable.room_popicon_lockmic),
        AddBlack("拉黑", R.drawable.room_popicon_shielding),
        UpMicro("抱用户上麦", R.drawable.room_popicon_upperwheat);

        String label;
        int iconRes;

        AdminAction(String label, int iconRes) {
            this.label = label;
            this.iconRes = iconRes;
        }

        public String getLabel() {
            return label;
        }

        public int getIconRes() {
            return iconRes;
        }
    }

    /**
     * Called with the clicked action and the member whose profile is shown.
     */
    public interface ActionListener {
        void onActionClick(AdminAction action, ChatRoomMember selectedUser);

    }

    /**
     * The follow icon jumps to the room from appwhereuserroom, and the room icon to the one from
     * appusercreatedroom.
     */
    @OnClick({R.id.img_room_follow, R.id.img_room_room})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.img_room_follow:
                showWhereUserRoom();
                break;
            case R.id.img_room_room:
                showCreatedRoom();
                break;
        }
    }
}
