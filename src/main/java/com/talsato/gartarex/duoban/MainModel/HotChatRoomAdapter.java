/*
 * Shows chat rooms as cells with a square avatar, a name, a tag and an online count. The
 * constructor records the screen width once. bindItem sizes each avatar from that width and the
 * cell's top padding, then fills in the room's fields.
 */
package com.talsato.gartarex.duoban.MainModel;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.gartarex.ksbk.baseprojectlib.Base.BaseListAdapter;
import com.talsato.gartarex.duoban.R;
import com.talsato.gartarex.duoban.UI.ShapeImageView;
import com.talsato.gartarex.duoban.javaBean.ChatRoom.ChatRoom;

public class HotChatRoomAdapter extends BaseListAdapter<ChatRoom, HotChatRoomAdapter.HotChatRoomHolder> {

    /**
     * Display width in pixels, read once in the constructor.
     */
    int screenWidth;

    public HotChatRoomAdapter(Context context) {
        super(context);
        //获得屏幕宽度
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        int width = wm.getDefaultDisplay().getWidth();
        this.screenWidth = width;
    }

    @Override
    protected void bindItem(HotChatRoomHolder holder, int position, final ChatRoom bean) {
        //格子佈局处理
        ViewGroup.LayoutParams params = holder.headIcon.getLayoutParams();
        //参数确定
        int w = holder.itemView.getPaddingTop();
        // With a screen width of 1080 and a top padding of 10, width is (1080 - 66) / 3 = 338, so
        // the avatar is set to 338 by 338 pixels; the int cast drops any fraction.
        double width = screenWidth - ((double) w) * 6.6;
        width /= 3.0;
        //设置图片宽高
        params.width = (int) width;
        params.height = (int) width;
        holder.headIcon.setLayoutParams(params);
        //设置信息显示
        holder.itemName.setText(bean.getRoom_name());
        Glide.with(getContext()).load("" + bean.getAvatar()).into(holder.headIcon);
        holder.itemTag.setText(bean.getTag());
        // Concatenating with "" turns the value into a String, so setText always receives it as
        // text whatever the getter's type.
        holder.onLineNum.setText("" + bean.getOl_number());
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(getContext()).inflate(R.layout.item_hot_chatroom, parent, false);
        return new HotChatRoomHolder(itemView);
    }


    public class HotChatRoomHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.headIcon)
        ShapeImageView headIcon;
        @BindView(R.id.item_tag)
        TextView itemTag;
        @BindView(R.id.item_name)
        TextView itemName;
        @BindView(R.id.onLine_num)
        TextView onLineNum;

        public HotChatRoomHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
