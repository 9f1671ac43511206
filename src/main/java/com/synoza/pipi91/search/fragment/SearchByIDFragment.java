/*
 * Lists results of the ID search, sending type code 1 and showing each match with a round avatar,
 * nickname and an ID label. A tapped row is not entered itself; the room info nested in it is what
 * enterRoom receives.
 */
package com.synoza.pipi91.search.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.talsato.gartarex.duoban.javaBean.ChatRoom.ChatRoom;
import com.synoza.pipi91.R;
import com.synoza.pipi91.Utils.ImageLoader;

public class SearchByIDFragment extends BaseSearchFragment {

    public static SearchByIDFragment newInstance() {
        Bundle args = new Bundle();
        SearchByIDFragment fragment = new SearchByIDFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getType() {
        // Sent as the type parameter of every request; SearchActivity uses the same value 1 for
        // this tab.
        return 1;
    }

    @Override
    protected BaseQuickAdapter obtainAdapter() {
        BaseQuickAdapter<ChatRoom, BaseViewHolder> adapter = new BaseQuickAdapter<ChatRoom, BaseViewHolder>(R.layout.list_item_search_by_id) {

            @Override
            protected void convert(BaseViewHolder helper, ChatRoom item) {
                ImageView imageView = helper.getView(R.id.img_head);
                ImageLoader.loadCircle(mContext, item.getAvatar(), imageView);
                helper.setText(R.id.tv_name, item.getNickname());
                // Example: a user_no of 1234 is shown as ID:1234.
                helper.setText(R.id.tv_idnumber, "ID:" + item.getUser_no());
            }
        };
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                ChatRoom item = (ChatRoom) adapter.getItem(position);
                // The clicked row's room_info replaces it, so the room entered is the one nested
                // in the result.
                item = item.getRoom_info();
                enterRoom(item);
            }
        });
        return adapter;
    }
}
