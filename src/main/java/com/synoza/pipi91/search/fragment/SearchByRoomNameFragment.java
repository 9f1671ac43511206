/*
 * Lists results of the room-name search, sending type code 2 and showing them with the shared
 * room-list adapter, which starts empty. Tapping a row enters that room as is, without the
 * room-info step the ID page takes.
 */
package com.synoza.pipi91.search.fragment;

import android.os.Bundle;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.talsato.gartarex.duoban.javaBean.ChatRoom.ChatRoom;
import com.synoza.pipi91.home.adapter.RoomListAdapter;

import java.util.ArrayList;

public class SearchByRoomNameFragment extends BaseSearchFragment {

    public static SearchByRoomNameFragment newInstance() {

        Bundle args = new Bundle();

        SearchByRoomNameFragment fragment = new SearchByRoomNameFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getType() {
        // Matches the type value 2 that SearchActivity uses for this tab.
        return 2;
    }

    @Override
    protected BaseQuickAdapter obtainAdapter() {
        RoomListAdapter adapter = new RoomListAdapter(new ArrayList<>());
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                ChatRoom item = (ChatRoom) adapter.getItem(position);
                enterRoom(item);
            }
        });
        return adapter;
    }
}
