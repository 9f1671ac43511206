/*
 * A PopupWindow that holds a context and a list of chat room members, with a list adapter that
 * shows each member's avatar and nickname. The adapter reads both the count and the rows from the
 * popup window it references, so it keeps no data of its own.
 */
package com.talsato.gartarex.duoban.UI.ChatRoom;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.talsato.gartarex.duoban.R;
import com.talsato.gartarex.duoban.UI.ShapeImageView;
import com.talsato.gartarex.duoban.Utils.StringUtils;
import com.talsato.gartarex.duoban.javaBean.ChatRoomMember;

import java.util.List;

public class TyrantPopupWindow extends PopupWindow
{
    Context context;
    List<ChatRoomMember> members;

    public class TyrantAdapter extends BaseAdapter
    {
        /**
         * The source of the context and the member list that getCount and getView read.
         */
        TyrantPopupWindow popupWindow;

        @Override
        public int getCount()
        {
            return popupWindow.members.size();
        }

        @Override
        public Object getItem(int i)
        {
            return null;
        }

        @Override
        public long getItemId(int i)
        {
            return 0;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup)
        {
            // convertView reuse: a new row is inflated and its holder is stored as the view's tag,
            // while a recycled row gets its holder back from that tag. The views of each row are
            // therefore looked up only once.
            ViewHolder holder;
            if (view == null)
            {
                view = LayoutInflater.from(popupWindow.context).inflate(R.layout.layout_tyrant_list, viewGroup, false);
                holder = new ViewHolder(view);
                view.setTag(holder);
            } else
            {
                holder = (ViewHolder) view.getTag();
            }
            ChatRoomMember member = popupWindow.members.get(i);
            holder.rewardName.setText(member.getNickname());
            // The avatar URL is normalised before Glide loads it into the row's image.
            Glide.with(popupWindow.context).load(StringUtils.normalizeUrl(member.getAvatar())).into(holder.image);
            return view;
        }

        class ViewHolder
        {
            @BindView(R.id.image)
            ShapeImageView image;
            @BindView(R.id.reward_name)
            TextView rewardName;

            ViewHolder(View view)
            {
                ButterKnife.bind(this, view);
            }
        }
    }
}
