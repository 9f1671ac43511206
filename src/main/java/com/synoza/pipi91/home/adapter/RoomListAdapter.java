/*
 * Binds each chat room to a list row showing its avatar, name, online count, tag, lock icon and
 * recommendation badge.
 */
package com.synoza.pipi91.home.adapter;

import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.talsato.gartarex.duoban.javaBean.ChatRoom.ChatRoom;
import com.synoza.pipi91.R;
import com.synoza.pipi91.Utils.ImageLoader;

import java.util.List;

public class RoomListAdapter extends BaseQuickAdapter<ChatRoom, BaseViewHolder> {

    public RoomListAdapter(List<ChatRoom> data) {
        super(R.layout.chatroom_list_item, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ChatRoom item) {

        ImageLoader.loadRound(mContext, item.getAvatar(), (ImageView) helper.getView(R.id.item_head));
        helper.setText(R.id.item_name, item.getRoom_name());
        helper.setText(R.id.onLine_num, "" + item.getOl_number());

        helper.setText(R.id.item_type, item.getTag());

        // Both branches set the lock icon's visibility so a recycled row never keeps the previous
        // room's state. INVISIBLE keeps the icon's space in the layout.
        if (item.getIs_lock().equals("1")) {
            helper.setVisible(R.id.room_lock, true);
        }else {
            helper.getView(R.id.room_lock).setVisibility(View.INVISIBLE);
        }

        int recommend_tag = item.getRecommend_tag();
        // A value of 1 shows the recommend badge and 2 the hot badge. Any other value clears the
        // background to resource 0, so recycled rows lose an earlier badge.
        if (recommend_tag == 1){
            helper.setBackgroundRes(R.id.img_tag, R.drawable.recommend_icon);
        } else if (recommend_tag == 2){
            helper.setBackgroundRes(R.id.img_tag, R.drawable.hot_icon);
        }else {
            ((ImageView) helper.getView(R.id.img_tag)).setBackgroundResource(0);
        }
    }
}
