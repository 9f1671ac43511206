/*
 * Lets the user create a chat room or edit an existing one by entering a name and picking one tag
 * from a grid. onCreate reads the intent's "type" (1 means create, anything else means edit) and
 * starts loading the tag list. In edit mode it also loads the room's current tag. Both network
 * callbacks write the shared roomTags, defaultTag and selectedIndex and refresh the grid, so the
 * preselected tag is correct whichever reply arrives first. Submitting checks the name and
 * selection, then either creates the room, fetches join tokens and opens ChatRoomActivity, or
 * sends the change request and closes.
 */
package com.talsato.gartarex.duoban.ChattingRoom;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.reflect.TypeToken;
import com.gartarex.ksbk.baseprojectlib.cache.LocalCache;
import com.talsato.gartarex.duoban.Base.ModelToolbarActivity;
import com.talsato.gartarex.duoban.R;
import com.talsato.gartarex.duoban.Utils.ApiClient;
import com.talsato.gartarex.duoban.Utils.GsonUtils;
import com.talsato.gartarex.duoban.javaBean.ChatRoom.ChatRoom;
import com.synoza.pipi91.Utils.LogUtil;
import com.synoza.pipi91.Utils.UIHelper;
import com.synoza.pipi91.chatroom.MessageHelper;
import com.synoza.pipi91.entity.RoomTag;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

//创建房间activity
public class CreateChatRoomActivity extends ModelToolbarActivity {

    @BindView(R.id.name_edit)
    EditText nameEdit;
    @BindView(R.id.item_choose)
    GridView itemChoose;
    @BindView(R.id.submit)
    Button submit;

    /**
     * The grid adapter reads roomTags and selectedIndex directly each time it draws, so changing
     * either needs a notifyDataSetChanged call to show.
     */
    RoomTagAdapter tagAdapter;
    /**
     * Replaced wholesale when the tag list loads; positions in the grid are indexes into this
     * list.
     */
    List<RoomTag> roomTags = new ArrayList<>();
    /**
     * -1 means no tag is chosen, and onClick refuses to submit then; it is set by a grid tap or by
     * matching defaultTag.
     */
    int selectedIndex = -1;

    /**
     * 1 creates a room; any other value passed as "type" puts the screen in edit mode.
     */
    int openMode = 1; //默认为创建模式
    /**
     * Title of the room's current tag in edit mode, filled by fetchRoomTag; it stays empty in
     * create mode.
     */
    String defaultTag = "";

    /**
     * Comes from the intent's "roomId" extra and is only sent in edit mode.
     */
    String roomId;


