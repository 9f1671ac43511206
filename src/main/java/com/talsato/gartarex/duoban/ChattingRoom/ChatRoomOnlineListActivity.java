/*
 * Shows the paged list of members in one chat room, fetched with the "approomuserlist" request,
 * with pull-to-refresh and load-more. onCreate reads the room id, room type and seat from the
 * Intent that start builds, wires the refresh handler and the load-more listener, and makes the
 * first request. Both handlers set the shared page counter and then call initFloatWindow, whose
 * callback reads that same counter to choose between replacing and appending rows. Tapping a
 * member opens that user's detail screen when the room type is 1, or hands the member and seat
 * back to the caller when it is 2.
 */
package com.talsato.gartarex.duoban.ChattingRoom;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.reflect.TypeToken;
import com.talsato.gartarex.duoban.Base.ModelToolbarActivity;
import com.talsato.gartarex.duoban.Detail.UserDetailActivity;
import com.talsato.gartarex.duoban.R;
import com.talsato.gartarex.duoban.UI.SimpleDividerDecoration;
import com.talsato.gartarex.duoban.Utils.ApiClient;
import com.talsato.gartarex.duoban.Utils.GsonUtils;
import com.talsato.gartarex.duoban.Utils.LinearLayoutManagerWrapper;
import com.talsato.gartarex.duoban.callback.IndexedCallback;
import com.talsato.gartarex.duoban.javaBean.RoomMemberInfo;
import com.synoza.pipi91.Utils.CheckUtils;
import com.synoza.pipi91.chatroom.MessageHelper;
import com.synoza.pipi91.voice.ChatRoomOnlineAdapter;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.lang.reflect.Type;
import java.util.List;

import org.json.JSONObject;

public class ChatRoomOnlineListActivity extends ModelToolbarActivity {
    @BindView(R.id.recycler)
    RecyclerView recycler;

    /**
     * Sent as room_id with every page request.
     */
    String roomId;
    /**
     * Not used for loading; it is only returned unchanged in the result Intent when the room type
     * is 2.
     */
    String seat;
    ChatRoomOnlineAdapter memberAdapter;
    /**
     * One-based page number shared by refresh, load-more and the reply callback. Refresh resets it
     * to 1, load-more increments it before requesting, and a failed load-more steps it back.
     */
    private int page = 1;
    @BindView(com.synoza.pipi91.R.id.ptr_frame)
    PtrClassicFrameLayout ptrFrame;
    /**
     * Defaults to 1 when the Intent lacks "type". It is handed to the adapter and decides what a
     * tap on a member does.
     */
    int roomType;

    private void initFloatWindow() {
        // Requests the page held in page and applies the reply. The value of page when the reply
        // arrives picks the branch: 1 replaces the rows and ends the refresh, anything higher
        // appends rows or ends paging.
        ApiClient.createUserRequest("approomuserlist", this)
                .addParam("room_id", roomId)
                .addParam("page", page)
                .send(new ApiClient.ApiCallback() {
                    @Override
                    public void onResultOk(String result) {
                        // The raw reply is forwarded before parsing, so it goes out even when the
                        // parsing below fails.
                        MessageHelper.sendChannelMessage(result);

                        try {
                            String jsonList = new JSONObject(result).getString("list");
                            Type typeList = new TypeToken<List<RoomMemberInfo>>() {
                            }.getType();
                            List<RoomMemberInfo> list = GsonUtils.createGson().fromJson(jsonList, typeList);


                            if (page == 1) {

                                // Load-more was switched off when the refresh began; it is
                                // switched back on now that page 1 has arrived.
                                memberAdapter.setEnableLoadMore(true);
                                if (ptrFrame != null) {
                                    ptrFrame.refreshComplete();
                                }

                                memberAdapter.setNewData(list);

                                // If the new rows do not fill the screen, load-more is turned off
                                // so it does not fire for the empty space below them.
                                memberAdapter.disableLoadMoreIfNotFullPage();
                            } else {
                                memberAdapter.loadMoreComplete();
                                if (CheckUtils.empty(list)) {
                                    // An empty page means there is no more data. The argument
                                    // hides the end footer when the list cannot scroll. For
                                    // example, with 5 rows all fully visible the list is not
                                    // scrollable, so true is passed.
                                    memberAdapter.loadMoreEnd(isListScrollable((LinearLayoutManager) recycler.getLayoutManager()) ? false : true);
                                } else {
                                    memberAdapter.addData(list);
                                }


                            }
                        } catch (Exception e) {
                            // A reply that fails to parse is logged, the adapter keeps whatever it
                            // already shows, and the refresh or load-more is ended so it can be retried.
                            e.printStackTrace();
                            if (page == 1) {
                                memberAdapter.setEnableLoadMore(true);
                                if (ptrFrame != null) {
                                    ptrFrame.refreshComplete();
                                }
                            } else {
                                // Stepping page back means the next load-more asks for the same
                                // page again instead of skipping it.
                                page--;
                                memberAdapter.loadMoreFail();
                            }
                        }
                    }
                });
    }

