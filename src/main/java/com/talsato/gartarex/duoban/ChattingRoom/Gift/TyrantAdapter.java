/*
 * Shows chat room members whose status is 2 as rows with an avatar and a nickname. The constructor
 * and replaceMembers each copy only those members into the adapter's own list, and getCount and
 * getView read that list. getView inflates a row only when there is none to reuse, and caches the
 * row's bound holder in the view's tag.
 */
package com.talsato.gartarex.duoban.ChattingRoom.Gift;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.talsato.gartarex.duoban.R;
import com.talsato.gartarex.duoban.UI.ShapeImageView;
import com.talsato.gartarex.duoban.Utils.StringUtils;
import com.talsato.gartarex.duoban.javaBean.ChatRoomMember;

import java.util.ArrayList;
import java.util.List;

public class TyrantAdapter extends BaseAdapter {
    Context context;
    List<ChatRoomMember> members = new ArrayList<>();

    /**
     * Only matching elements are kept, not the caller's list itself, so a list with no status 2
     * member gives an empty adapter.
     */
    public TyrantAdapter(List<ChatRoomMember> members, Context context) {
        for (ChatRoomMember member : members) {
            if (member.getStatus() == 2) {
                this.members.add(member);
            }
        }
        this.context = context;
    }

    public List<ChatRoomMember> getMembers() {
        return members;
    }

    public void replaceMembers(List<ChatRoomMember> members) {
        // Clearing first makes this a full replacement rather than a merge, with the same status 2
        // filter as the constructor.
        this.members.clear();
        for (ChatRoomMember member : members) {
            if (member.getStatus() == 2) {
                this.members.add(member);
            }
        }
    }

    @Override
    public int getCount() {
        return members.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A null convertView means there is no row to reuse, so the layout is inflated and its
        // holder stored as the tag; a reused row returns that holder, so only the text and image
        // updates run again.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.layout_tyrant_list, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        ChatRoomMember member = members.get(position);
        holder.rewardName.setText(member.getNickname());
        Glide.with(context).load(StringUtils.normalizeUrl(member.getAvatar())).into(holder.image);
        return convertView;
    }

    class ViewHolder {
        @BindView(R.id.image)
        ShapeImageView image;
        @BindView(R.id.reward_name)
        TextView rewardName;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
