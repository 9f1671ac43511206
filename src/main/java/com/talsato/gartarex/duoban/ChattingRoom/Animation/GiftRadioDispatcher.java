/*
 * Plays broadcasts of large gifts through the ItemDispatcher base, one inflated item_gift_radio
 * view per message. Each bind shortens the room name, colors fixed parts of the room and content
 * lines with spans, loads the gift image, plays a show animation and makes the item a link to that
 * room. It also resets the dispatcher's shared show duration from the message, so the time is set
 * by the message being bound. No two radio messages are treated as the same.
 */
package com.talsato.gartarex.duoban.ChattingRoom.Animation;

import android.app.Activity;
import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.gartarex.ksbk.baseprojectlib.manager.ActivityManager;
import com.talsato.gartarex.duoban.ChattingRoom.ChatRoomActivity;
import com.talsato.gartarex.duoban.ChattingRoom.ChatRoomManager;
import com.talsato.gartarex.duoban.MyApplication;
import com.talsato.gartarex.duoban.R;
import com.talsato.gartarex.duoban.Utils.StringUtils;
import com.talsato.gartarex.duoban.javaBean.GiftRadioMessage;

/**
 * 超级礼物广播播放管理类
 */
public class GiftRadioDispatcher extends ItemDispatcher<GiftRadioMessage> {

    public GiftRadioDispatcher(Context context, int interval, Activity activity) {
        super(context, interval);
    }

    @Override
    protected ItemDispatcher<GiftRadioMessage>.ItemHolder onCreateHolder(ViewGroup parent) {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.item_gift_radio, parent, false);

        GiftRadioHolder giftRadioHolder = new GiftRadioHolder(view);
        return giftRadioHolder;
    }

    @Override
    protected boolean isSameMessage(GiftRadioMessage msg1, GiftRadioMessage msg2) {
        // Always false, so every broadcast is handled as a new message.
        return false;
    }

    class GiftRadioHolder extends ItemDispatcher<GiftRadioMessage>.ItemHolder {
        @BindView(R.id.content)
        TextView content;
        @BindView(R.id.gift_thumb)
        ImageView giftThumb;
        @BindView(R.id.layout)
        LinearLayout layout;
        @BindView(R.id.room_name)
        TextView roomName;

        public GiftRadioHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        public void bindMessage(final GiftRadioMessage message, boolean payload) {
            //房间名字过长时进行裁剪
            if (message.getChatroom().getRoom_name().length() > 15) {
                message.getChatroom().setRoom_name(message.getChatroom().getRoom_name().substring(0, 15));
            }
            //房间名后的“房间”二字使用白色
            SpannableString spannableString = new SpannableString(message.getChatroom().getRoom_name() + " 房间");
            // For a name of length n, the text is the name, a space and two characters, so n+1 to
            // n+3 covers exactly those two; with n = 3 the span is 4 to 6.
            spannableString.setSpan(new ForegroundColorSpan(GiftRadioDispatcher.this.getContext().getResources().getColor(R.color.white)),
                    message.getChatroom().getRoom_name().length() + 1,
                    message.getChatroom().getRoom_name().length() + 3,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            roomName.setText(spannableString);
            //公告内容中的“豪送”二字使用另外的颜色
            SpannableString content2 = new SpannableString(message.getFromuser() + " 豪送 " + message.getTarget());
            // Same arithmetic with the sender name: for length m the two characters after the
            // space sit at m+1 and m+2, and the end index m+3 is exclusive.
            content2.setSpan(new ForegroundColorSpan(GiftRadioDispatcher.this.getContext().getResources().getColor(R.color.gift_notice_red)),
                    message.getFromuser().length() + 1,
                    message.getFromuser().length() + 3,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            content.setText(content2);
            //礼物图片的加载
            Glide.with(GiftRadioDispatcher.this.getContext()).load(StringUtils.normalizeUrl(message.getThumb())).into(giftThumb);
            //设置动画
            Animation giftRadioShow = AnimationUtils.loadAnimation(GiftRadioDispatcher.this.getContext(), R.anim.gift_radio_show);
            layout.startAnimation(giftRadioShow);
            //设置监听事件,点击后会前往该房间
            layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //当前不在房间内时不进行跳转
                    if (ChatRoomManager.getInstance().getRoom() == null) {
                        return;
                    }
                    //已在该房间时不再进行跳转
                    if (!message.getChatroom().getId().equals(ChatRoomManager.getInstance().getRoom().getId())) {
                        ActivityManager.getInstance().finishActivities(1);
                        ChatRoomActivity.launchNewTask(MyApplication.application, message.getChatroom());
                    }
                }
            });
            //按消息规定的时长停留
            GiftRadioDispatcher.this.setShowDuration(Integer.parseInt(message.getNotice_duration()) * 1000);
        }

        @Override
        public void bindItem(Object o, boolean payload) {
            // The untyped item is cast back to GiftRadioMessage; another type throws
            // ClassCastException.
            bindMessage((GiftRadioMessage) o, payload);
        }
    }
}