    /**
     * Opens the list for result with request code 100. For room type 2, the caller gets the picked
     * member under "info" and the seat under "seat".
     */
    public static void start(Activity activity, String roomId, int roomType, String seat) {
        Intent intent = new Intent(activity, ChatRoomOnlineListActivity.class);
        intent.putExtra("roomId", roomId);
        intent.putExtra("type", roomType);
        intent.putExtra("seat", seat);

        activity.startActivityForResult(intent, 100);
    }

    private boolean isListScrollable(LinearLayoutManager layoutManager) {
        // Returns false only when the first and last rows are both fully visible. For example,
        // with 5 items, last fully visible 4 (4 + 1 == 5) and first fully visible 0, it returns
        // false.
        return layoutManager.findLastCompletelyVisibleItemPosition() + 1 != memberAdapter.getItemCount() || layoutManager.findFirstCompletelyVisibleItemPosition() != 0;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat_room_online_list);
        ButterKnife.bind(this);
        roomId = getIntent().getStringExtra("roomId");
        seat = getIntent().getStringExtra("seat");
        roomType = getIntent().getIntExtra("type", 1);
        initToolbar();
        setTitle("成员列表");
        memberAdapter = new ChatRoomOnlineAdapter(roomType);
        memberAdapter.setEmptyView(LayoutInflater.from(this).inflate(R.layout.view_center_empty, null));
        // A pull restarts from page 1 and disables load-more, so a load-more cannot raise page
        // while the first page is loading.
        ptrFrame.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                page = 1;
                memberAdapter.setEnableLoadMore(false);
                initFloatWindow();
            }
        });

        memberAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // page is raised before the request, so the callback sees a value above 1 and
                // appends.
                page ++;
                initFloatWindow();
            }
        }, recycler);
        recycler.setLayoutManager(new LinearLayoutManagerWrapper(context));
        recycler.addItemDecoration(new SimpleDividerDecoration(context, 5));
        recycler.setAdapter(memberAdapter);
        memberAdapter.setOnItemClickListener(new IndexedCallback<RoomMemberInfo>() {
            @Override
            public void onResult(int index, RoomMemberInfo result) {

                // Any room type other than 1 or 2 ignores the tap.
                if (roomType == 1) {
                    UserDetailActivity.launch(context, result.getId());
                } else if (roomType == 2) {
                    Intent intent = new Intent();
                    intent.putExtra("info", result);
                    intent.putExtra("seat", seat);
                    // Returns the member and the seat given to start; finish closes the list so
                    // the caller's result handler runs.
                    setResult(RESULT_OK, intent);
                    finish();
                }
            }
        });
        // Initial load; page is still 1 here, so it takes the replace branch.
        initFloatWindow();
    }
}
