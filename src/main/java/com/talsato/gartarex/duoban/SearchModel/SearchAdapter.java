/*
 * Shows a list of users as rows with avatar, nickname, sign, age and sex badge, VIP icon and a
 * follow button, and opens a user's detail screen when a row is tapped. The list is held by
 * reference, so the caller changes its contents in place and then notifies the adapter. Tapping
 * follow on an unfollowed user sends a follow request. On success the user object is marked
 * followed and every row is rebound, which switches the button to its followed look.
 */
package com.talsato.gartarex.duoban.SearchModel;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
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
import com.talsato.gartarex.duoban.Utils.ApiClient;
import com.talsato.gartarex.duoban.Utils.VipGradeUtil;
import com.talsato.gartarex.duoban.javaBean.User;

import java.util.List;

public class SearchAdapter extends RecyclerView.Adapter<SearchAdapter.ViewHolder> {
    Context context;
    List<User> users;
    /**
     * When true, every bound row's follow button is set GONE; the two-argument constructor leaves
     * it false.
     */
    boolean hideAttention = false;

    public SearchAdapter(Context context, List<User> users) {
        this.context = context;
        this.users = users;
    }

    public SearchAdapter(Context context, List<User> users, boolean hideAttention) {
        this.context = context;
        this.users = users;
        this.hideAttention = hideAttention;
    }

    @Override
    public SearchAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.user_item, parent, false);
        return new ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(SearchAdapter.ViewHolder holder, int position) {
        final User user = users.get(position);
        // Prefixing an empty string turns a null avatar into the text "null" instead of passing a
        // null model to Glide.
        Glide.with(context).load("" + user.getAvatar()).into(holder.headIcon);
        holder.userName.setText(user.getNickname());
        holder.userId.setText(user.getSign());
        holder.sexAge.setAgeAndSex(user.getAge(), user.getSex());
        // The button is only ever hidden, never made visible again; this holds because the flag is
        // fixed for the adapter's lifetime, so a recycled row never needs to show it.
        if (hideAttention) holder.attention.setVisibility(View.GONE);
        holder.attention.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // The flag is checked again at click time, so tapping a row whose user has
                // is_follow 1 sends nothing.
                if (user.getIs_follow() == 0)
                    followUser(user);
            }
        });
        // Holders are recycled, so both branches set the text and the background to overwrite
        // whatever the previous user left.
        if (user.getIs_follow() == 0) {
            holder.attention.setText("关注");
            holder.attention.setBackgroundResource(R.drawable.circular_stroke);
        } else {
            holder.attention.setText("已关注");
            holder.attention.setBackground(null);
        }

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                UserDetailActivity.launch(context, user.getId());
            }
        });
        holder.vipLevel.setImageResource(VipGradeUtil.getVipIcon(user.getLevel(), user.getIsVip()));
    }

    /**
     * Sends the user's id as the follower parameter; local state changes only inside the success
     * callback.
     */
    public void followUser(final User user) {
        ApiClient.createUserRequest("appfollow", context).addParam("follower", new String[]{user.getId()}).request(new ApiClient.ApiCallback() {
            @Override
            public void onResultOk(String response) {
                user.setIs_follow(1);
                // Rebinds all rows instead of one position, because the user's index is not known
                // here.
                notifyDataSetChanged();
            }
        });
    }

    @Override
    public int getItemCount() {
        return users.size();
    }

    /**
     * A non-static inner class; ButterKnife.bind fills the annotated fields from the item view.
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
        @BindView(R.id.attention)
        AppCompatTextView attention;
        @BindView(R.id.vip_level)
        ImageView vipLevel;
        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