    /**
     * Must run after ButterKnife.bind, since itemChoose is only set by the binding.
     */
    private void initFloatWindow() {
        tagAdapter = new RoomTagAdapter();
        itemChoose.setAdapter(tagAdapter);
        itemChoose.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                selectedIndex = i;
                // Redrawing makes getView run again, which is where the selected background is
                // applied.
                tagAdapter.notifyDataSetChanged();
            }
        });
    }

    ///转到开启聊天室
    private void enterRoom(final ChatRoom room) {
        //执行一个获取Token的请求
        ApiClient.createUserRequest("appjoinroomusertoken", this)
                .put("channel_name", room.getChannel_name())
                .execute(new ApiClient.ApiCallback() {
                    @Override
                    public void onResultOk(String resultBody) {
                        // The reply must hold "token" and "signaling_token"; if either is missing,
                        // the exception is logged and the screen stays open without entering the
                        // room.
                        try {
                            JSONObject jb = new JSONObject(resultBody);
                            String token = jb.getString("token");
                            String signalToken = jb.getString("signaling_token");
                            room.setAgoraToken(token);
                            room.setSignalingToken(signalToken);
                            ChatRoomActivity.launch(CreateChatRoomActivity.this, room);
                            // Closing after the launch keeps the form from reappearing when the
                            // user leaves the room.
                            finish();
                        } catch (JSONException e) {
                            LogUtil.t(e);
                        }

                    }
                });
    }

    ///创建房间的请求
    private void createRoom(final String name, final RoomTag tag) {
        // The tag's id is sent to the server, while its title is what gets stored on the local
        // ChatRoom.
        ApiClient.createUserRequest("appcreateroom", context)
                .put("name", name)
                .put("tag", tag.getId())
                .execute(new ApiClient.ApiCallback() {
                    @Override
                    public void onResultOk(String resultBody) {
                        try {
                            // The server-issued room_id, text_room and channel_name go into a
                            // fresh ChatRoom, and enterRoom then requests tokens for that channel;
                            // a missing key only logs the raw body.
                            JSONObject jb = new JSONObject(resultBody);
                            String roomId = jb.getString("room_id");
                            String text_room = jb.getString("text_room");
                            String channelName = jb.getString("channel_name");
                            ChatRoom room = new ChatRoom();
                            room.setRoom_name(name);
                            room.setTag(tag.getTitle());

                            room.setId(roomId);
                            room.setText_room(text_room);
                            room.setChannel_name(channelName);
                            // The avatar comes from the cached "share_headImg" preference, or is
                            // empty if it is absent; the online count starts at 1 for the creator.
                            room.setAvatar(LocalCache.getInstance(context).getPrefs().getString("share_headImg", ""));
                            room.setOl_number(1);

                            enterRoom(room);
                        } catch (JSONException e) {
                            LogUtil.e("json error:" + resultBody);
                        }


                    }

                    @Override
                    public void onResultFault(String code, String seq) {
                        // The failure text passed to the callback is shown to the user as a toast.
                        LogUtil.toast(context, seq);
                    }
                });
    }

    ///修改房间
    private void updateRoom(final String name, final RoomTag tag, String roomId) {

        // The room is identified by roomId, and the new name and tag id replace the old ones on
        // the server.
        ApiClient.createUserRequest("appchangeroom", context)
                .put("name", name)
                .put("tag", tag.getId())
                .put("room_id", roomId)
                .execute(new ApiClient.ApiCallback() {
                    @Override
                    public void onResultOk(String resultBody) {

                        // The server's reply is passed unchanged to
                        // MessageHelper.sendChannelMessage before the local room is updated.
                        MessageHelper.sendChannelMessage(resultBody);
                        // When no ChatRoomManager instance exists, the local update is skipped and
                        // the screen still closes.
                        if (ChatRoomManager.getInstance() != null) {
                            ChatRoomManager.getInstance().getRoom().setRoom_type(tag.getType());
                        }
                        LogUtil.toast(context, "修改成功");
                        finish();
                    }

                });


    }

