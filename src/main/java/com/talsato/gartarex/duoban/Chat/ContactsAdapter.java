/*
 * RecyclerView adapter over a caller-owned list of Contact objects. Each row is inflated from
 * user_item and filled with the avatar, age and sex, VIP icon, nickname and signature. A click
 * opens the user's detail page when type is 0; for any other type it starts a chat. Both actions
 * use the contact's follow id.
 */
package com.talsato.gartarex.duoban.Chat;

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
import com.talsato.gartarex.duoban.Detail.UserDetailActivity;
import com.talsato.gartarex.duoban.R;
import com.talsato.gartarex.duoban.UI.SexAgeView;
import com.talsato.gartarex.duoban.UI.ShapeImageView;
import com.talsato.gartarex.duoban.Utils.VipGradeUtil;
import com.talsato.gartarex.duoban.javaBean.Contact;

import java.util.List;

public class ContactsAdapter extends RecyclerView.Adapter{
    Context context;
    /**
     * The caller's list itself, not a copy; getItemCount reads it live, so the caller must notify
     * after changing it.
     */
    List<Contact> contacts;
    /**
     * Decides only what a row click does; the row layout is the same for every type.
     */
    int type=0;
    public ContactsAdapter(Context context, List<Contact> contacts,int type) {
        this.context = context;
        this.contacts = contacts;
        this.type=type;
    }


    public ViewHolder inflateViewHolder(ViewGroup parent, int viewType) {
        View view =
               LayoutInflater .from(context).inflate(R.layout.user_item, parent,false);
        return new ViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return contacts.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return inflateViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final Contact contact = contacts.get(position);
        ViewHolder h= (ViewHolder) holder;
        // Concatenating with "" hands Glide a String whatever getAvatar returns.
        Glide.with(context).load("" + contact.getAvatar()).into(h.headIcon);
        h.sexAge.setAgeAndSex(contact.getAge(), contact.getSex());
        // Visibility is set on every bind because holders are reused across rows.
        h.sexAge.setVisibility(View.VISIBLE);
        h.vipLevel.setImageResource(
                VipGradeUtil.getVipIcon(contact.getLevel(),contact.getIs_vip()));
        h.userName.setText(contact.getNickname());
        h.userId.setText(contact.getSign());
        // A fresh listener per bind captures this row's contact, so a recycled holder never opens
        // the previous row's user.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (type==0){
                    UserDetailActivity.launch(context, contact.getFollow());
                }else {
                    // Chat is started with the follow id as a string and the nickname.
                    RongChatHelper.startChat(context,String.valueOf(contact.getFollow()),contact.getNickname());
                }
            }
        });
    }
    /**
     * Holds the row's views; ButterKnife fills the annotated fields in the constructor.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.headIcon)
        ShapeImageView headIcon;
        @BindView(R.id.user_name)
        TextView userName;
        @BindView(R.id.user_id)
        TextView userId;
        @BindView(R.id.sex_age)
        SexAgeView sexAge;
        @BindView(R.id.vip_level)
        ImageView vipLevel;


        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this,itemView);
            // The attention control in the shared user_item layout is hidden in every row of this
            // list.
            itemView.findViewById(R.id.attention).setVisibility(View.GONE);
        }
    }
}
