/*
 * Lists the user's chat rooms from the "appadminroom" request in a recycler that supports
 * pull-to-refresh. Both the first load and each pull call adapter.retryLoad. The load listener's
 * onRetry is the only place initFloatWindow is started. The reply's "list" field is parsed with
 * Gson into ChatRoom objects and passed to the adapter. Tapping a room opens it directly if
 * ChatRoomManager already holds that room; otherwise the room is entered through ChatRoomEntry.
 */
package com.talsato.gartarex.duoban.MyFragment;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.reflect.TypeToken;
import com.talsato.gartarex.duoban.Base.ModelToolbarActivity;
import com.talsato.gartarex.duoban.ChattingRoom.ChatListAdapter;
import com.talsato.gartarex.duoban.ChattingRoom.ChatRoomActivity;
import com.talsato.gartarex.duoban.ChattingRoom.ChatRoomManager;
import com.talsato.gartarex.duoban.LoadManager.BaseLoadAdapter;
import com.talsato.gartarex.duoban.LoadManager.LoadMoreListener;
import com.talsato.gartarex.duoban.R;
import com.talsato.gartarex.duoban.UI.SimpleDividerDecoration;
import com.talsato.gartarex.duoban.Utils.ApiClient;
import com.talsato.gartarex.duoban.Utils.ChatRoomEntry;
import com.talsato.gartarex.duoban.Utils.GsonUtils;
import com.talsato.gartarex.duoban.Utils.LinearLayoutManagerWrapper;
import com.talsato.gartarex.duoban.javaBean.ChatRoom.ChatRoom;
import com.synoza.pipi91.Utils.LogUtil;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.lang.reflect.Type;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class MyChatRoomActivity extends ModelToolbarActivity {
    @BindView(R.id.recycler)
    RecyclerView recycler;
    @BindView(com.synoza.pipi91.R.id.ptr_frame)
    PtrClassicFrameLayout ptrFrame;

    ChatListAdapter adapter;

    private void initFloatWindow(){
        ApiClient.createUserRequest("appadminroom",context).execute(new ApiClient.ApiCallback() {
            @Override
            public void onResultOk(String result) {
                try {
                    JSONObject obj = new JSONObject(result);
                    Type type = new TypeToken<List<ChatRoom>>(){}.getType();
                    // The rooms come as a JSON string under "list"; if that key is missing, a
                    // JSONException is thrown and no items are set.
                    List<ChatRoom> chatRoomList = GsonUtils.createGson().fromJson(obj.getString("list"), type);
                    adapter.setItems(1, chatRoomList);
                    // refreshComplete runs on both the success path and the JSONException path, so
                    // the pull header closes after a parsed reply and after one that cannot be
                    // read.
                    ptrFrame.refreshComplete();
                } catch (JSONException e) {
                    LogUtil.t(e);
                    ptrFrame.refreshComplete();
                }
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_chat_room);
        ButterKnife.bind(this);
        initToolbar();
        setTitle("我的聊天室");

        // Created before the refresh handler and the load listener, because both refer to it.
        adapter = new ChatListAdapter(context);
        ptrFrame.setPtrHandler(new PtrHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                adapter.retryLoad();
            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // A pull starts only when the list is scrolled to its top.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
            }
        });

        adapter.setLoadListener(new LoadMoreListener() {
            @Override
            public void onLoadMore() {

            }

            @Override
            public void onRetry() {
                initFloatWindow();
            }
        });
        recycler.setLayoutManager(new LinearLayoutManagerWrapper(context));
        recycler.addItemDecoration(new SimpleDividerDecoration(context, 5));
        recycler.setAdapter(adapter);
        adapter.retryLoad();
        adapter.setOnItemClickListener(new BaseLoadAdapter.OnItemClickListener<ChatRoom>() {
            @Override
            public void onItemClick(BaseLoadAdapter adapter, View view, int position, ChatRoom room) {
                // Copies text_room into channel_name before either path receives the room.
                room.setChannel_name(room.getText_room());
                // Matching ids means a room that ChatRoomManager already holds is reopened rather
                // than entered again.
                if(ChatRoomManager.getInstance().getRoom() != null
                        && ChatRoomManager.getInstance().getRoom().getId().equals(room.getId())){
                    ChatRoomActivity.launch(context, room);
                }
                else {
                    ChatRoomEntry.enterRoom(context, room);
                }
            }
        });
    }
}
