/*
 * Shows a module's chat rooms as a horizontal strip with a title and a more link. The constructor
 * sets up the inner adapter, its layout manager and both click handlers once, because none of them
 * depends on the bound data. bind only swaps the room list and refreshes the strip. Tapping a room
 * either reopens the room that ChatRoomManager already holds or joins the room through
 * ChatRoomEntry.
 */
package com.talsato.gartarex.duoban.ModularityLayout.holder;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.gartarex.ksbk.baseprojectlib.callback.ItemClickListener;
import com.talsato.gartarex.duoban.ChattingRoom.ChatRoomActivity;
import com.talsato.gartarex.duoban.ChattingRoom.ChatRoomManager;
import com.talsato.gartarex.duoban.MainModel.HotChatRoomAdapter;
import com.talsato.gartarex.duoban.ModularityLayout.base.ModularViewHolder;
import com.talsato.gartarex.duoban.R;
import com.talsato.gartarex.duoban.Utils.ChatRoomEntry;
import com.talsato.gartarex.duoban.Utils.LinearLayoutManagerWrapper;
import com.talsato.gartarex.duoban.chatroom.PositionHolder;
import com.talsato.gartarex.duoban.javaBean.ChatRoom.ChatRoom;

import org.greenrobot.eventbus.EventBus;

public class ChatRoomViewHolder extends ModularViewHolder<ChatRoomModule> {
    @BindView(R.id.title_tv)
    TextView titleTv;
    @BindView(R.id.more_tv)
    TextView moreTv;
    @BindView(R.id.hori_recycler)
    RecyclerView horiRecycler;
    HotChatRoomAdapter adapter;

    public ChatRoomViewHolder(Context context, ViewGroup parent) {
        super(context, parent, R.layout.item_modul_hori);
        ButterKnife.bind(this, itemView);


        // Horizontal and not reversed, so rooms run from left to right in list order.
        horiRecycler.setLayoutManager(new LinearLayoutManagerWrapper(context, LinearLayoutManager.HORIZONTAL, false));
        adapter = new HotChatRoomAdapter(context);
        horiRecycler.setAdapter(adapter);
        adapter.setOnItemClickListener(new ItemClickListener<ChatRoom>() {
            @Override
            public void onItemClick(RecyclerView.Adapter adapter1, View v, int parentPos, ChatRoom data) {
                // already inside this room: just reopen it
                if (ChatRoomManager.getInstance().getRoom() != null && ChatRoomManager.getInstance().getRoom().getId().equals(data.getId())) {
                    ChatRoomActivity.launch(context, data);
                } else {
                    ChatRoomEntry.enterRoom(context, data);
                }
            }
        });
        moreTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Posts a PositionHolder carrying 1 on the default EventBus; the subscriber that
                // receives it decides what the more link does.
                EventBus.getDefault().post(new PositionHolder(1));
            }
        });

    }

    @Override
    public void bind(ChatRoomModule data) {
        // notifyDataSetChanged redraws the whole inner strip for the new list.
        adapter.setItems(data.getItems());
        adapter.notifyDataSetChanged();
    }
}
