/*
 * Plays gift messages as animated items through the ItemDispatcher base, inflating
 * item_chatroom_gift for each holder and keeping every item on screen for 3000 ms. A full bind
 * loads the sender avatar and gift image with Glide, picks a flashing background by gift level and
 * writes the names and combo count. A bind with payload set only updates the combo count and
 * pulses it. Two messages count as the same only when both are non-null and equal.
 */
package com.talsato.gartarex.duoban.ChattingRoom.Animation;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.BounceInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.talsato.gartarex.duoban.R;
import com.talsato.gartarex.duoban.Utils.StringUtils;
import com.talsato.gartarex.duoban.javaBean.GiftChatMessage;

import de.hdodenhof.circleimageview.CircleImageView;

/**
 * 礼物弹幕播放管理类
 * 用于实现礼物弹幕的播放
 */

public class GiftDispatcher extends ItemDispatcher<GiftChatMessage> {

    public GiftDispatcher(Context context, int interval) {
        super(context, interval);
        // The time is fixed here, unlike the radio dispatcher, which resets its duration from
        // every message it binds.
        setShowDuration(3000);
    }

    @Override
    protected ItemDispatcher<GiftChatMessage>.ItemHolder onCreateHolder(ViewGroup parent) {
        // attachToRoot is false, so parent only supplies layout params and the view is returned
        // unattached.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.item_chatroom_gift, parent, false);
        GiftViewHolder holder = new GiftViewHolder(view);
        return holder;
    }

    @Override
    protected boolean isSameMessage(GiftChatMessage msg1, GiftChatMessage msg2) {
        // A null on either side never matches, even when both are null.
        if (msg1 != null && msg2 != null) {
            return msg1.equals(msg2);
        }
        return false;
    }

    class GiftViewHolder extends ItemDispatcher<GiftChatMessage>.ItemHolder {
        @BindView(R.id.bg_layout)
        RelativeLayout backgroundView;
        @BindView(R.id.sender_avatar)
        CircleImageView senderAvatar;
        @BindView(R.id.sender_name)
        TextView senderName;
        @BindView(R.id.receive_name)
        TextView receiveName;
        @BindView(R.id.gift_img)
        ImageView giftImg;
        @BindView(R.id.combo_tv)
        TextView comboTv;
        AnimatorSet comboAnimator;

        public GiftViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            // The pulse is built once per holder and reused on every combo update: the count grows
            // to 1.5 times its size and back in 500 ms with a bounce.
            comboAnimator = new AnimatorSet();
            ObjectAnimator scaleYAnimator = ObjectAnimator.ofFloat(comboTv, "scaleY", 1.0f, 1.5f, 1.0f);
            ObjectAnimator scaleXAnimator = ObjectAnimator.ofFloat(comboTv, "scaleX", 1.0f, 1.5f, 1.0f);
            comboAnimator.playTogether(scaleYAnimator, scaleXAnimator);
            comboAnimator.setDuration(500);
            comboAnimator.setInterpolator(new BounceInterpolator());
        }

        public void bindMessage(GiftChatMessage message, boolean payload) {
            // With payload set, the avatar, names and background stay as the last full bind left
            // them; only the count changes, for example "x3" becoming "x4".
            if (payload) {
                comboTv.setText("x" + message.getCombo());
                comboAnimator.start();
                return;
            }
            Glide.with(GiftDispatcher.this.getContext()).load(StringUtils.normalizeUrl(message.getAvatar())).into(senderAvatar);
            // Levels 1, 2 and 3 choose blue, purple and gold flashing backgrounds.
            int resId = 0;
            switch (message.getLevel()) {
                case 1:
                    resId = R.drawable.blue_shine;
                    break;
                case 2:
                    resId = R.drawable.purple_shine;
                    break;
                case 3:
                    //礼物等级分三级，最高级礼物消息背景会有闪烁的金色背景
                    resId = R.drawable.gold_shine;
                    break;
            }
            // The cast requires each shine drawable to be a frame animation; start() then runs its
            // frames so the background flashes.
            AnimationDrawable background = (AnimationDrawable) GiftDispatcher.this.getContext().getResources().getDrawable(resId);
            backgroundView.setBackgroundDrawable(background);
            background.start();
            //赠送者姓名
            senderName.setText(message.getFromuser());
            //被赠送者姓名
            receiveName.setText(message.getTarget());
            //礼物图片
            Glide.with(GiftDispatcher.this.getContext()).load(StringUtils.normalizeUrl(message.getThumb())).into(giftImg);
            //礼物连击数
            comboTv.setText("x" + message.getCombo());
        }

        @Override
        public void bindItem(Object o, boolean payload) {
            // The base passes an untyped item, so it is cast back; any other type throws
            // ClassCastException.
            bindMessage((GiftChatMessage) o, payload);
        }
    }
}
