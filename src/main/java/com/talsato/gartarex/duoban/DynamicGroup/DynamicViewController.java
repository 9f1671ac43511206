/*
 * Shows one Dynamic post inside a list row and turns the row's follow, like and reward buttons
 * into actions. bindData must run before any click, since clickListener, followAuthor, likePost
 * and addTip all read the dynamic and context fields it sets; a reused row simply overwrites them.
 * Follow and like clicks update the Dynamic and the views at once, and their requests only confirm
 * that state afterwards. Reward clicks send no request here and instead hand the post to the
 * RewardListener.
 */
package com.talsato.gartarex.duoban.DynamicGroup;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.talsato.gartarex.duoban.R;
import com.talsato.gartarex.duoban.UI.SexAgeView;
import com.talsato.gartarex.duoban.UI.ShapeImageView;
import com.talsato.gartarex.duoban.Utils.ApiClient;
import com.talsato.gartarex.duoban.Utils.CommonUtils;
import com.talsato.gartarex.duoban.Utils.VipGradeUtil;
import com.talsato.gartarex.duoban.javaBean.Dynamic;
import com.synoza.pipi91.Utils.LogUtil;

public class DynamicViewController {

    /**
     * One listener is shared by the follow, like and reward views and branches on the clicked
     * view's id. For reward, member_id is compared with the current user id turned into a string,
     * and a match returns before any state changes.
     */
    View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.item_attention:
                    itemAttention.setVisibility(View.INVISIBLE);
                    itemAttention.setOnClickListener(null);
                    dynamic.setIs_follow(1);
                    followAuthor();
                    break;
                case R.id.dynamic_like:
                    dynamicLike.setEnabled(false);
                    dynamic.setLikenum((dynamic.getLikenum() + 1));
                    dynamicLike.setText("" + dynamic.getLikenum());
                    likePost();
                    break;
                case R.id.dynamic_reward:
                    if (dynamic.getMember_id().equals(String.valueOf(CommonUtils.getUserId(context)))) {
                        LogUtil.toast(context, "自己不能自己打赏哟～");
                        return;
                    }
                    dynamic.setIs_tips(1);
                    dynamicReward.setCompoundDrawablesWithIntrinsicBounds(R.drawable.dynamic_money_icon, 0, 0, 0);
                    if (rewardListener != null) {
                        rewardListener.onReward(dynamic);
                    }
                    break;
            }
        }
    };
    @BindView(R.id.item_head)
    ShapeImageView itemHead;
    @BindView(R.id.item_name)
    TextView itemName;
    @BindView(R.id.item_sexage)
    SexAgeView itemSexage;
    @BindView(R.id.item_time)
    TextView itemTime;
    @BindView(R.id.item_content)
    TextView itemContent;
    @BindView(R.id.item_attention)
    TextView itemAttention;
    @BindView(R.id.item_image)
    ImageView itemImage;
    @Nullable
    @BindView(R.id.dynamic_evaluate)
    TextView dynamicEvaluate;
    @BindView(R.id.dynamic_like)
    TextView dynamicLike;
    @BindView(R.id.dynamic_reward)
    TextView dynamicReward;
    @BindView(R.id.bottom_line)
    View bottomLine;
    @BindView(R.id.vip_level)
    ImageView vipLevel;
    RewardListener rewardListener;
    Dynamic dynamic;
    Context context;

    /**
     * Binding has to come first, as the view fields stay null until ButterKnife fills them. The
     * image then gets a minimum height of screenWidth, so it is at least as tall as the screen is
     * wide.
     */
    public DynamicViewController(@NonNull View itemView, int screenWidth) {
        ButterKnife.bind(this, itemView);

        itemImage.setMinimumHeight(screenWidth);
    }

    /**
     * Raises the tip count by one and always writes the number. A post at 0 tips, which bindData
     * labels with text, shows 1 after one call.
     */
    public void addTip() {
        dynamic.setTips(dynamic.getTips() + 1);
        dynamicReward.setText("" + dynamic.getTips());
    }


    public void bindData(Context context, Dynamic dynamic) {
        this.dynamic = dynamic;
        this.context = context;
        Glide.with(context).load("" + dynamic.getAvatar()).into(itemHead);
        itemName.setText(dynamic.getNickname());
        itemSexage.setAgeAndSex(dynamic.getAge(), dynamic.getSex());

        // A non-empty city becomes a prefix with a ' | ' separator, so city C and relative time T
        // show as 'C | T'. An empty city shows only T.
        String time = CommonUtils.formatRelativeTime(dynamic.getPost_time());
        String city = dynamic.getCity().isEmpty() ? "" : dynamic.getCity() + " | ";
        itemTime.setText(city + time);
        itemContent.setText(dynamic.getContent());
        Glide.with(context).load("" + dynamic.getThumb()).into(itemImage);

        // Zero counts show a text label instead of the number. getCommon is a string, so the
        // comment count is compared with "0" rather than 0. The evaluate view is skipped when the
        // layout lacks it.
        dynamicLike.setText(dynamic.getLikenum() == 0 ? "点赞" : "" + dynamic.getLikenum());
        dynamicReward.setText(dynamic.getTips() == 0 ? "打赏" : "" + dynamic.getTips());
        if (dynamicEvaluate != null) {
            dynamicEvaluate.setText(dynamic.getCommon().equals("0") ? "评论" : dynamic.getCommon());
        }
        if (dynamic.getContent().isEmpty()) {
            bottomLine.setVisibility(View.GONE);
            itemContent.setVisibility(View.GONE);
        } else {
            bottomLine.setVisibility(View.VISIBLE);
            itemContent.setVisibility(View.VISIBLE);
        }

        // When the author is already followed or matches the current user, the follow button is
        // hidden and unclickable; otherwise it is shown with the shared listener. Both branches
        // set the listener, so a reused row never keeps the previous post's state.
        if (dynamic.getIs_follow() == 1 || dynamic.getMember_id().equals(CommonUtils.getUserId(context))) {
            itemAttention.setVisibility(View.INVISIBLE);
            itemAttention.setOnClickListener(null);
        } else {
            itemAttention.setVisibility(View.VISIBLE);
            itemAttention.setOnClickListener(clickListener);
        }


        // The like listener is attached in every case, but only an enabled view (is_like 0) reacts
        // to taps.
        if (dynamic.getIs_like() == 0) {
            dynamicLike.setEnabled(true);
        } else {
            dynamicLike.setEnabled(false);
        }
        dynamicLike.setOnClickListener(clickListener);

        if (dynamic.getIs_tips() == 0) {
            dynamicReward.setCompoundDrawablesWithIntrinsicBounds(R.drawable.dynamic_money_n_icon, 0, 0, 0);
        } else {
            dynamicReward.setCompoundDrawablesWithIntrinsicBounds(R.drawable.dynamic_money_icon, 0, 0, 0);
        }
        dynamicReward.setOnClickListener(clickListener);

        vipLevel.setImageResource(VipGradeUtil.getVipIcon(this.dynamic.getLevel(), this.dynamic.getIs_vip()));

    }

    public void setRewardListener(RewardListener listener) {
        this.rewardListener = listener;
    }

    /**
     * Sends the author's member_id as follower. Only the success result is handled: it sets
     * is_follow again and shows a toast.
     */
    public void followAuthor() {
        ApiClient.createUserRequest("appfollow", context).addParam("follower", dynamic.getMember_id()).post(new ApiClient.ApiCallback() {
            @Override
            public void onResultOk(String result) {
                dynamic.setIs_follow(1);
                LogUtil.toast(context, R.string.attention_success);
            }
        });
    }


    public void likePost() {
        ApiClient.createUserRequest("apprecordlike", context).addParam("record_id", dynamic.getRecord_id()).post(new ApiClient.ApiCallback() {
            @Override
            public void onResultOk(String result) {
                // the like count was already raised when the button was clicked
                dynamic.setIs_like(1);
                LogUtil.toast(context, R.string.like_success);
            }
        });
    }

    public interface RewardListener {
        void onReward(Dynamic dynamic);
    }
}
