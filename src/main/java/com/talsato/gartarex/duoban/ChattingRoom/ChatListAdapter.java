/*
 * Feeds a RecyclerView list of chat rooms through the BaseLoadAdapter hooks. createItemHolder
 * inflates chatroom_list_item and wraps it in a ChatListHolder, whose constructor lets ButterKnife
 * fill its view fields. bindItemHolder then casts the holder and item back, and bindRoom copies
 * one ChatRoom's avatar, name, online count, tag, lock state and recommendation badge into those
 * views.
 */
package com.talsato.gartarex.duoban.ChattingRoom;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.talsato.gartarex.duoban.LoadManager.BaseLoadAdapter;
import com.talsato.gartarex.duoban.R;
import com.talsato.gartarex.duoban.UI.ShapeImageView;
import com.talsato.gartarex.duoban.javaBean.ChatRoom.ChatRoom;

public class ChatListAdapter extends BaseLoadAdapter {

    public ChatListAdapter(Context context) {
        super(context);
        setHasMore(false);
    }

    protected ChatListHolder inflateHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(getContext()).inflate(R.layout.chatroom_list_item, parent, false);
        return new ChatListHolder(itemView);
    }

    @Override
    protected void bindItemHolder(RecyclerView.ViewHolder holder, int position, Object item) {
        // Both casts assume each item is a ChatRoom and each holder came from createItemHolder;
        // anything else fails with ClassCastException.
        bindRoom((ChatListHolder) holder, position, (ChatRoom) item);
    }

    protected void bindRoom(ChatListHolder holder, int position, ChatRoom chatRoom) {
        Glide.with(getContext()).load(chatRoom.getAvatar() + "").into(holder.itemHead); // 房间头像
        holder.itemName.setText(chatRoom.getRoom_name()); // 房间名称
        // If the count were passed as an int, TextView.setText(int) would read it as a string
        // resource id; the concatenation turns it into text instead.
        holder.onLineNum.setText(chatRoom.getOl_number() + ""); // 在线人数
        holder.itemType.setText(chatRoom.getTag()); // 房间标签

        //房间里是否上锁
        if (chatRoom.getIs_lock().equals("1")) {
            holder.roomLock.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE rather than GONE keeps the lock icon's space, so unlocked rows lay out the
            // same as locked ones; only the exact string "1" shows the lock.
            holder.roomLock.setVisibility(View.INVISIBLE);
        }
        //房间是否推荐
        if (chatRoom.getRecommend_tag() == 1) { // 推薦房間
            holder.imgTag.setImageResource(R.drawable.recommend_icon);
        } else if (chatRoom.getRecommend_tag() == 2) { // 熱門房間
            holder.imgTag.setImageResource(R.drawable.hot_icon);
        } else { // 不添加標籤
            // Resource id 0 clears the image; without this, a recycled holder would keep the badge
            // of the room it showed before.
            holder.imgTag.setImageResource(0);
        }

    }

    @Override
    protected RecyclerView.ViewHolder createItemHolder(ViewGroup parent, int viewType) {
       // viewType is ignored, so every row uses the same layout.
       return inflateHolder(parent,viewType);
    }

    public class ChatListHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.item_head)
        ShapeImageView itemHead;     // 房间头像
        @BindView(R.id.item_name)
        TextView  itemName;     // 房间名称
        @BindView(R.id.item_type)
        TextView  itemType;     // 房间类型
        @BindView(R.id.onLine_num)
        TextView  onLineNum;    // 房间在线人数
        @BindView(R.id.room_lock)
        ImageView roomLock;  // 房间上锁
        @BindView(R.id.img_tag)
        ImageView imgTag;     // 推荐/热门标签

        public ChatListHolder(View itemView) {
            super(itemView);
            // Fills the annotated fields through the matching generated binding; this must finish
            // before bindRoom touches any of them.
            ButterKnife.bind(this,itemView);
        }

    }

}