//    显示可选参数
    private void showFloatView() {
        ApiClient.createRequest("approomtag")
                .put("a", "a")
                .execute(new ApiClient.ApiCallback() {
                    @Override
                    public void onResultOk(String resultBody) {
                        try {
                            // The "list" field holds the tags as a JSON string, which Gson turns
                            // into RoomTag objects that replace roomTags.
                            JSONObject jb = new JSONObject(resultBody);
                            Type listType = new TypeToken<List<RoomTag>>() {
                            }.getType();
                            roomTags = GsonUtils.createGson().fromJson(jb.getString("list"), listType);


                            //移除推荐
                            for (int i = 0; i < roomTags.size(); i++) {
                                // Only the first tag titled "推荐" is removed; the break stops the
                                // loop right after the removal shifts later items down.
                                if ("推荐".equals(roomTags.get(i).getTitle())) {
                                    roomTags.remove(i);
                                    break;
                                }
                            }
                            //define tag
                            for (int i = 0; i < roomTags.size(); i++) {
                                // There is no break, so with repeated titles the last match wins.
                                // The room info callback also matches defaultTag if it arrives later.
                                if (roomTags.get(i).getTitle().equals(defaultTag)) {
                                    selectedIndex = i;
                                }
                            }

                            // Needed so that getCount sees the new list size and the grid shows
                            // the loaded tags.
                            tagAdapter.notifyDataSetChanged();

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });

    }


//获取房间信息
    private void fetchRoomTag(String roomId) {

        ApiClient.createRequest("approominfo")
                .put("room_id", roomId)
                .execute(new ApiClient.ApiCallback() {

                    @Override
                    public void onResultOk(String resultBody) {

                        try {
                            // Expects a "room" object with a string "tag"; any parse failure is
                            // only logged, leaving no tag preselected.
                            JSONObject jo = new JSONObject(resultBody);
                            // Stores the title and applies it to any tag list already loaded.
                            // The tag list callback applies it if the list arrives later.
                            defaultTag = jo.getJSONObject("room").getString("tag");
                            for (int i = 0; i < roomTags.size(); i++) {
                                if (roomTags.get(i).getTitle().equals(defaultTag)) {
                                    selectedIndex = i;
                                }
                            }
                            tagAdapter.notifyDataSetChanged();
                        } catch (JSONException e) {
                            LogUtil.t(e);
                        }
                    }
                });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_chat_room);
        // Must come before any view is touched, because the view fields are null until bound.
        ButterKnife.bind(this);
        setupActionBar();

        //判断切换模式
        openMode = getIntent().getIntExtra("type", 1);
        // The current room name passed in by the caller prefills the name field.
        String defValue = getIntent().getStringExtra("defValue");
        roomId = getIntent().getStringExtra("roomId");

        if (openMode == 1) {
            setTitle("创建房间");
            submit.setText("创建聊天室");
        } else {
            setTitle("修改房间");
            submit.setText("确认修改");
            // The room info request starts before the tag list request, but either reply may
            // arrive first; both callbacks handle that.
            fetchRoomTag(roomId);
        }


        nameEdit.setText(defValue);
        // The list starts empty, so the grid shows nothing until the tag list reply arrives.
        roomTags = new ArrayList<>();
        initFloatWindow();
        showFloatView();


    }

    @OnClick(R.id.submit)
    public void onClick() {
        String name = nameEdit.getText().toString();
        // Only an empty name is rejected; a name made only of spaces passes.
        if (name.isEmpty()) {
            LogUtil.toast(context, "请填写标题");
            return;
        }

        // Nothing is sent until a tag has been chosen, either by a tap or by matching the room's
        // current tag.
        if (selectedIndex != -1) {
            RoomTag tag = roomTags.get(selectedIndex);
            if (openMode == 1) {
                createRoom(name, tag);
            } else {
                updateRoom(name, tag, roomId);
            }

        } else {
            LogUtil.toast(context, "请选择标签");
        }

    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Hides the soft keyboard that the name field may have opened.
        UIHelper.hideKeyboard(this);
    }

    //Grid
    private class RoomTagAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // The grid's size follows roomTags, which is 0 before the tag list loads.
            return roomTags.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Each call builds a new TextView rather than reusing convertView, so all styling is
            // set here every time.
            TextView item = new TextView(context);
            item.setTextColor(context.getResources().getColor(R.color.text_gray));
            item.setGravity(Gravity.CENTER);
            item.setPadding(7, 7, 7, 7);

            // The selected position gets a solid red background with white text, and all others
            // get an outlined background with gray text.
            if (selectedIndex == position) {
                item.setBackgroundResource(R.drawable.bg_solid_rectangle_red);
                item.setTextColor(context.getResources().getColor(R.color.white));
            } else {
                item.setBackgroundResource(R.drawable.bg_strike_rectangle);
                item.setTextColor(context.getResources().getColor(R.color.text_gray));
            }

            RoomTag tag = roomTags.get(position);
            item.setText(tag.getTitle());

            return item;
        }


    }


}
