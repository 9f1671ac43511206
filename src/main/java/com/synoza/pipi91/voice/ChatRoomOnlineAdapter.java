/*
 * Shows a voice room's online members as a list and reorders the rows each time data is set or
 * appended. One member with user type 2 goes first, and the rest are sorted by level from highest
 * down. Each row binds the avatar, nickname, age and sex, a role label and a VIP level icon. A tap
 * goes to the callback set through setOnItemClickListener.
 */
package com.synoza.pipi91.voice;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.talsato.gartarex.duoban.UI.SexAgeView;
import com.talsato.gartarex.duoban.Utils.VipGradeUtil;
import com.talsato.gartarex.duoban.callback.IndexedCallback;
import com.talsato.gartarex.duoban.javaBean.RoomMemberInfo;
import com.synoza.pipi91.R;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class ChatRoomOnlineAdapter extends BaseQuickAdapter<RoomMemberInfo, BaseViewHolder> {
    /**
     * Adapter mode from the constructor; only the value 1 is checked, in updateOrder, where it
     * changes the placement of user type 1 members.
     */
    private int  type;

    public ChatRoomOnlineAdapter(int type) {
        super(R.layout.chatroom_online, new ArrayList<>());
        this.type=type;
    }

    IndexedCallback<RoomMemberInfo> onItemClickListener;

    /**
     * Rebuilds the list from mData and hands it back through replaceData. Of the user type 2
     * members only the last one seen is held aside for the top, and each earlier one goes back
     * into the general list. Collections.sort is stable, so moving type 1 members to the front
     * keeps them ahead only of members with the same level.
     */
    private void updateOrder() {
        List<RoomMemberInfo> list = new ArrayList<>();
        RoomMemberInfo roomMemberInfo = null;
        for (RoomMemberInfo info : mData) {
            if (info.getUser_type() == 2) {
                if (roomMemberInfo != null) {
                    list.add(roomMemberInfo);
                }
                roomMemberInfo = info;
            } else if (info.getUser_type() == 1&&type==1) {
                list.add(0, info);
            } else {
                list.add(info);
            }
        }
        Collections.sort(list, new Comparator<RoomMemberInfo>() {
            @Override
            public int compare(RoomMemberInfo o1, RoomMemberInfo o2) {
                // A level that throws counts as 0, and subtracting in reverse gives descending
                // order, so levels 3 and 7 put the 7 first.
                int level2 = 0, level1 = 0;
                try {
                    level2 = o2.getLevel();
                } catch (Exception e) {

                }
                try {
                    level1 = o1.getLevel();
                } catch (Exception e1) {

                }
                return level2 - level1;
            }
        });
        if (roomMemberInfo != null) {
            list.add(0, roomMemberInfo);
        }
        replaceData(list);
    }

    @Override
    public void addData(@NonNull Collection<? extends RoomMemberInfo> newData) {
        super.addData(newData);
        updateOrder();
    }

    public void setOnItemClickListener(IndexedCallback<RoomMemberInfo> listener) {
        this.onItemClickListener = listener;
    }

    @Override
    protected void convert(BaseViewHolder helper, RoomMemberInfo item) {
        Glide.with(mContext).load(item.getAvatar() + "").into((ImageView) helper.getView(R.id.item_head));
        helper.setText(R.id.item_name, item.getNickname());
        int sex = item.getSex();
        int age = item.getAge();
        // This local is the member's role and hides the adapter's own type field inside this
        // method.
        int type = item.getUser_type();
        SexAgeView item_sexage = helper.getView(R.id.item_sexage);
        item_sexage.setAgeAndSex(age, sex);
        TextView item_time = helper.getView(R.id.item_time);
        item_time.setVisibility(View.VISIBLE);
        if (type == 0) {
            item_time.setVisibility(View.GONE);

            item_time.setText("");
        } else if (type == 1) {
            item_time.setText("上麦");
        } else if (type == 2) {
            item_time.setText("管理");
        }

        ImageView item_level = (ImageView) helper.getView(R.id.vip_img);
        item_level.setImageResource(VipGradeUtil.getVipIcon(item.getLevel(), item.getIs_vip()));
        helper.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is called without a null check, so setOnItemClickListener must run
                // before any row can be tapped. The position is read at click time.
                onItemClickListener.onResult(helper.getAdapterPosition(), item);
            }
        });

    }

    @Override
    public void setNewData(@Nullable List<RoomMemberInfo> data) {
        super.setNewData(data);
        updateOrder();
    }
}
