/*
 * Lists contacts with letter section headers. The constructor walks the list once and records, for
 * each index letter from InitialIndexer, the position where its run begins, which
 * getPositionForLetter returns for jumping. onBindViewHolder fills the row and recomputes header
 * visibility by comparing the row's letter with the previous row's. A letter found in two separate
 * runs keeps the later start, because put overwrites.
 */
package com.talsato.gartarex.duoban.Chat;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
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
import com.talsato.gartarex.duoban.Utils.InitialIndexer;
import com.talsato.gartarex.duoban.Utils.VipGradeUtil;
import com.talsato.gartarex.duoban.javaBean.Contact;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class NewContactsAdapter extends RecyclerView.Adapter {
    Context context;
    /**
     * Held by reference; the letter index is built once in the constructor, so later changes to
     * this list are not reflected in it.
     */
    List<Contact> contacts;

    private HashMap<String, Integer> letterIndex;
    /**
     * Holds the letter at each run start and null at every other position.
     */
    private String[] sectionLetters;

    public NewContactsAdapter(Context context, List<Contact> contacts) {
        this.context = context;
        this.contacts = contacts;

        // A null list becomes an empty one; the local variable is reassigned too, so the loop
        // below reads the same list as getItemCount.
        if (contacts == null) {
            this.contacts = contacts = new ArrayList<>();
        }
        int length = contacts.size();
        letterIndex = new HashMap<>();
        sectionLetters = new String[length];
        // Example: letters A, A, B give letterIndex {A→0, B→2} and sectionLetters [A, null, B].
        for (int i = 0; i < length; i++) {
            String currentLetter = InitialIndexer.toIndexLetter(contacts.get(i).getPinyin());
            // Row 0 has no predecessor, so it is compared with an empty string.
            String previousLetter = i >= 1 ? InitialIndexer.toIndexLetter(contacts.get(i - 1).getPinyin()) : "";
            if (!TextUtils.equals(currentLetter, previousLetter)) {
                letterIndex.put(currentLetter, i);
                sectionLetters[i] = currentLetter;
            }
        }
    }

    public int getPositionForLetter(String letter) {
        Integer pos = letterIndex.get(letter);
        // -1 means no section starts with that letter.
        return pos == null ? -1 : pos;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return inflateViewHolder(parent, viewType);
    }
    public ViewHolder inflateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.user_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public int getItemCount() {

        return contacts.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {

        // Final so the click listener below can capture this row's contact.
        final Contact contact = contacts.get(position);
        ViewHolder holder = (ViewHolder) viewHolder;
        Glide.with(context).load("" + contact.getAvatar()).into(holder.headIcon);
        holder.sexAge.setAgeAndSex(contact.getAge(), contact.getSex());
        holder.sexAge.setVisibility(View.VISIBLE);

        // The icon is chosen from both the level and the vip flag.
        holder.vipLevel.setImageResource(VipGradeUtil.getVipIcon(contact.getLevel(), contact.getIs_vip()));
        holder.userName.setText(contact.getNickname());
        holder.userId.setText(contact.getSign());

        // A new listener on every bind replaces the one a recycled holder carried, so a click
        // opens this row's contact through getFollow.
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UserDetailActivity.launch(context, contact.getFollow());
            }
        });

        // A header shows only where the letter changes. For A, A, B, rows 0 and 2 show it. The
        // else branch must hide it explicitly because holders are recycled.
        if (position >= 1) {
            String currentLetter = InitialIndexer.toIndexLetter(contact.getPinyin());
            String previousLetter = InitialIndexer.toIndexLetter(contacts.get(position - 1).getPinyin());
            if (!TextUtils.equals(currentLetter, previousLetter)) {
                holder.letter.setVisibility(View.VISIBLE);
                holder.letter.setText(currentLetter);
            } else {
                holder.letter.setVisibility(View.GONE);
            }
        } else {
            String currentLetter = InitialIndexer.toIndexLetter(contact.getPinyin());
            holder.letter.setVisibility(View.VISIBLE);
            holder.letter.setText(currentLetter);
        }

        // A non-empty remark name overrides the nickname set above; remark "Rem" with nickname
        // "Nick" displays "Rem(Nick)".
        if (contact.getRemark_name() != null && !contact.getRemark_name().isEmpty()) {
            holder.userName.setText(contact.getRemark_name() + "(" + contact.getNickname() + ")");
        }
    }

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

        @BindView(R.id.letter)
        TextView letter;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            // The shared user_item layout has an attention view that this list always hides.
            itemView.findViewById(R.id.attention).setVisibility(View.GONE);
        }

    }

}
