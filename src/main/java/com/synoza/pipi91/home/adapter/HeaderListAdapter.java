/*
 * Adapts the header's chat rooms into cells laid out three across. Each cell has a square image
 * area, an online-count label and a room name. A tap on a cell reopens the current room or enters
 * a new one.
 */
package com.synoza.pipi91.home.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.talsato.gartarex.duoban.ChattingRoom.ChatRoomActivity;
import com.talsato.gartarex.duoban.ChattingRoom.ChatRoomManager;
import com.talsato.gartarex.duoban.Utils.ChatRoomEntry;
import com.talsato.gartarex.duoban.Utils.ViewUtils;
import com.talsato.gartarex.duoban.javaBean.ChatRoom.ChatRoom;
import com.synoza.pipi91.R;
import com.synoza.pipi91.Utils.ImageLoader;

import java.util.List;

public class HeaderListAdapter extends BaseQuickAdapter<ChatRoom, BaseViewHolder> {

    private int width;

    public HeaderListAdapter(List<ChatRoom> horizontalDataList) {
        super(R.layout.chatroom_header_list_item, horizontalDataList);
        // Screen width minus two 30dp margins, split into thirds. Example: if dpToPx(30) gives 90
        // on a 1080-pixel screen, width is (1080 - 180) / 3 = 300.
        width = (ViewUtils.getScreenWidth() - ViewUtils.dpToPx(30) * 2) / 3;
    }

    @Override
    protected void convert(BaseViewHolder helper, ChatRoom item) {
        View itemLayout = helper.getView(R.id.item_layout);
        // The image area is a square, width by width.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, width);
        itemLayout.setLayoutParams(params);

        ViewGroup.LayoutParams itemParams = new ViewGroup.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT);
        // The cell is fixed at width across and wraps its content in height.
        helper.itemView.setLayoutParams(itemParams);

        ImageLoader.loadRound(mContext, item.getAvatar(), (ImageView) helper.getView(R.id.round_image));
        helper.setText(R.id.tv_online_num, item.getOl_number() + "人在线");
        helper.setText(R.id.room_name, item.getRoom_name());

        helper.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The same choice as enterRoomBody: a room id that matches the one ChatRoomManager
                // holds relaunches the activity, and any other room goes through ChatRoomEntry.
                if (ChatRoomManager.getInstance().getRoom() != null && ChatRoomManager.getInstance().getRoom().getId().equals(item.getId())){
                    ChatRoomActivity.launch(mContext, item);
                }else {
                    ChatRoomEntry.enterRoom(mContext, item);
                }

            }
        });
    }
}
